/*
 * Extends OcShoppingDomain with totals over its goods and with the packages that hold them;
 * nothing here computes the totals. In the tests, lines of 2 at price 10 and 3 at price 5 give
 * shoppingCamount 5, goodsMoney 2×10+3×5 = 35 and pricesetRefrice 2×11+3×6 = 40.
 */
package cn.com.qj.bff.domain.oc;

import java.math.BigDecimal;
import java.util.List;

public class OcShoppingReDomain extends OcShoppingDomain {

    private BigDecimal shoppingCamount;

    private BigDecimal shoppingCweight;

    private BigDecimal goodsMoney;

    private BigDecimal pricesetRefrice;

    private List<OcShoppingpackgeDomain> shoppingpackageList;

    public BigDecimal getShoppingCamount() {
        return shoppingCamount;
    }

    public void setShoppingCamount(BigDecimal shoppingCamount) {
        this.shoppingCamount = shoppingCamount;
    }

    public BigDecimal getShoppingCweight() {
        return shoppingCweight;
    }

    public void setShoppingCweight(BigDecimal shoppingCweight) {
        this.shoppingCweight = shoppingCweight;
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

    public List<OcShoppingpackgeDomain> getShoppingpackageList() {
        return shoppingpackageList;
    }

    public void setShoppingpackageList(List<OcShoppingpackgeDomain> shoppingpackageList) {
        this.shoppingpackageList = shoppingpackageList;
    }
}
