/*
 * Stand-in for the laser platform framework's BeanUtils (not served by any registry):
 * the members this project calls. The source may be a bean or a Map; each value is converted
 * by fastjson to the type of the destination's setter, nested lists included.
 */
package com.yqbsoft.laser.service.tool.util;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BeanUtils {

    public static void copyAllPropertys(Object dest, Object orig) throws Exception {
        copy(dest, orig, true);
    }

    public static void copyAllPropertysNotNull(Object dest, Object orig) throws Exception {
        copy(dest, orig, false);
    }

    private static void copy(Object dest, Object orig, boolean withNull) throws Exception {
        Map<?, ?> values;
        if (orig instanceof Map) {
            values = (Map<?, ?>) orig;
        } else {
            Map<String, Object> read = new HashMap<>();
            for (PropertyDescriptor property : Introspector.getBeanInfo(orig.getClass()).getPropertyDescriptors()) {
                if (null != property.getReadMethod()) {
                    read.put(property.getName(), property.getReadMethod().invoke(orig));
                }
            }
            values = read;
        }
        for (PropertyDescriptor property : Introspector.getBeanInfo(dest.getClass()).getPropertyDescriptors()) {
            Method setter = property.getWriteMethod();
            if (null == setter || !values.containsKey(property.getName())) {
                continue;
            }
            Object value = values.get(property.getName());
            if (null != value || withNull) {
                Object converted = TypeUtils.cast(value, setter.getGenericParameterTypes()[0], ParserConfig.getGlobalInstance());
                setter.invoke(dest, converted);
            }
        }
    }
}
