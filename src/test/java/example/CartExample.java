/*
 * Starts a Spring context over the cn.com.qj.bff package and takes OcShoppingService and
 * UmAddressService from it. It inserts three cart lines for a new member code and prints the
 * member's cart page as indented JSON. It then calls the address service in a fixed order:
 * encrypt, save, read back by the returned id, decrypt, printing the address before saving and
 * after reading it back.
 */
package example;

import cn.com.qj.bff.domain.oc.OcShoppingGoodsDomain;
import cn.com.qj.bff.domain.um.UmAddressReDomain;
import cn.com.qj.bff.service.oc.OcShoppingService;
import cn.com.qj.bff.service.um.UmAddressService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * A caller's part, run against the gateway stand-in: adds lines to a member's cart and prints the
 * cart page, then saves an address encrypted and prints it read back decrypted.
 */
public class CartExample {

    public static void main(String[] args) {
        // try-with-resources closes the context when main ends, including when a call throws.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("cn.com.qj.bff")) {
            OcShoppingService shoppingService = context.getBean(OcShoppingService.class);
            // The millisecond suffix gives each run its own member code, so lines saved by earlier
            // runs into the same store do not match this member.
            String memberCode = "M-EXAMPLE-" + System.currentTimeMillis();
            // Each row holds goods code, SKU code, quantity and unit price, in that order; the
            // last two are parsed as BigDecimal below.
            String[][] lines = {{"G-ONSALE", "S-ONSALE", "2", "12.50"}, {"G-OFFSHELF", "S-OFFSHELF", "1", "30"}, {"G-SOLDOUT", "S-SOLDOUT", "3", "8"}};
            for (String[] goods : lines) {
                OcShoppingGoodsDomain line = new OcShoppingGoodsDomain();
                // The line code joins member and SKU code, for example
                // "M-EXAMPLE-<millis>-S-ONSALE", so it differs for each row and each run.
                line.setShoppingGoodsCode(memberCode + "-" + goods[1]);
                line.setMemberCode(memberCode);
                line.setMemberBcode("B01");
                line.setChannelCode("CH01");
                line.setTenantCode("T01");
                line.setGoodsType("00");
                line.setGoodsCode(goods[0]);
                line.setSkuCode(goods[1]);
                line.setGoodsCamount(new BigDecimal(goods[2]));
                line.setGoodsCweight(new BigDecimal("0.5"));
                line.setPricesetNprice(new BigDecimal(goods[3]));
                line.setDataState(0);
                shoppingService.insertShoppingGoods(line);
            }
            // The tenant, merchant and channel travel as request parameters, while the query map
            // below carries only the member filter.
            MockHttpServletRequest request = new MockHttpServletRequest();
            request.setParameter("tenantCode", "T01");
            request.setParameter("merchantCode", "MC01");
            request.setParameter("channelCode", "CH01");
            Map<String, Object> map = new HashMap<>();
            map.put("memberCode", memberCode);
            System.out.println("Cart page: " + JSON.toJSONString(shoppingService.queryShoppingPage(map, request), SerializerFeature.PrettyFormat));

            UmAddressService addressService = context.getBean(UmAddressService.class);
            UmAddressReDomain address = new UmAddressReDomain();
            address.setUserCode(memberCode);
            address.setTenantCode("T01");
            address.setAddressMember("Zhang San");
            address.setAddressPhone("13812345678");
            address.setAddressDetail("No. 1 Nanjing Road, Shanghai");
            addressService.encryptUmAddress(address);
            System.out.println("Address as saved: " + JSON.toJSONString(address));
            // The cast throws ClassCastException when saveAddress's dataObj is not an Integer.
            UmAddressReDomain saved = addressService.getAddress((Integer) addressService.saveAddress(address).getDataObj());
            addressService.decryptUmAddressOne(saved);
            System.out.println("Address read back: " + JSON.toJSONString(saved));
        }
    }
}
