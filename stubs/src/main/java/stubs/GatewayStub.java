/*
 * Stand-in for the platform's API gateway and the services behind it (order centre, user centre,
 * account centre, data-crypto service, search engine), which can't be had here.
 * Plain record keeping in memory, tables filled first from a seed file (table name -> records);
 * what each API code does is listed in gateway-apis.md. Run: GatewayStub [port] [seedFile].
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.commons.lang3.StringUtils;

public class GatewayStub {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();

    private final Map<String, Integer> lastIds = new HashMap<>();

    private final SecretKey key;

    private HttpServer server;

    public GatewayStub(String seedFile) throws IOException, GeneralSecurityException {
        if (null != seedFile) {
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
            for (String table : seed.keySet()) {
                table(table).addAll(seed.getJSONArray(table).toJavaList(JSONObject.class));
            }
        }
        key = KeyGenerator.getInstance("AES").generateKey();
    }

    public static void main(String[] args) throws Exception {
        int port = new GatewayStub(args.length > 1 ? args[1] : null).start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("gateway stand-in listening on http://127.0.0.1:" + port + "/gateway");
    }

    /** Starts listening on 127.0.0.1 (port 0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> params = new HashMap<>();
        for (String field : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(field.substring(0, eq), "UTF-8"), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject reply;
        try {
            reply = new JSONObject();
            reply.put("success", true);
            reply.put("dataObj", answer(params.get("method"), params));
        } catch (RuntimeException e) {
            reply = new JSONObject();
            reply.put("success", false);
            reply.put("msg", e.getMessage());
        }
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The dataObj of the API code's reply; a RuntimeException refuses the call. */
    private synchronized Object answer(String method, Map<String, String> p) {
        switch (String.valueOf(method)) {
            case "um.address.saveAddress":
                return insert("address", "addressId", JSON.parseObject(p.get("umAddressDomain")));
            case "um.address.getAddress":
                return first("address", of(p, "addressId"));
            case "um.address.updateAddress":
                return merge("address", "addressId", JSON.parseObject(p.get("umAddressDomain")));
            case "um.address.updateAddressState":
                return setState("address", "addressId", p);
            case "um.address.deleteAddress":
                return remove("address", of(p, "addressId"));
            case "um.address.queryAddressPage":
                return page("address", JSON.parseObject(p.get("map")));
            case "um.address.getAddressByCode":
                return first("address", JSON.parseObject(p.get("map")));
            case "um.address.delAddressByCode":
                return remove("address", JSON.parseObject(p.get("map")));
            case "um.address.getAddressBymerberCode":
                return matching("address", of(p, "userCode"));
            case "um.address.queryAddressBymerberCode":
                return matching("address", of(p, "userCode", "tenantCode"));
            case "um.address.getDefAddressBymerberCode":
                JSONObject defaultOf = of(p, "userCode", "tenantCode");
                defaultOf.put("addressDefault", 1);
                return first("address", defaultOf);
            case "um.address.setAddressDefault":
                for (JSONObject address : matching("address", of(p, "userCode", "tenantCode"))) {
                    address.put("addressDefault", same(address.get("addressCode"), p.get("addressCode")) ? 1 : 0);
                }
                return null;
            case "extam.amUser.queryAmUserAddressByCode":
            case "extam.amUser.queryUserAddressByCode":
                return matching("amAddress", of(p, "userinfoCode", "tenantCode", "addressCode", "addressType"));
            case "extam.amUser.saveUserAddressByCode":
                for (JSONObject address : JSON.parseArray(p.get("amAddresses"), JSONObject.class)) {
                    address.putAll(of(p, "userinfoCode", "tenantCode"));
                    table("amAddress").add(address);
                }
                return null;
            case "extam.amUser.updateUserAddressByCode":
            case "extam.amUser.updateAmUserAddressByCode":
                for (JSONObject address : JSON.parseArray(p.get("amAddresses"), JSONObject.class)) {
                    for (JSONObject record : matching("amAddress", userAddress(p, address))) {
                        record.putAll(address);
                    }
                }
                return null;
            case "extam.amUser.deleteUserAddressByCode":
                for (JSONObject address : JSON.parseArray(p.get("amAddresses"), JSONObject.class)) {
                    remove("amAddress", userAddress(p, address));
                }
                return null;
            case "extam.amUser.getAmUserByCode":
                return first("amUser", of(p, "userinfoCode", "tenantCode"));
            case "busdata.crypto.encryptDataByEncKey":
                return crypto(JSON.parseObject(p.get("encryptDataReqDto")).getJSONArray("secBaseDtoList"), Cipher.ENCRYPT_MODE);
            case "busdata.crypto.decryptDataByEncKey":
                return crypto(JSON.parseObject(p.get("decryptDataReqDto")).getJSONArray("secBaseDtoList"), Cipher.DECRYPT_MODE);
            case "busdata.crypto.desensitization":
                return crypto(JSON.parseArray(p.get("desensitizationDtos")), 0);
            default:
                throw new IllegalArgumentException("unknown api code " + method);
        }
    }

    /** The data-crypto service's own reply: each entry's result is its data encrypted, decrypted or masked (mode 0). */
    private JSONObject crypto(JSONArray entries, int mode) {
        JSONObject reply = new JSONObject();
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            for (int i = 0; i < entries.size(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                String data = entry.getString("data");
                if (0 == mode) {
                    entry.put("result", data.length() <= 2 ? data : data.charAt(0) + StringUtils.repeat('*', data.length() - 2) + data.charAt(data.length() - 1));
                } else if (Cipher.ENCRYPT_MODE == mode) {
                    cipher.init(mode, key);
                    entry.put("result", Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8))));
                } else {
                    cipher.init(mode, key);
                    entry.put("result", new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
                }
            }
            JSONObject result = new JSONObject();
            result.put("secBaseDtoList", entries);
            reply.put("success", true);
            reply.put("result", result);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            reply.put("success", false);
            reply.put("msg", "data does not decrypt: " + e.getMessage());
        }
        return reply;
    }

    private List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The named params that were sent, as a map to match records against. */
    private static JSONObject of(Map<String, String> p, String... names) {
        JSONObject map = new JSONObject();
        for (String name : names) {
            if (null != p.get(name)) {
                map.put(name, p.get(name));
            }
        }
        return map;
    }

    private static JSONObject userAddress(Map<String, String> p, JSONObject address) {
        JSONObject map = of(p, "userinfoCode", "tenantCode");
        map.put("addressCode", address.get("addressCode"));
        return map;
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** The records of which every field of the map but page and rows equals the record's, as text. */
    private List<JSONObject> matching(String table, Map<String, Object> map) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : table(table)) {
            boolean all = true;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (!"page".equals(entry.getKey()) && !"rows".equals(entry.getKey()) && !same(record.get(entry.getKey()), entry.getValue())) {
                    all = false;
                }
            }
            if (all) {
                found.add(record);
            }
        }
        return found;
    }

    private JSONObject first(String table, Map<String, Object> map) {
        List<JSONObject> found = matching(table, map);
        return found.isEmpty() ? null : found.get(0);
    }

    private Object remove(String table, Map<String, Object> map) {
        table(table).removeAll(matching(table, map));
        return null;
    }

    private static JSONObject page(List<JSONObject> list, Map<String, Object> pageMap) {
        JSONObject page = new JSONObject();
        page.put("total", list.size());
        if (null != pageMap && null != pageMap.get("page") && null != pageMap.get("rows")) {
            int rows = Integer.parseInt(String.valueOf(pageMap.get("rows")));
            int from = Math.min(list.size(), (Integer.parseInt(String.valueOf(pageMap.get("page"))) - 1) * rows);
            list = list.subList(from, Math.min(list.size(), from + rows));
        }
        page.put("list", list);
        return page;
    }

    private JSONObject page(String table, Map<String, Object> map) {
        return page(matching(table, map), map);
    }

    private Integer insert(String table, String idField, JSONObject record) {
        if (null == record.get(idField)) {
            record.put(idField, lastIds.merge(table, 1, Integer::sum));
        }
        table(table).add(record);
        return record.getInteger(idField);
    }

    private Object merge(String table, String idField, JSONObject record) {
        byId(table, idField, record.getString(idField)).putAll(record);
        return null;
    }

    private JSONObject byId(String table, String idField, String id) {
        JSONObject map = new JSONObject();
        map.put(idField, id);
        JSONObject record = first(table, map);
        if (null == record) {
            throw new IllegalArgumentException("no " + table + " with " + idField + " " + id);
        }
        return record;
    }

    private Object setState(String table, String idField, Map<String, String> p) {
        JSONObject record = byId(table, idField, p.get(idField));
        if (!same(record.get("dataState"), p.get("oldDataState"))) {
            throw new IllegalStateException(table + " " + p.get(idField) + " is in state " + record.get("dataState") + ", not " + p.get("oldDataState"));
        }
        record.put("dataState", Integer.valueOf(p.get("dataState")));
        return null;
    }
}
