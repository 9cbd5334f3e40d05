package cn.com.qj.bff.domain.rs;

import java.util.List;

/**
 * Plain bean pairing a goods code and tenant code with a flag and a list of RsSkuReDomain entries.
 * It has no logic, and all fields start as null.
 */
public class RsResourceGoodsReDomain {

    private String goodsCode;

    private String tenantCode;

    /**
     * This is a boxed Integer, so an unset flag is null rather than 0. Check it before unboxing.
     */
    private Integer flagAddCar;

    private List<RsSkuReDomain> rsSkuDomainList;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Integer getFlagAddCar() {
        return flagAddCar;
    }

    public void setFlagAddCar(Integer flagAddCar) {
        this.flagAddCar = flagAddCar;
    }

    public List<RsSkuReDomain> getRsSkuDomainList() {
        return rsSkuDomainList;
    }

    /**
     * The caller's list is stored by reference, not copied, so later changes to that list show
     * through this bean.
     */
    public void setRsSkuDomainList(List<RsSkuReDomain> rsSkuDomainList) {
        this.rsSkuDomainList = rsSkuDomainList;
    }
}
