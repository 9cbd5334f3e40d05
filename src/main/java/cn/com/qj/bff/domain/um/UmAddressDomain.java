package cn.com.qj.bff.domain.um;

/**
 * Plain address bean holding an id, the address code, the user and tenant codes, two integer
 * flags, and the contact name, phone and detail. UmAddressReDomain extends it without adding
 * anything. Every field starts as null, and the getters and setters just store and return values.
 */
public class UmAddressDomain {

    /**
     * This is a boxed Integer, so an unsaved or unset id reads as null. Unboxing it into an int
     * while it is null throws NullPointerException.
     */
    private Integer addressId;

    private String addressCode;

    private String userCode;

    private String tenantCode;

    private Integer dataState;

    /**
     * Compare this boxed value with equals, not ==. Integer.valueOf caches only values from -128
     * to 127, so two separate Integer objects holding 1000 are not ==.
     */
    private Integer addressDefault;

    private String addressMember;

    private String addressPhone;

    private String addressDetail;

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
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

    public Integer getAddressDefault() {
        return addressDefault;
    }

    public void setAddressDefault(Integer addressDefault) {
        this.addressDefault = addressDefault;
    }

    public String getAddressMember() {
        return addressMember;
    }

    public void setAddressMember(String addressMember) {
        this.addressMember = addressMember;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }
}
