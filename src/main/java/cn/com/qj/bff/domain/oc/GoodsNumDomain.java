/*
 * Gives a new quantity and weight for the row named by shoppingGoodsId. The tests pass a list of
 * these to updateShoppingGoodsNumBatch and expect goodsCamount and goodsCweight to become goodsNum
 * and goodsWeight.
 */
package cn.com.qj.bff.domain.oc;

import java.math.BigDecimal;

public class GoodsNumDomain {

    private Integer shoppingGoodsId;

    private BigDecimal goodsNum;

    private BigDecimal goodsWeight;

    public Integer getShoppingGoodsId() {
        return shoppingGoodsId;
    }

    public void setShoppingGoodsId(Integer shoppingGoodsId) {
        this.shoppingGoodsId = shoppingGoodsId;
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
}
