/*
 * Sends a PostParamMap to the gateway. The methods differ only in the shape of the reply: a plain
 * object, the reply bean, a query result or a typed list.
 */
package cn.com.qj.bff.common.service;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.List;

/**
 * 调用API网关
 */
public interface HtmlIBaseService {

    Object senReObject(PostParamMap pmap, Class clazz);

    HtmlJsonReBean sendMesReBean(PostParamMap pmap);

    <T> SupQueryResult<T> sendReSupObject(PostParamMap pmap, Class<T> clazz);

    <T> List<T> getForList(PostParamMap pmap, Class<T> clazz);
}
