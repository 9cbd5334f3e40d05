/*
 * Groups goods inside a shopping under one package code, with the package's own quantity, weight,
 * money and pricesetRefrice totals; this class only stores them. When a shopping has a single
 * package, the tests expect the package's totals to equal the shopping's, for example goodsNum 5,
 * goodsMoney 35 and pricesetRefrice 40.
 */
package cn.com.qj.bff.domain.oc;

import java.math.BigDecimal;
import java.util.List;

public class OcShoppingpackgeDomain {

    private String shoppingpackgeCode;

    private BigDecimal goodsNum;

    private BigDecimal goodsWeight;

    private BigDecimal goodsMoney;

    private BigDecimal pricesetRefrice;

    /**
     * Holds the lines themselves; the cart page tests read the first line of the first package.
     */
    private List<OcShoppingGoodsDomain> shoppingGoodsList;

    public String getShoppingpackgeCode() {
        return shoppingpackgeCode;
    }

    public void setShoppingpackgeCode(String shoppingpackgeCode) {
        this.shoppingpackgeCode = shoppingpackgeCode;
    }

    public BigDecimal getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(BigDecimal goodsNum) {
        this.goodsNum = goodsNum;
    }

    public BigDecimal getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(BigDecimal goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public BigDecimal getGoodsMoney() {
        return goodsMoney;
    }

    public void setGoodsMoney(BigDecimal goodsMoney) {
        this.goodsMoney = goodsMoney;
    }

    public BigDecimal getPricesetRefrice() {
        return pricesetRefrice;
    }

    public void setPricesetRefrice(BigDecimal pricesetRefrice) {
        this.pricesetRefrice = pricesetRefrice;
    }

    public List<OcShoppingGoodsDomain> getShoppingGoodsList() {
        return shoppingGoodsList;
    }

    public void setShoppingGoodsList(List<OcShoppingGoodsDomain> shoppingGoodsList) {
        this.shoppingGoodsList = shoppingGoodsList;
    }
}
