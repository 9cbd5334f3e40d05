/*
 * Holds the criteria for a search. SearchengineService.find serialises the whole object to JSON
 * and sends it as its searchDomain parameter, so fastjson's defaults decide how unset fields
 * appear there. There is no logic here.
 */
package cn.com.qj.bff.domain.es;

import java.util.List;
import java.util.Map;

public class SearchDomain {

    private String bizType;

    private String tenantCode;

    /**
     * An untyped map, so its entries go into the JSON as they are. Nothing here checks their keys
     * or value types.
     */
    private Map<String, Object> pageMap;

    private List<AccurateQueryDomain> accurateQueryList;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Map<String, Object> getPageMap() {
        return pageMap;
    }

    public void setPageMap(Map<String, Object> pageMap) {
        this.pageMap = pageMap;
    }

    public List<AccurateQueryDomain> getAccurateQueryList() {
        return accurateQueryList;
    }

    public void setAccurateQueryList(List<AccurateQueryDomain> accurateQueryList) {
        this.accurateQueryList = accurateQueryList;
    }
}
