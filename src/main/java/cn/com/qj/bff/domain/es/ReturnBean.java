/*
 * Wraps one list, sourcelist, of maps from string keys to any values; the setter stores it as
 * given.
 */
package cn.com.qj.bff.domain.es;

import java.util.List;
import java.util.Map;

public class ReturnBean {

    private List<Map<String, Object>> sourcelist;

    public List<Map<String, Object>> getSourcelist() {
        return sourcelist;
    }

    public void setSourcelist(List<Map<String, Object>> sourcelist) {
        this.sourcelist = sourcelist;
    }
}
