package cn.com.qj.bff.domain.um;

/**
 * Plain address bean with five string fields and no logic. Four of them share names and types with
 * UmAddressDomain, but the two classes are unrelated. Moving data between them needs a
 * field-by-field copy.
 */
public class AmAddress {

    private String addressCode;

    /**
     * This is a free string. This class neither limits its values nor gives them any meaning.
     */
    private String addressType;

    private String addressMember;

    private String addressPhone;

    private String addressDetail;

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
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
