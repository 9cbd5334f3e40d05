/*
 * Adds no fields or methods to OcShoppingGoodsDomain, so both types hold the same data.
 */
package cn.com.qj.bff.domain.oc;

public class OcShoppingGoodsReDomain extends OcShoppingGoodsDomain {
}
