package cn.com.qj.bff.domain.um;

/**
 * Plain bean holding user info code, user info name and tenant code as strings. It has no logic,
 * and each field starts as null until its setter runs.
 */
public class UmUserinfoDomain {

    private String userinfoCode;

    private String userinfoName;

    private String tenantCode;

    public String getUserinfoCode() {
        return userinfoCode;
    }

    public void setUserinfoCode(String userinfoCode) {
        this.userinfoCode = userinfoCode;
    }

    public String getUserinfoName() {
        return userinfoName;
    }

    public void setUserinfoName(String userinfoName) {
        this.userinfoName = userinfoName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
