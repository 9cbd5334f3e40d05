package cn.com.qj.bff.domain.rs;

import java.math.BigDecimal;

/**
 * Plain bean for one SKU entry. SearchengineService.findReSkuListBySkuCode passes this class to
 * getForList as the element type of the list it returns. Fields start as null and there is no
 * logic.
 */
public class RsSkuReDomain {

    private String skuCode;

    private String tenantCode;

    private String freightTemCode;

    /**
     * This is a boxed Integer. Null means the value was never set, and nothing in this class
     * defines what the numbers mean.
     */
    private Integer dataOpbillstate;

    /**
     * A BigDecimal, so the value stays exact. Compare it with compareTo rather than equals, since
     * 5.0 and 5.00 differ under equals.
     */
    private BigDecimal goodsSupplynum;

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getFreightTemCode() {
        return freightTemCode;
    }

    public void setFreightTemCode(String freightTemCode) {
        this.freightTemCode = freightTemCode;
    }

    public Integer getDataOpbillstate() {
        return dataOpbillstate;
    }

    public void setDataOpbillstate(Integer dataOpbillstate) {
        this.dataOpbillstate = dataOpbillstate;
    }

    public BigDecimal getGoodsSupplynum() {
        return goodsSupplynum;
    }

    public void setGoodsSupplynum(BigDecimal goodsSupplynum) {
        this.goodsSupplynum = goodsSupplynum;
    }
}
