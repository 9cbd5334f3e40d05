/*
 * Wraps the crypto operations as requests on the injected htmlIBaseService. Each method builds a
 * PostParamMap named by a busdata.crypto code, puts its argument in under one key and casts the
 * reply to JSONObject. The methods keep no state of their own beyond that service and may be
 * called in any order.
 */
package cn.com.qj.bff.service.da;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.common.service.HtmlIBaseService;
import cn.com.qj.bff.model.DecryptDataReqDto;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataCryptoAndDesensitizationService {
    @Autowired
    public HtmlIBaseService htmlIBaseService;

    public JSONObject encryptApi(JSONObject jsonObject) {
        PostParamMap pmap = new PostParamMap("busdata.crypto.encryptDataByEncKey");
        pmap.putParam("encryptDataReqDto", jsonObject);
        return (JSONObject) htmlIBaseService.senReObject(pmap, JSONObject.class);
    }

    public JSONObject decryptApi(JSONObject jsonObject) {
        PostParamMap pmap = new PostParamMap("busdata.crypto.decryptDataByEncKey");
        pmap.putParam("decryptDataReqDto", jsonObject);
        return (JSONObject) htmlIBaseService.senReObject(pmap, JSONObject.class);
    }

    /**
     * Takes the typed request instead of a JSONObject. Unlike decryptApi, it puts the request in
     * as a JSON string produced by fastjson, while the service code and the parameter key are the
     * same as decryptApi's.
     */
    public JSONObject decryptApiDecryptDataReqDto(DecryptDataReqDto decryptDataReqDto) {
        PostParamMap pmap = new PostParamMap("busdata.crypto.decryptDataByEncKey");
        pmap.putParam("decryptDataReqDto",  JSONObject.toJSONString(decryptDataReqDto));
        return (JSONObject) htmlIBaseService.senReObject(pmap, JSONObject.class);
    }

    /**
     * Sends the whole list under desensitizationDtos in one request, so the reply is a single
     * JSONObject rather than one per item.
     */
    public JSONObject desensitizationApi(List<JSONObject> jsonObjects) {
        PostParamMap pmap = new PostParamMap("busdata.crypto.desensitization");
        pmap.putParam("desensitizationDtos", jsonObjects);
        return (JSONObject) htmlIBaseService.senReObject(pmap, JSONObject.class);
    }


}
