/*
 * Checks the encrypt, decrypt and desensitization calls of DataCryptoAndDesensitizationService
 * against the gateway. Requests are JSON objects whose secBaseDtoList holds data and descriptor
 * pairs. The service comes from the context shared by every test in the JVM.
 */
package cn.com.qj.bff.service.da;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.qj.bff.GatewayContext;
import cn.com.qj.bff.model.DecryptDataReqDto;
import cn.com.qj.bff.model.SecBaseDto;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class DataCryptoAndDesensitizationServiceTest {

    private final DataCryptoAndDesensitizationService service = GatewayContext.bean(DataCryptoAndDesensitizationService.class);

    private static JSONObject entry(String data, String descriptor) {
        JSONObject entry = new JSONObject();
        entry.put("data", data);
        entry.put("descriptor", descriptor);
        return entry;
    }

    /**
     * Wraps the entries under secBaseDtoList; desensitizationApi is given the bare list instead.
     */
    private static JSONObject request(JSONObject... entries) {
        JSONObject request = new JSONObject();
        request.put("secBaseDtoList", Arrays.asList(entries));
        return request;
    }

    /**
     * Fails the test unless success is true, then returns the results from result.secBaseDtoList,
     * which the tests read by index in the order the entries were given.
     */
    private JSONArray encrypt(JSONObject... entries) {
        JSONObject reply = service.encryptApi(request(entries));
        assertTrue(reply.getBoolean("success"));
        return reply.getJSONObject("result").getJSONArray("secBaseDtoList");
    }

    @Test
    void encryptApiReturnsCipherTextPerDescriptor() {
        JSONArray list = encrypt(entry("13800000000", "addressPhone"), entry("Zhang San", "addressMember"));

        assertEquals("addressPhone", list.getJSONObject(0).getString("descriptor"));
        // The check is only that the cipher text differs from the input, not what form it takes.
        assertNotEquals("13800000000", list.getJSONObject(0).getString("result"));
        assertNotEquals("Zhang San", list.getJSONObject(1).getString("result"));
    }

    @Test
    void decryptApiInBothFormsGivesThePlainTextBack() {
        // The plain text goes through encrypt first, so both decrypt forms receive cipher text the
        // service itself produced.
        String cipherText = encrypt(entry("No. 8 Park Road", "addressDetail")).getJSONObject(0).getString("result");

        JSONObject reply = service.decryptApi(request(entry(cipherText, "addressDetail")));
        assertEquals("No. 8 Park Road", reply.getJSONObject("result").getJSONArray("secBaseDtoList").getJSONObject(0).getString("result"));

        SecBaseDto secBaseDto = new SecBaseDto();
        secBaseDto.setData(cipherText);
        // The DTO form gets descriptor addressDetail0 where the JSON form used addressDetail, and
        // both are expected to return the same plain text.
        secBaseDto.setDescriptor("addressDetail0");
        DecryptDataReqDto decryptDataReqDto = new DecryptDataReqDto();
        decryptDataReqDto.setSecBaseDtoList(Collections.singletonList(secBaseDto));
        reply = service.decryptApiDecryptDataReqDto(decryptDataReqDto);
        assertEquals("No. 8 Park Road", reply.getJSONObject("result").getJSONArray("secBaseDtoList").getJSONObject(0).getString("result"));
    }

    @Test
    void desensitizationApiMasksAllButFirstAndLastCharacter() {
        JSONObject reply = service.desensitizationApi(Arrays.asList(entry("13812345678", "addressPhone"), entry("Li", "addressMember")));

        JSONArray list = reply.getJSONObject("result").getJSONArray("secBaseDtoList");
        // An eleven-character value keeps its first and last characters and masks the nine
        // between, so 13812345678 gives 1*********8. The two-character value has nothing between
        // its ends and comes back unchanged.
        assertEquals("1*********8", list.getJSONObject(0).getString("result"));
        assertEquals("Li", list.getJSONObject(1).getString("result"));
    }
}
