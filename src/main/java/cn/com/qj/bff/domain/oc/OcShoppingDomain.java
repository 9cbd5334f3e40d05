/*
 * Holds a shopping record's id, code, member, tenant and dataState. All fields are nullable
 * wrapper types, so an update object can leave fields unset, as the tests do when they send only
 * shoppingId and memberCode.
 */
package cn.com.qj.bff.domain.oc;

public class OcShoppingDomain {

    private Integer shoppingId;

    private String shoppingCode;

    private String memberCode;

    private String tenantCode;

    /**
     * The tests expect 0 after saving and 1 after updateShoppingState with 1 and 0.
     */
    private Integer dataState;

    public Integer getShoppingId() {
        return shoppingId;
    }

    public void setShoppingId(Integer shoppingId) {
        this.shoppingId = shoppingId;
    }

    public String getShoppingCode() {
        return shoppingCode;
    }

    public void setShoppingCode(String shoppingCode) {
        this.shoppingCode = shoppingCode;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }
}
