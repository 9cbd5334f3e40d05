/*
 * Stand-in for the laser platform framework's JsonUtil (not served by any registry):
 * the members this project calls, handing on to fastjson.
 */
package com.yqbsoft.laser.service.tool.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JsonUtil {

    private final SerializerFeature[] features;

    private JsonUtil(SerializerFeature... features) {
        this.features = features;
    }

    public static JsonUtil buildNormalBinder() {
        return new JsonUtil(SerializerFeature.WriteMapNullValue);
    }

    public static JsonUtil buildNonNullBinder() {
        return new JsonUtil();
    }

    public String toJson(Object object) {
        return JSON.toJSONString(object, features);
    }
}
