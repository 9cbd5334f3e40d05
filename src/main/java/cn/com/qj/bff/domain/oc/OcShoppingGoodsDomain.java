package cn.com.qj.bff.domain.oc;

import java.math.BigDecimal;

/**
 * Plain bean for one goods row. It holds an id, shopping and goods codes, owner and channel codes,
 * decimal quantity and price fields, and state flags. There is no logic beyond the getters and
 * setters, and every field starts as null.
 */
public class OcShoppingGoodsDomain {

    /**
     * This is a boxed Integer, so an unset id reads as null rather than 0. Unboxing it into an int
     * while it is null throws NullPointerException, so callers must check it first.
     */
    private Integer shoppingGoodsId;

    private String shoppingGoodsCode;

    private String shoppingCode;

    /**
     * The getter and setter use this exact spelling, so the bean property name is
     * shoppingpackgeCode. Changing the field name alone leaves that property name as it is.
     */
    private String shoppingpackgeCode;

    private String memberCode;

    private String memberBcode;

    private String channelCode;

    private String tenantCode;

    private String goodsCode;

    private String skuCode;

    private String goodsType;

    /**
     * goodsCamount through goodsSupplynum are BigDecimal, so they keep exact decimal values.
     * Compare them with compareTo rather than equals, because equals also checks the scale: 2.0
     * and 2.00 are not equal under equals but compare as 0.
     */
    private BigDecimal goodsCamount;

    private BigDecimal goodsCweight;

    private BigDecimal pricesetNprice;

    private BigDecimal pricesetRefrice;

    private BigDecimal goodsSupplynum;

    /**
     * dataState and checkState are boxed Integers. Null means the value was never set, and this
     * class gives no meaning to any number. Compare them with equals, not ==.
     */
    private Integer dataState;

    private Integer checkState;

    private String shoppingGoodsPm;

    public Integer getShoppingGoodsId() {
        return shoppingGoodsId;
    }

    public void setShoppingGoodsId(Integer shoppingGoodsId) {
        this.shoppingGoodsId = shoppingGoodsId;
    }

    public String getShoppingGoodsCode() {
        return shoppingGoodsCode;
    }

    public void setShoppingGoodsCode(String shoppingGoodsCode) {
        this.shoppingGoodsCode = shoppingGoodsCode;
    }

    public String getShoppingCode() {
        return shoppingCode;
    }

    public void setShoppingCode(String shoppingCode) {
        this.shoppingCode = shoppingCode;
    }

    public String getShoppingpackgeCode() {
        return shoppingpackgeCode;
    }

    public void setShoppingpackgeCode(String shoppingpackgeCode) {
        this.shoppingpackgeCode = shoppingpackgeCode;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberBcode() {
        return memberBcode;
    }

    public void setMemberBcode(String memberBcode) {
        this.memberBcode = memberBcode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public BigDecimal getGoodsCamount() {
        return goodsCamount;
    }

    /**
     * The reference is stored as given. Because BigDecimal is immutable, sharing it with the
     * caller cannot let the caller's later changes alter this bean.
     */
    public void setGoodsCamount(BigDecimal goodsCamount) {
        this.goodsCamount = goodsCamount;
    }

    public BigDecimal getGoodsCweight() {
        return goodsCweight;
    }

    public void setGoodsCweight(BigDecimal goodsCweight) {
        this.goodsCweight = goodsCweight;
    }

    public BigDecimal getPricesetNprice() {
        return pricesetNprice;
    }

    public void setPricesetNprice(BigDecimal pricesetNprice) {
        this.pricesetNprice = pricesetNprice;
    }

    public BigDecimal getPricesetRefrice() {
        return pricesetRefrice;
    }

    public void setPricesetRefrice(BigDecimal pricesetRefrice) {
        this.pricesetRefrice = pricesetRefrice;
    }

    public BigDecimal getGoodsSupplynum() {
        return goodsSupplynum;
    }

    public void setGoodsSupplynum(BigDecimal goodsSupplynum) {
        this.goodsSupplynum = goodsSupplynum;
    }

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }

    public Integer getCheckState() {
        return checkState;
    }

    public void setCheckState(Integer checkState) {
        this.checkState = checkState;
    }

    public String getShoppingGoodsPm() {
        return shoppingGoodsPm;
    }

    public void setShoppingGoodsPm(String shoppingGoodsPm) {
        this.shoppingGoodsPm = shoppingGoodsPm;
    }
}
