package cn.com.qj.bff.domain.oc;

/**
 * Plain bean holding contract, member and tenant codes as strings. Every field starts as null and
 * is read and written only through its getters and setters.
 */
public class OcContractDomain {

    private String contractCode;

    private String memberCode;

    private String tenantCode;

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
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
}
