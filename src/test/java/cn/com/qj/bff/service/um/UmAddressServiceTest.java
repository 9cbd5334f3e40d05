/*
 * Exercises UmAddressService through the gateway: addresses by id, code, member and page, the
 * default address, encryption of the member, phone and detail fields, and the account user's own
 * addresses. The service and gateway are shared across the JVM, so each test uses its own user
 * codes. One test points bff.gateway.url at a closed port to force a connection failure and then
 * restores it.
 */
package cn.com.qj.bff.service.um;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.qj.bff.GatewayContext;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.AmAddress;
import cn.com.qj.bff.domain.um.UmAddressDomain;
import cn.com.qj.bff.domain.um.UmAddressReDomain;

import com.yqbsoft.laser.service.esb.core.ApiException;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UmAddressServiceTest {

    private final UmAddressService service = GatewayContext.bean(UmAddressService.class);

    /**
     * Fills tenant T01 and dataState 0 along with the given codes and the three contact fields the
     * encryption tests work on.
     */
    private static UmAddressReDomain address(String userCode, String addressCode, String member, String phone, String detail) {
        UmAddressReDomain address = new UmAddressReDomain();
        address.setUserCode(userCode);
        address.setAddressCode(addressCode);
        address.setTenantCode("T01");
        address.setDataState(0);
        address.setAddressMember(member);
        address.setAddressPhone(phone);
        address.setAddressDetail(detail);
        return address;
    }

    /**
     * Reads the arguments as key and value pairs, so ("page", 2, "rows", 1) gives {page=2,
     * rows=1}. An odd count throws ArrayIndexOutOfBoundsException, and a non-String key throws
     * ClassCastException.
     */
    private static Map<String, Object> map(Object... entries) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < entries.length; i += 2) {
            map.put((String) entries[i], entries[i + 1]);
        }
        return map;
    }

    /**
     * Fails the test unless the save succeeded, then returns dataObj as the new id.
     */
    private Integer save(UmAddressDomain address) {
        HtmlJsonReBean reply = service.saveAddress(address);
        assertTrue(reply.isSuccess());
        return (Integer) reply.getDataObj();
    }

    @Test
    void addressByIdIsSavedReadUpdatedAndDeleted() {
        Integer addressId = save(address("M-ID", "A-ID", "Wang Wu", "13900000000", "1 River St"));
        assertEquals("Wang Wu", service.getAddress(addressId).getAddressMember());

        UmAddressDomain change = new UmAddressDomain();
        change.setAddressId(addressId);
        // Only the id and detail are set; the checks below expect the new detail and the old
        // member, so unset fields are left alone.
        change.setAddressDetail("2 Hill St");
        assertTrue(service.updateAddress(change).isSuccess());
        assertEquals("2 Hill St", service.getAddress(addressId).getAddressDetail());
        assertEquals("Wang Wu", service.getAddress(addressId).getAddressMember());

        assertTrue(service.updateAddressState(addressId, 1, 0).isSuccess());
        assertEquals(Integer.valueOf(1), service.getAddress(addressId).getDataState());
        // A second change with 2 and 0 is expected to fail and leave dataState at 1.
        assertFalse(service.updateAddressState(addressId, 2, 0).isSuccess());
        assertEquals(Integer.valueOf(1), service.getAddress(addressId).getDataState());

        assertTrue(service.deleteAddress(addressId).isSuccess());
        assertNull(service.getAddress(addressId));
    }

    @Test
    void addressByCodeAndByPage() {
        save(address("M-PAGE", "A-PAGE-1", "A", "1", "x"));
        save(address("M-PAGE", "A-PAGE-2", "B", "2", "y"));

        assertEquals("B", service.getAddressByCode(map("addressCode", "A-PAGE-2", "tenantCode", "T01")).getAddressMember());
        // With one row per page, page 2 is expected to hold the second address saved.
        SupQueryResult<UmAddressReDomain> page = service.queryAddressPage(map("userCode", "M-PAGE", "page", 2, "rows", 1));
        assertEquals(1, page.getList().size());
        assertEquals("A-PAGE-2", page.getList().get(0).getAddressCode());
        // a page the gateway refuses is an error, not an empty result
        assertThrows(ApiException.class, () -> service.queryAddressPage(map("userCode", "M-PAGE", "page", 0, "rows", 1)));

        assertTrue(service.delAddressByCode(map("addressCode", "A-PAGE-2")).isSuccess());
        assertNull(service.getAddressByCode(map("addressCode", "A-PAGE-2")));
        // Without page or rows, the query still returns the one remaining address.
        assertEquals(1, service.queryAddressPage(map("userCode", "M-PAGE")).getList().size());
    }

    @Test
    void membersAddressesAndDefaultAddress() {
        save(address("M-DEF", "A-DEF-1", "A", "1", "x"));
        save(address("M-DEF", "A-DEF-2", "B", "2", "y"));
        save(address("M-OTHER", "A-OTHER", "C", "3", "z"));

        // By member alone M-DEF has two addresses, and a tenant with none gives an empty list
        // rather than null.
        assertEquals(2, service.getAddressBymerberCode("M-DEF").size());
        assertEquals(2, service.queryAddressBymerberCode("M-DEF", "T01").size());
        assertTrue(service.queryAddressBymerberCode("M-DEF", "T02").isEmpty());

        assertTrue(service.updateAddressDefault("M-DEF", "A-DEF-2", "T01").isSuccess());
        assertEquals("A-DEF-2", service.getDefAddressBymerberCode("M-DEF", "T01").getAddressCode());
        // Moving the default to A-DEF-1 is expected to replace A-DEF-2, leaving a single default
        // for the member.
        assertTrue(service.updateAddressDefault("M-DEF", "A-DEF-1", "T01").isSuccess());
        assertEquals("A-DEF-1", service.getDefAddressBymerberCode("M-DEF", "T01").getAddressCode());
    }

    @Test
    void contactFieldsAreEncryptedBeforeSaving() {
        UmAddressReDomain address = address("M-ENC", "A-ENC", "Zhao Liu", "13700000000", "3 Lake Rd");
        // Encryption replaces the three fields on the object itself.
        service.encryptUmAddress(address);
        assertNotEquals("Zhao Liu", address.getAddressMember());
        assertNotEquals("13700000000", address.getAddressPhone());
        assertNotEquals("3 Lake Rd", address.getAddressDetail());

        UmAddressReDomain saved = service.getAddress(save(address));
        // The stored phone equals the cipher text that was handed in; decryptUmAddressOne then
        // restores all three fields in place.
        assertEquals(address.getAddressPhone(), saved.getAddressPhone());
        service.decryptUmAddressOne(saved);
        assertEquals("Zhao Liu", saved.getAddressMember());
        assertEquals("13700000000", saved.getAddressPhone());
        assertEquals("3 Lake Rd", saved.getAddressDetail());
    }

    @Test
    void blankContactFieldIsNotSentForEncryption() {
        UmAddressReDomain address = address("M-BLANK", "A-BLANK", null, "13600000000", " ");
        // The null member and the one-space detail are both left out, so only the phone entry
        // remains.
        assertEquals(1, service.encryptApiData(address).getJSONArray("secBaseDtoList").size());

        service.encryptUmAddress(address);
        // The skipped fields keep their values: null stays null and the space stays a space.
        assertNull(address.getAddressMember());
        assertEquals(" ", address.getAddressDetail());
        assertNotEquals("13600000000", address.getAddressPhone());
    }

    @Test
    void cryptoFailureInDecryptOneEndsInApiException() {
        UmAddressReDomain address = address("M-FAIL", "A-FAIL", "Sun Qi", null, null);
        // Port 0 yields a free port, and closing the socket at the end of the block leaves nothing
        // listening there, so the next post fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The service reads the URL from its Environment on each call, so setting the system
            // property is enough.
            System.setProperty("bff.gateway.url", "http://127.0.0.1:" + closed.getLocalPort() + "/gateway");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try {
            // post turns the connection failure into an ApiException, and decryptUmAddressOne is
            // expected to let it through.
            assertThrows(ApiException.class, () -> service.decryptUmAddressOne(address));
        } finally {
            // Restored in finally so later tests in the same JVM reach the gateway again even if
            // the assertion fails.
            System.setProperty("bff.gateway.url", GatewayContext.GATEWAY_URL);
        }
    }

    @Test
    void listDecryptPutsEachValueBackOnTheAddressAtItsIndex() {
        // Each address has a null or empty field in a different place, so skipping a field must
        // not shift later decrypted values onto the wrong address.
        List<UmAddressReDomain> addresses = Arrays.asList(
                address("M-LIST", "A-LIST-0", "Zero", null, "Detail 0"),
                address("M-LIST", "A-LIST-1", null, "111", "Detail 1"),
                address("M-LIST", "A-LIST-2", "Two", "222", ""));
        for (UmAddressReDomain address : addresses) {
            service.encryptUmAddress(address);
        }

        service.decryptUmAddress(addresses);

        // Values that were null or empty come back unchanged.
        assertEquals(Arrays.asList("Zero", null, "Two"), Arrays.asList(addresses.get(0).getAddressMember(), addresses.get(1).getAddressMember(), addresses.get(2).getAddressMember()));
        assertEquals(Arrays.asList(null, "111", "222"), Arrays.asList(addresses.get(0).getAddressPhone(), addresses.get(1).getAddressPhone(), addresses.get(2).getAddressPhone()));
        assertEquals(Arrays.asList("Detail 0", "Detail 1", ""), Arrays.asList(addresses.get(0).getAddressDetail(), addresses.get(1).getAddressDetail(), addresses.get(2).getAddressDetail()));
    }

    @Test
    void accountUserAndTheirAddresses() {
        // User U1001 is expected to exist in the gateway's seeded data.
        assertEquals("Li Lei", service.getAmUserByCode("U1001", "T01").getUserinfoName());

        AmAddress home = new AmAddress();
        home.setAddressCode("AM-1");
        home.setAddressType("home");
        home.setAddressDetail("5 Bay Rd");
        AmAddress work = new AmAddress();
        work.setAddressCode("AM-2");
        work.setAddressType("work");
        work.setAddressDetail("6 Mill Rd");
        // Both addresses are saved under U1001 in one call, while U1002 stays empty.
        assertTrue(service.saveUserAddressByCode("U1001", "T01", Arrays.asList(home, work)).isSuccess());
        assertEquals(2, service.queryAmUserAddressByCode("U1001", "T01").size());
        assertTrue(service.queryAmUserAddressByCode("U1002", "T01").isEmpty());
        // With the code null the query filters by type alone; further down, with the type null, it
        // filters by code alone.
        assertEquals("6 Mill Rd", service.queryUserAddressByCode("U1001", "T01", null, "work").get(0).getAddressDetail());

        home.setAddressDetail("7 Bay Rd");
        assertTrue(service.updateUserAddressByCode("U1001", "T01", Arrays.asList(home)).isSuccess());
        assertEquals("7 Bay Rd", service.queryUserAddressByCode("U1001", "T01", "AM-1", null).get(0).getAddressDetail());
        work.setAddressMember("Qian Ba");
        assertTrue(service.updateAmUserAddressByCode("U1001", "T01", Arrays.asList(work)).isSuccess());
        assertEquals("Qian Ba", service.queryUserAddressByCode("U1001", "T01", "AM-2", "work").get(0).getAddressMember());

        // Deleting the home address leaves only AM-2.
        assertTrue(service.deleteUserAddressByCode("U1001", "T01", Arrays.asList(home)).isSuccess());
        List<AmAddress> left = service.queryAmUserAddressByCode("U1001", "T01");
        assertEquals(1, left.size());
        assertEquals("AM-2", left.get(0).getAddressCode());
    }
}
