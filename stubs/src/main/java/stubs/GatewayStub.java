/*
 * Stand-in for the platform's API gateway and the services behind it (order centre, user centre,
 * account centre, data-crypto service, search engine), which can't be had here.
 * Plain record keeping in memory, tables filled first from a seed file (table name -> records).
 * Run: GatewayStub [port] [seedFile].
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
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
                return answerCart(String.valueOf(method), p);
        }
    }

    private Object answerCart(String method, Map<String, String> p) {
        switch (method) {
            case "oc.shopping.saveShopping":
            case "oc.shopping.saveShoppingCartOrder":
                return insert("shopping", "shoppingId", JSON.parseObject(p.get("ocShoppingDomain")));
            case "oc.shopping.getShopping":
                return first("shopping", of(p, "shoppingId"));
            case "oc.shopping.updateShopping":
                return merge("shopping", "shoppingId", JSON.parseObject(p.get("ocShoppingDomain")));
            case "oc.shopping.updateShoppingState":
                return setState("shopping", "shoppingId", p);
            case "oc.shopping.deleteShopping":
                return remove("shopping", of(p, "shoppingId"));
            case "oc.shopping.getShoppingByCode":
                return first("shopping", JSON.parseObject(p.get("map")));
            case "oc.shopping.delShoppingByCode":
                return remove("shopping", JSON.parseObject(p.get("map")));
            case "oc.shopping.insertShoppingGoods":
            case "oc.shopping.saveShoppingGoods":
                return insert("shoppingGoods", "shoppingGoodsId", JSON.parseObject(p.get("ocShoppingGoodsDomain")));
            case "oc.shopping.insertBatchShoppingGoods":
                for (JSONObject line : JSON.parseArray(p.get("ocShoppingGoodsDomainList"), JSONObject.class)) {
                    insert("shoppingGoods", "shoppingGoodsId", line);
                }
                return null;
            case "oc.shopping.updateShoppingGoods":
                return merge("shoppingGoods", "shoppingGoodsId", JSON.parseObject(p.get("ocShoppingGoodsDomain")));
            case "oc.shopping.updateShoppingGoodsState":
                return setState("shoppingGoods", "shoppingGoodsId", p);
            case "oc.shopping.deleteShoppingGoods":
                return remove("shoppingGoods", of(p, "shoppingGoodsId"));
            case "oc.shopping.deleteShoppingGoodsBatch":
                table("shoppingGoods").removeAll(lines(JSON.parseArray(p.get("idList"))));
                return null;
            case "oc.shopping.deleteShoppingGoodsBatchByCode":
                for (Object code : JSON.parseArray(p.get("codeList"))) {
                    JSONObject map = of(p, "tenantCode");
                    map.put("shoppingGoodsCode", code);
                    remove("shoppingGoods", map);
                }
                return null;
            case "oc.shopping.updateShoppingGoodsNumByCodeAndCheckLimit":
                if (null != p.get("countsLimit") && new BigDecimal(p.get("amount")).compareTo(new BigDecimal(p.get("countsLimit"))) > 0) {
                    throw new IllegalArgumentException("amount " + p.get("amount") + " is over the limit " + p.get("countsLimit"));
                }
                // fall through: within the limit it is the same as ByCode
            case "oc.shopping.updateShoppingGoodsNumByCode":
            case "oc.shopping.updateShoppingGoodsNum":
                JSONObject line = first("shoppingGoods", of(p, "shoppingGoodsId", "shoppingGoodsCode", "tenantCode"));
                line.put("goodsCamount", number(p.get("amount")));
                line.put("goodsCweight", number(p.get("goodWeight")));
                return null;
            case "oc.shopping.updateShoppingGoodsNumBatch":
                for (JSONObject goodsNum : JSON.parseArray(p.get("goodsList"), JSONObject.class)) {
                    JSONObject numLine = byId("shoppingGoods", "shoppingGoodsId", goodsNum.getString("shoppingGoodsId"));
                    numLine.put("goodsCamount", goodsNum.getBigDecimal("goodsNum"));
                    numLine.put("goodsCweight", goodsNum.getBigDecimal("goodsWeight"));
                }
                return null;
            case "oc.shopping.queryShoppingGoodsPage":
                return page("shoppingGoods", JSON.parseObject(p.get("map")));
            case "oc.shopping.getShoppingGoodsByCode":
                return first("shoppingGoods", JSON.parseObject(p.get("map")));
            case "oc.shopping.delShoppingGoodsByCode":
                return remove("shoppingGoods", JSON.parseObject(p.get("map")));
            case "oc.shopping.updateShoppingGoodsPmInfo":
                byId("shoppingGoods", "shoppingGoodsId", p.get("shoppingGoodsId")).put("shoppingGoodsPm", p.get("promotionCode"));
                return null;
            case "oc.shopping.updateShoppingGoodsCheckState":
                for (JSONObject checked : matching("shoppingGoods", null != p.get("shoppingGoodsId") ? of(p, "shoppingGoodsId") : of(p, "memberCode", "shoppingCode"))) {
                    checked.put("checkState", Integer.valueOf(p.get("checkState")));
                }
                return null;
            case "oc.shopping.updateShoppingGoodsListCheckState":
                for (JSONObject checked : lines(Arrays.asList(p.get("shoppingGoodsIdStr").split(",")))) {
                    checked.put("checkState", Integer.valueOf(p.get("checkState")));
                }
                return null;
            case "oc.shopping.saveContractByOcShopping":
                JSONObject contract = JSON.parseObject(p.get("ocShoppingDomain"));
                contract.put("contractTypepro", p.get("contractTypepro"));
                contract.put("goodsList", matching("shoppingGoods", of(contract.getInnerMap(), "shoppingCode")));
                table("contract").add(contract);
                return null;
            case "oc.shopping.queryShoppingToContract":
                Map<String, JSONArray> byShopping = new LinkedHashMap<>();
                List<JSONObject> groups = new ArrayList<>();
                for (JSONObject listed : lines(JSON.parseArray(p.get("shoppingGoodsIdList")))) {
                    JSONArray shoppingGoodsList = byShopping.get(listed.getString("shoppingCode"));
                    if (null == shoppingGoodsList) {
                        shoppingGoodsList = new JSONArray();
                        byShopping.put(listed.getString("shoppingCode"), shoppingGoodsList);
                        JSONObject shoppingpackage = new JSONObject();
                        shoppingpackage.put("shoppingGoodsList", shoppingGoodsList);
                        JSONObject group = of(listed.getInnerMap(), "shoppingCode", "memberCode", "tenantCode");
                        group.put("shoppingpackageList", Collections.singletonList(shoppingpackage));
                        groups.add(group);
                    }
                    shoppingGoodsList.add(listed);
                }
                return groups;
            case "oc.shopping.saveContractByDel":
                JSONObject contractByDel = JSON.parseObject(p.get("ocContractDomain"));
                List<JSONObject> goodsList = lines(JSON.parseArray(p.get("shoppingGoodsIdList")));
                contractByDel.put("goodsList", goodsList);
                table("contract").add(contractByDel);
                table("shoppingGoods").removeAll(goodsList);
                return null;
            case "oc.contract.queryUserContractGoodsNum":
                Map<String, JSONObject> goodsNums = new LinkedHashMap<>();
                for (JSONObject matched : matching("contract", JSON.parseObject(p.get("map")))) {
                    for (JSONObject contractLine : matched.getJSONArray("goodsList").toJavaList(JSONObject.class)) {
                        JSONObject goodsNum = goodsNums.computeIfAbsent(contractLine.getString("skuCode"), k -> new JSONObject());
                        goodsNum.put("skuCode", contractLine.getString("skuCode"));
                        goodsNum.put("goodsNum", contractLine.getBigDecimal("goodsCamount").add(null == goodsNum.getBigDecimal("goodsNum") ? BigDecimal.ZERO : goodsNum.getBigDecimal("goodsNum")));
                    }
                }
                return new ArrayList<>(goodsNums.values());
            case "es.searchengine.find":
                return find(JSON.parseObject(p.get("searchDomain")));
            case "es.searchengine.findReSkuListBySkuCode":
                List<String> skuCodes = Arrays.asList(p.get("skuCode").split(","));
                List<JSONObject> skus = new ArrayList<>();
                for (JSONObject document : table("sku")) {
                    for (JSONObject sku : document.getJSONArray("rsSkuDomainList").toJavaList(JSONObject.class)) {
                        if (skuCodes.contains(sku.getString("skuCode")) && same(sku.get("tenantCode"), p.get("tenantCode"))) {
                            skus.add(sku);
                        }
                    }
                }
                return skus;
            default:
                throw new IllegalArgumentException("unknown api code " + method);
        }
    }

    /** The search documents of table bizType in its tenant that match every accurate query; pageMap applied. */
    private JSONObject find(JSONObject searchDomain) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject document : matching(searchDomain.getString("bizType"), of(searchDomain.getInnerMap(), "tenantCode"))) {
            boolean all = true;
            for (JSONObject query : searchDomain.getJSONArray("accurateQueryList").toJavaList(JSONObject.class)) {
                Object value = document.get(query.getString("accurateField").replace(".keyword", ""));
                if (null != query.get("accurateFieldValue") ? !same(value, query.get("accurateFieldValue"))
                        : !query.getJSONArray("accurateFieldValues").contains(String.valueOf(value))) {
                    all = false;
                }
            }
            if (all) {
                found.add(document);
            }
        }
        JSONObject page = page(found, searchDomain.getJSONObject("pageMap"));
        page.put("sourcelist", page.remove("list"));
        return page;
    }

    /** The cart lines with the listed ids. */
    private List<JSONObject> lines(List<?> ids) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject line : table("shoppingGoods")) {
            if (ids.contains(line.getInteger("shoppingGoodsId")) || ids.contains(line.getString("shoppingGoodsId"))) {
                found.add(line);
            }
        }
        return found;
    }

    private static BigDecimal number(String text) {
        return null == text ? null : new BigDecimal(text);
    }

    /** The data-crypto service's own reply: each entry's result is its data encrypted, decrypted or masked (mode 0). */
    private JSONObject crypto(JSONArray entries, int mode) {
        JSONObject reply = new JSONObject();
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            if (0 != mode) {
                cipher.init(mode, key);
            }
            for (int i = 0; i < entries.size(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                String data = entry.getString("data");
                if (0 == mode) {
                    entry.put("result", data.length() <= 2 ? data : data.charAt(0) + StringUtils.repeat('*', data.length() - 2) + data.charAt(data.length() - 1));
                } else if (Cipher.ENCRYPT_MODE == mode) {
                    entry.put("result", Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8))));
                } else {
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
    private static JSONObject of(Map<String, ?> p, String... names) {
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
