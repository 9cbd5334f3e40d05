/*
 * Static helpers that read the tenant, merchant and channel codes from request parameters. Each
 * returns null when its parameter is absent, and the first value when it is repeated.
 */
package cn.com.qj.bff.interceptor.service;

import javax.servlet.http.HttpServletRequest;

/**
 * 从请求中取租户、商户和渠道
 */
public class BaseInterUtil {

    public static String getTenantCode(HttpServletRequest request) {
        return request.getParameter("tenantCode");
    }

    public static String getMerchantCode(HttpServletRequest request) {
        return request.getParameter("merchantCode");
    }

    public static String getChannelByMemCc(String merchantCode, HttpServletRequest request) {
        return request.getParameter("channelCode");
    }
}
