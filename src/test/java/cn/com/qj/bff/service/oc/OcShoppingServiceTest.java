/*
 * Exercises OcShoppingService end to end through the gateway: shopping records, cart lines and
 * their quantities, check and promotion fields, the cart page built from the lines, and turning
 * lines into a contract. The service and gateway are shared across the JVM. Each test therefore
 * uses its own member and line codes, so queries filtered by member see only that test's rows.
 */
package cn.com.qj.bff.service.oc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.qj.bff.GatewayContext;
import cn.com.qj.bff.domain.oc.GoodsNumDomain;
import cn.com.qj.bff.domain.oc.OcContractDomain;
import cn.com.qj.bff.domain.oc.OcShoppingDomain;
import cn.com.qj.bff.domain.oc.OcShoppingGoodsDomain;
import cn.com.qj.bff.domain.oc.OcShoppingGoodsReDomain;
import cn.com.qj.bff.domain.oc.OcShoppingReDomain;
import cn.com.qj.bff.domain.oc.OcShoppingpackgeDomain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class OcShoppingServiceTest {

    private final OcShoppingService service = GatewayContext.bean(OcShoppingService.class);

    /**
     * goodsCamount is amount, goodsCweight is half of it, pricesetNprice is price and
     * pricesetRefrice is price plus one, so amount "2" with price "10" carries 2, 1, 10 and 11.
     * skuCode is S- plus the goods string, and the state tests key on it.
     */
    private static OcShoppingGoodsReDomain line(String memberCode, String code, String goods, String amount, String price) {
        OcShoppingGoodsReDomain line = new OcShoppingGoodsReDomain();
        line.setShoppingGoodsCode(code);
        line.setMemberCode(memberCode);
        line.setMemberBcode("B-" + memberCode);
        line.setChannelCode("CH01");
        line.setTenantCode("T01");
        line.setGoodsType("00");
        line.setGoodsCode("G-" + goods);
        line.setSkuCode("S-" + goods);
        line.setGoodsCamount(new BigDecimal(amount));
        line.setGoodsCweight(new BigDecimal(amount).multiply(new BigDecimal("0.5")));
        line.setPricesetNprice(new BigDecimal(price));
        line.setPricesetRefrice(new BigDecimal(price).add(BigDecimal.ONE));
        line.setDataState(0);
        line.setCheckState(0);
        return line;
    }

    private Integer insert(OcShoppingGoodsDomain line) {
        // The insert reply's dataObj is cast to Integer and used as the new line's id.
        return (Integer) service.insertShoppingGoods(line).getDataObj();
    }

    private OcShoppingGoodsReDomain byCode(String code) {
        // Gives null when no line has that code, which the delete checks rely on.
        return service.getShoppingGoodsByCode(map("shoppingGoodsCode", code));
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static MockHttpServletRequest request() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("tenantCode", "T01");
        request.setParameter("merchantCode", "MC01");
        request.setParameter("channelCode", "CH01");
        return request;
    }

    @Test
    void cartByIdAndCode() {
        OcShoppingDomain shopping = new OcShoppingDomain();
        shopping.setShoppingCode("SC-11");
        shopping.setMemberCode("M-11");
        shopping.setTenantCode("T01");
        shopping.setDataState(0);
        // Both save calls get the same object, with its code changed in between, and are expected
        // to create two records with separate ids.
        Integer shoppingId = (Integer) service.saveShopping(shopping).getDataObj();
        shopping.setShoppingCode("SC-11-ORDER");
        Integer orderId = (Integer) service.saveShoppingCartOrder(shopping).getDataObj();
        assertEquals("SC-11", service.getShopping(shoppingId).getShoppingCode());

        // Only the id and memberCode are set, so the update carries just the field that changes.
        OcShoppingDomain change = new OcShoppingDomain();
        change.setShoppingId(shoppingId);
        change.setMemberCode("M-11-NEW");
        assertTrue(service.updateShopping(change).isSuccess());
        assertEquals("M-11-NEW", service.getShopping(shoppingId).getMemberCode());
        assertTrue(service.updateShoppingState(shoppingId, 1, 0).isSuccess());
        // The same call with 2 and 0 is expected to fail once dataState is 1, and the next check
        // shows the state still at 1.
        assertFalse(service.updateShoppingState(shoppingId, 2, 0).isSuccess());
        assertEquals(Integer.valueOf(1), service.getShopping(shoppingId).getDataState());

        assertEquals(orderId, service.getShoppingByCode(map("shoppingCode", "SC-11-ORDER")).getShoppingId());
        assertTrue(service.delShoppingByCode(map("shoppingCode", "SC-11-ORDER")).isSuccess());
        // After deletion by code, the lookup gives null rather than throwing.
        assertNull(service.getShoppingByCode(map("shoppingCode", "SC-11-ORDER")));
        assertTrue(service.deleteShopping(shoppingId).isSuccess());
        assertNull(service.getShopping(shoppingId));
    }

    @Test
    void cartLines() {
        // Four lines are added through insertShoppingGoods, saveShoppingGoods and the batch
        // insert, and the member's page is expected to count all four.
        Integer first = insert(line("M-12", "L-12-1", "ONSALE", "1", "10"));
        Integer second = (Integer) service.saveShoppingGoods(line("M-12", "L-12-2", "ONSALE", "1", "10")).getDataObj();
        assertTrue(service.insertBatchShoppingGoods(Arrays.asList(line("M-12", "L-12-3", "ONSALE", "1", "10"), line("M-12", "L-12-4", "ONSALE", "1", "10"))).isSuccess());
        assertEquals(4, service.queryShoppingGoodsPage(map("memberCode", "M-12")).getList().size());

        OcShoppingGoodsDomain change = new OcShoppingGoodsDomain();
        // Only the id and the new price are set. compareTo is used so that 8 and 8.00 count as
        // equal, which BigDecimal.equals would not allow.
        change.setShoppingGoodsId(first);
        change.setPricesetNprice(new BigDecimal("8"));
        assertTrue(service.updateShoppingGoods(change).isSuccess());
        assertEquals(0, new BigDecimal("8").compareTo(byCode("L-12-1").getPricesetNprice()));
        assertTrue(service.updateShoppingGoodsState(first, 1, 0).isSuccess());
        assertEquals(Integer.valueOf(1), byCode("L-12-1").getDataState());

        // Each delete form removes one line: four drop to two after the id-based deletes and to
        // none after the two code-based ones.
        assertTrue(service.deleteShoppingGoods(first).isSuccess());
        assertTrue(service.deleteShoppingGoodsBatch(Collections.singletonList(second)).isSuccess());
        assertEquals(2, service.queryShoppingGoodsPage(map("memberCode", "M-12")).getList().size());
        assertTrue(service.deleteShoppingGoodsBatchByCode(Collections.singletonList("L-12-3"), "T01").isSuccess());
        assertTrue(service.delShoppingGoodsByCode(map("shoppingGoodsCode", "L-12-4")).isSuccess());
        assertTrue(service.queryShoppingGoodsPage(map("memberCode", "M-12")).getList().isEmpty());
    }

    @Test
    void quantitiesAndTheLimit() {
        Integer lineId = insert(line("M-13", "L-13", "ONSALE", "1", "10"));
        assertTrue(service.updateShoppingGoodsNum(lineId, new BigDecimal("3"), new BigDecimal("1.5")).isSuccess());
        assertEquals(0, new BigDecimal("3").compareTo(byCode("L-13").getGoodsCamount()));
        assertTrue(service.updateShoppingGoodsNumByCode("L-13", new BigDecimal("4"), new BigDecimal("2"), "T01").isSuccess());
        assertEquals(0, new BigDecimal("4").compareTo(byCode("L-13").getGoodsCamount()));

        // Asking for 6 against a limit of 5 is expected to fail and leave the amount at 4, while
        // exactly 5 succeeds, so the limit itself is allowed.
        assertFalse(service.updateShoppingGoodsNumByCodeAndCheckLimit("L-13", new BigDecimal("6"), new BigDecimal("3"), "T01", 5).isSuccess());
        assertEquals(0, new BigDecimal("4").compareTo(byCode("L-13").getGoodsCamount()));
        assertTrue(service.updateShoppingGoodsNumByCodeAndCheckLimit("L-13", new BigDecimal("5"), new BigDecimal("2.5"), "T01", 5).isSuccess());
        assertEquals(0, new BigDecimal("5").compareTo(byCode("L-13").getGoodsCamount()));

        GoodsNumDomain goodsNum = new GoodsNumDomain();
        goodsNum.setShoppingGoodsId(lineId);
        goodsNum.setGoodsNum(new BigDecimal("7"));
        goodsNum.setGoodsWeight(new BigDecimal("3.5"));
        assertTrue(service.updateShoppingGoodsNumBatch(Collections.singletonList(goodsNum)).isSuccess());
        assertEquals(0, new BigDecimal("7").compareTo(byCode("L-13").getGoodsCamount()));
        assertEquals(0, new BigDecimal("3.5").compareTo(byCode("L-13").getGoodsCweight()));
    }

    @Test
    void tickingLinesAndPromotions() {
        // The same object is inserted twice with only its code changed, which gives two lines
        // under SC-14.
        OcShoppingGoodsReDomain line = line("M-14", "L-14-1", "ONSALE", "1", "10");
        line.setShoppingCode("SC-14");
        Integer first = insert(line);
        line.setShoppingGoodsCode("L-14-2");
        Integer second = insert(line);

        // Given an id, only that line is ticked; given null, every line of SC-14 is expected to
        // take the new value, here 0.
        assertTrue(service.updateShoppingGoodsCheckState("M-14", "SC-14", first, 1).isSuccess());
        assertEquals(Arrays.asList(1, 0), Arrays.asList(byCode("L-14-1").getCheckState(), byCode("L-14-2").getCheckState()));
        assertTrue(service.updateShoppingGoodsCheckState("M-14", "SC-14", null, 0).isSuccess());
        assertEquals(Arrays.asList(0, 0), Arrays.asList(byCode("L-14-1").getCheckState(), byCode("L-14-2").getCheckState()));
        // The list form takes the ids joined by commas, such as "5,6" for ids 5 and 6.
        assertTrue(service.updateShoppingGoodsListCheckState("M-14", "SC-14", first + "," + second, 1).isSuccess());
        assertEquals(Arrays.asList(1, 1), Arrays.asList(byCode("L-14-1").getCheckState(), byCode("L-14-2").getCheckState()));

        assertTrue(service.updateShoppingGoodsPmInfo(first, "PM-14").isSuccess());
        assertEquals("PM-14", byCode("L-14-1").getShoppingGoodsPm());
    }

    @Test
    void cartPageInBothForms() {
        insert(line("M-15", "L-15", "ONSALE", "2", "10"));

        // Both overloads, one with an extra empty map, are expected to give the same first
        // shopping.
        for (OcShoppingReDomain shopping : Arrays.asList(
                service.queryShoppingPage(map("memberCode", "M-15"), request()).getList().get(0),
                service.queryShoppingPage(map("memberCode", "M-15"), new HashMap<>(), request()).getList().get(0))) {
            // The expected code joins goodsType, memberCode, channelCode, memberBcode and
            // tenantCode with dashes: 00, M-15, CH01, B-M-15 and T01.
            assertEquals("00-M-15-CH01-B-M-15-T01", shopping.getShoppingCode());
            // goodsMoney is amount times price: 2 × 10 = 20.
            assertEquals(0, new BigDecimal("20").compareTo(shopping.getGoodsMoney()));
            OcShoppingGoodsDomain line = shopping.getShoppingpackageList().get(0).getShoppingGoodsList().get(0);
            assertEquals("L-15", line.getShoppingGoodsCode());
            assertEquals(Integer.valueOf(0), line.getDataState());
        }
    }

    @Test
    void linesOfTwoMembersFallIntoTwoShoppingsWithSummedTotals() {
        // All three lines share memberBcode B-SUM, which the page query filters on, and the
        // OFFSHELF line still counts toward A's totals.
        for (OcShoppingGoodsReDomain line : Arrays.asList(line("M-SUM-A", "L-SUM-1", "ONSALE", "2", "10"),
                line("M-SUM-A", "L-SUM-2", "OFFSHELF", "3", "5"), line("M-SUM-B", "L-SUM-3", "ONSALE", "1", "7"))) {
            line.setMemberBcode("B-SUM");
            insert(line);
        }

        List<OcShoppingReDomain> shoppings = service.queryShoppingPage(map("memberBcode", "B-SUM"), request()).getList();

        assertEquals(2, shoppings.size());
        OcShoppingReDomain a = shoppings.get(0);
        assertEquals("M-SUM-A", a.getMemberCode());
        // For A, the amount is 2 + 3 = 5, the weight 1 + 1.5 = 2.5, the money 2×10 + 3×5 = 35, and
        // pricesetRefrice 2×11 + 3×6 = 40.
        assertEquals(0, new BigDecimal("5").compareTo(a.getShoppingCamount()));
        assertEquals(0, new BigDecimal("2.5").compareTo(a.getShoppingCweight()));
        assertEquals(0, new BigDecimal("35").compareTo(a.getGoodsMoney()));
        assertEquals(0, new BigDecimal("40").compareTo(a.getPricesetRefrice()));
        OcShoppingpackgeDomain packge = a.getShoppingpackageList().get(0);
        assertEquals(2, packge.getShoppingGoodsList().size());
        assertEquals(0, new BigDecimal("5").compareTo(packge.getGoodsNum()));
        assertEquals(0, new BigDecimal("35").compareTo(packge.getGoodsMoney()));
        assertEquals(0, new BigDecimal("40").compareTo(packge.getPricesetRefrice()));
        // The test relies on A coming first; B's single line gives 1 × 7 = 7.
        OcShoppingReDomain b = shoppings.get(1);
        assertEquals("M-SUM-B", b.getMemberCode());
        assertEquals(0, new BigDecimal("7").compareTo(b.getGoodsMoney()));
    }

    @Test
    void cartPageSetsEachLineStateFromTheSearchEngine() {
        // Each line's SKU, S- plus the goods string, decides which dataState the page is expected
        // to report for it.
        for (String goods : Arrays.asList("ONSALE", "OFFSHELF", "SOLDOUT", "NOCART", "OTHERCH", "MISSING")) {
            insert(line("M-STATE", "L-STATE-" + goods, goods, "1", "1"));
        }

        Map<String, Integer> states = new HashMap<>();
        for (OcShoppingGoodsDomain line : service.queryShoppingPage(map("memberCode", "M-STATE"), request()).getList().get(0).getShoppingpackageList().get(0).getShoppingGoodsList()) {
            states.put(line.getSkuCode(), line.getDataState());
        }

        assertEquals(Integer.valueOf(0), states.get("S-ONSALE"));
        assertEquals(Integer.valueOf(2), states.get("S-OFFSHELF"));
        assertEquals(Integer.valueOf(3), states.get("S-SOLDOUT"));
        assertEquals(Integer.valueOf(3), states.get("S-NOCART"));
        assertEquals(Integer.valueOf(2), states.get("S-OTHERCH"));
        assertEquals(Integer.valueOf(2), states.get("S-MISSING"));
    }

    @Test
    void emptyCartPageIsNull() {
        // A member with no lines gives null rather than a page with an empty list, so callers must
        // check for null.
        assertNull(service.queryShoppingPage(map("memberCode", "M-NONE"), request()));
    }

    @Test
    void makeEsSetsLineStatesAndFreightTemplatesBySku() {
        List<OcShoppingGoodsReDomain> lines = new ArrayList<>();
        for (String goods : Arrays.asList("ONSALE", "OFFSHELF", "SOLDOUT")) {
            lines.add(line("M-16", "L-16-" + goods, goods, "1", "1"));
        }
        Map<String, String> fcode = new HashMap<>();

        // makeEs changes the given lines in place and fills fcode; the test uses no return value.
        service.makeEs(lines, fcode);

        assertEquals(Arrays.asList(0, 2, 3), Arrays.asList(lines.get(0).getDataState(), lines.get(1).getDataState(), lines.get(2).getDataState()));
        assertEquals(0, new BigDecimal("100").compareTo(lines.get(0).getGoodsSupplynum()));
        // Three lines give only two fcode entries, keyed by SKU code.
        assertEquals(2, fcode.size());
        assertEquals("F-STD", fcode.get("S-ONSALE"));
    }

    @Test
    void cartToContract() {
        // L-17-1 and L-17-2 share SC-17 while L-17-3 has SC-17-B, so the three ids are expected to
        // form two shoppings, with SC-17 first holding both of its lines.
        OcShoppingGoodsReDomain line = line("M-17", "L-17-1", "ONSALE", "2", "10");
        line.setShoppingCode("SC-17");
        Integer first = insert(line);
        line = line("M-17", "L-17-2", "OFFSHELF", "1", "10");
        line.setShoppingCode("SC-17");
        Integer second = insert(line);
        line = line("M-17", "L-17-3", "ONSALE", "4", "10");
        line.setShoppingCode("SC-17-B");
        Integer third = insert(line);

        List<OcShoppingReDomain> toContract = service.queryShoppingToContract(Arrays.asList(first, second, third), "web");
        assertEquals(2, toContract.size());
        assertEquals("SC-17", toContract.get(0).getShoppingCode());
        assertEquals(2, toContract.get(0).getShoppingpackageList().get(0).getShoppingGoodsList().size());

        OcShoppingDomain shopping = new OcShoppingDomain();
        shopping.setShoppingCode("SC-17");
        shopping.setMemberCode("M-17");
        shopping.setTenantCode("T01");
        assertTrue(service.saveContractByOcShopping(shopping, "00").isSuccess());
        OcContractDomain contract = new OcContractDomain();
        contract.setContractCode("C-17");
        contract.setMemberCode("M-17");
        contract.setTenantCode("T01");
        // saveContractByDel gets the third id, and that line is expected to be gone afterwards.
        assertTrue(service.saveContractByDel(contract, Collections.singletonList(third)).isSuccess());
        assertNull(byCode("L-17-3"));

        Map<String, BigDecimal> goodsNums = new HashMap<>();
        // goodsNum arrives as whatever number type the JSON held, so it passes through
        // String.valueOf before BigDecimal.
        for (Map goodsNum : service.queryUserContractGoodsNumM(map("memberCode", "M-17"))) {
            goodsNums.put((String) goodsNum.get("skuCode"), new BigDecimal(String.valueOf(goodsNum.get("goodsNum"))));
        }
        // S-ONSALE sums L-17-1 and L-17-3, 2 + 4 = 6, even though L-17-3 was removed from the
        // cart; S-OFFSHELF is L-17-2's 1.
        assertEquals(0, new BigDecimal("6").compareTo(goodsNums.get("S-ONSALE")));
        assertEquals(0, BigDecimal.ONE.compareTo(goodsNums.get("S-OFFSHELF")));
    }
}
