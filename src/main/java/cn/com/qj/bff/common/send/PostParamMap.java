/*
 * Holds one gateway call's API code and its parameters. Callers fill it with putParam or
 * putParamToJson and then hand it to a send method. The LinkedHashMap keeps the keys in the order
 * they were put.
 */
package cn.com.qj.bff.common.send;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次网关调用：API编码和它的参数
 */
public class PostParamMap<K, V> {

    private final String apiCode;

    private final Map<K, Object> paramMap = new LinkedHashMap<>();

    public PostParamMap(String apiCode) {
        this.apiCode = apiCode;
    }

    public void putParam(K key, V value) {
        paramMap.put(key, value);
    }

    public void putParamToJson(K key, Object value) {
        // The value is stored as fastjson's JSON text, not as the object itself. A null value is
        // kept as a null entry instead of being serialised.
        paramMap.put(key, null == value ? null : JSONObject.toJSONString(value));
    }

    public String getApiCode() {
        return apiCode;
    }

    public Map<K, Object> getParamMap() {
        return paramMap;
    }
}
