/*
 * Every gateway call goes through post(), which sends the API code with the non-null parameters
 * and returns the reply text. sendMesReBean parses that text whether or not it reports success.
 * The other public methods go through dataObj, which throws on a refused reply and otherwise
 * passes dataObj on for conversion into an object, a list or a SupQueryResult. Connection faults
 * and answers other than 200 also end in ApiException.
 */
package cn.com.qj.bff.common.service.impl;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.common.service.HtmlIBaseService;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yqbsoft.laser.service.esb.core.ApiException;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * 以表单POST把API编码和参数发给网关(bff.gateway.url)，读回 {success, errorCode, msg, dataObj}
 */
@Service
@PropertySource("classpath:bff.properties")
public class HtmlBaseServiceImpl implements HtmlIBaseService {

    /**
     * Read for bff.gateway.url on every post rather than once, so a changed property is used from
     * the next call on.
     */
    @Autowired
    private Environment environment;

    @Override
    public Object senReObject(PostParamMap pmap, Class clazz) {
        Object dataObj = dataObj(pmap);
        // Converts by writing dataObj back to JSON text and parsing that into clazz; a null
        // dataObj gives null.
        return null == dataObj ? null : JSON.parseObject(JSON.toJSONString(dataObj), clazz);
    }

    @Override
    public HtmlJsonReBean sendMesReBean(PostParamMap pmap) {
        String reply = post(pmap);
        // There is no success check here: a refused call comes back as a bean with isSuccess
        // false, and callers test that themselves.
        return JSONObject.parseObject(reply).toJavaObject(HtmlJsonReBean.class);
    }

    @Override
    public <T> SupQueryResult<T> sendReSupObject(PostParamMap pmap, Class<T> clazz) {
        Object dataObj = dataObj(pmap);
        // Only a JSON object is read; null, an array or a plain value give null rather than an
        // empty result.
        if (!(dataObj instanceof JSONObject)) {
            return null;
        }
        SupQueryResult<T> supQueryResult = new SupQueryResult<>();
        // Only the list is filled, from the reply's list key; the result's other fields keep their
        // defaults.
        supQueryResult.setList(JSON.parseArray(((JSONObject) dataObj).getString("list"), clazz));
        return supQueryResult;
    }

    @Override
    public <T> List<T> getForList(PostParamMap pmap, Class<T> clazz) {
        Object dataObj = dataObj(pmap);
        return null == dataObj ? null : JSON.parseArray(JSON.toJSONString(dataObj), clazz);
    }

    /** The reply's dataObj; a reply with success false throws ApiException with its errorCode and msg. */
    private Object dataObj(PostParamMap pmap) {
        HtmlJsonReBean htmlJsonReBean = sendMesReBean(pmap);
        if (!htmlJsonReBean.isSuccess()) {
            throw new ApiException(pmap.getApiCode() + ": gateway refused: " + htmlJsonReBean.getErrorCode() + " " + htmlJsonReBean.getMsg());
        }
        return htmlJsonReBean.getDataObj();
    }

    private String post(PostParamMap<Object, Object> pmap) {
        String url = environment.getProperty("bff.gateway.url");
        try {
            // For API code a.b and parameters page=2, rows=null the body is method=a.b&page=2.
            StringBuilder body = new StringBuilder("method=").append(URLEncoder.encode(pmap.getApiCode(), "UTF-8"));
            for (Map.Entry<Object, Object> entry : pmap.getParamMap().entrySet()) {
                if (null != entry.getValue()) {
                    body.append('&').append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            // openConnection does not connect yet; a refused connection shows up as an IOException
            // at getOutputStream and ends in the ApiException below.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Needed before getOutputStream, which otherwise will not hand out a stream for the
            // body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any code but 200, including other 2xx codes, counts as failure, and the body is not
            // read.
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                throw new ApiException(pmap.getApiCode() + ": gateway answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop; the whole reply
                // is held in memory.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return new String(reply.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Covers the encoding, connect, write and read steps; the message includes the URL
            // that was used.
            throw new ApiException(pmap.getApiCode() + ": no reply from " + url + ": " + e.getMessage());
        }
    }
}
