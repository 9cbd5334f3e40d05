/*
 * Gives address callers typed methods that each build a PostParamMap named by a um.address or
 * extam.amUser code, fill in parameters and send it through the inherited htmlIBaseService,
 * reading back a domain object, a list, a page or a status bean. It also encrypts and decrypts the
 * member, phone and detail fields of an address. It packs the non-blank ones into a secBaseDtoList
 * with a descriptor per field, sends them through DataCryptoAndDesensitizationService and writes
 * each returned result back onto the same object by descriptor. The batch decryption path logs
 * failures without throwing, while the single-object paths throw an ApiException.
 */
package cn.com.qj.bff.service.um;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.common.send.SupperFacade;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.AmAddress;
import cn.com.qj.bff.domain.um.UmAddressDomain;
import cn.com.qj.bff.domain.um.UmAddressReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoDomain;
import cn.com.qj.bff.model.DecryptDataReqDto;
import cn.com.qj.bff.model.SecBaseDto;
import cn.com.qj.bff.service.da.DataCryptoAndDesensitizationService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yqbsoft.laser.service.esb.core.ApiException;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class UmAddressService extends SupperFacade {

    /**
     * Crypto client used by the encrypt and decrypt methods below; both the single-object and the
     * batch paths go through it.
     */
    @Autowired
    private DataCryptoAndDesensitizationService dataCryptoAndDesensitizationService;

    /**
     * Fetches one address by its numeric id; the reply is read as UmAddressReDomain and cast.
     */
    public UmAddressReDomain getAddress(Integer addressId) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.getAddress");
        pmap.putParam("addressId", addressId);
        return (UmAddressReDomain) htmlIBaseService.senReObject(pmap, UmAddressReDomain.class);
    }

    /**
     * Sends both the new dataState and the caller's oldDataState under their own keys, and returns
     * the status bean, not the updated address.
     */
    public HtmlJsonReBean updateAddressState(Integer addressId, Integer dataState, Integer oldDataState) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.updateAddressState");
        pmap.putParam("addressId", addressId);
        pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Unlike the id lookups, this page query puts the filter map in as JSON via putParamToJson
     * under the key map, and the reply is read as a SupQueryResult of UmAddressReDomain.
     */
    public SupQueryResult<UmAddressReDomain> queryAddressPage(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.queryAddressPage");
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendReSupObject(pmap,
                UmAddressReDomain.class);
    }

    /**
     * Looks up one address by whatever codes the map holds, sent as JSON under map.
     */
    public UmAddressReDomain getAddressByCode(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.getAddressByCode");
        pmap.putParamToJson("map", map);
        return (UmAddressReDomain) htmlIBaseService.senReObject(pmap, UmAddressReDomain.class);
    }

    /**
     * Deletes by the codes in map rather than by id, and the result is the status bean.
     */
    public HtmlJsonReBean delAddressByCode(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.delAddressByCode");
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Lists addresses for one user code with no tenant filter; compare queryAddressBymerberCode,
     * which also sends tenantCode.
     */
    public List<UmAddressReDomain> getAddressBymerberCode(String userCode) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.getAddressBymerberCode");
        pmap.putParam("userCode", userCode);
        return htmlIBaseService.getForList(pmap, UmAddressReDomain.class);
    }


    public List<UmAddressReDomain> queryAddressBymerberCode(String userCode,String  tenantCode) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.queryAddressBymerberCode");
        pmap.putParam("userCode", userCode);
        pmap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.getForList(pmap, UmAddressReDomain.class);
    }


    /**
     * Decrypts member, phone and detail on every address in the list in one request, writing the
     * results back into the same objects. It returns early on a null or empty list. Any exception
     * is caught and logged without rethrowing, so callers must tolerate addresses that stay
     * encrypted, or that were only partly updated when a failure came midway.
     */
    public void decryptUmAddress(List<UmAddressReDomain> umAddressReDomains) {
        if(ListUtil.isEmpty(umAddressReDomains)) {
            return;
        }
        try {
            DecryptDataReqDto decryptDataReqDto = getDecryptDataReqDto(umAddressReDomains);
            JSONObject newData = dataCryptoAndDesensitizationService.decryptApiDecryptDataReqDto(decryptDataReqDto);

            // A null reply or a success flag of false leaves every address untouched.
            if (Objects.isNull(newData) || !newData.getBoolean("success")) {
                return ;
            }
            // The decrypted items come back as a JSON string under result.secBaseDtoList and are
            // parsed into SecBaseDto, so that their descriptors can be mapped to list positions.
            List<SecBaseDto> secBaseDtos = JSONObject.parseArray(newData.getJSONObject("result").getString("secBaseDtoList"),SecBaseDto.class);
            if (!ListUtil.isEmpty(secBaseDtos)) {
                parseDecryptDataReqDto(secBaseDtos,umAddressReDomains);
            }
        }catch (Exception e) {
            logger.error("EXCEPTION:decrypt.address.decryptUmAddress.e:", e.getMessage(),e);
        }
    }


    /**
     * Builds one batch request from the whole list. Each non-blank field becomes a SecBaseDto
     * whose descriptor is the field name plus the address's list index; for example, the phone of
     * the third address gets addressPhone2. Blank fields are left out, so the request may hold
     * fewer than three items per address, or none at all. parseDecryptDataReqDto uses that index
     * to route each result back, so the list must not be reordered between the two calls.
     */
    public DecryptDataReqDto getDecryptDataReqDto(List<UmAddressReDomain> umAddressReDomains) {
        DecryptDataReqDto decryptDataReqDto = new DecryptDataReqDto();
        List<SecBaseDto> secBaseDtos = new ArrayList<>();
        SecBaseDto secBaseDto = null;
        for (int i = 0; i < umAddressReDomains.size(); i++) {
            UmAddressReDomain umAddressDomain = umAddressReDomains.get(i);
            if (StringUtils.isNotBlank(umAddressDomain.getAddressMember())) {
                secBaseDto = new SecBaseDto();
                secBaseDto.setData(umAddressDomain.getAddressMember());
                secBaseDto.setDescriptor("addressMember" + i);
                secBaseDtos.add(secBaseDto);
            }
            if (StringUtils.isNotBlank(umAddressDomain.getAddressPhone())) {
                secBaseDto = new SecBaseDto();
                secBaseDto.setData(umAddressDomain.getAddressPhone());
                secBaseDto.setDescriptor("addressPhone" + i);
                secBaseDtos.add(secBaseDto);
            }
            if (StringUtils.isNotBlank(umAddressDomain.getAddressDetail())) {
                secBaseDto = new SecBaseDto();
                secBaseDto.setData(umAddressDomain.getAddressDetail());
                secBaseDto.setDescriptor("addressDetail" + i);
                secBaseDtos.add(secBaseDto);
            }
        }
        decryptDataReqDto.setSecBaseDtoList(secBaseDtos);
        return decryptDataReqDto;
    }


    /**
     * Writes each decrypted result onto the address its descriptor points to. The index is
     * recovered by deleting every non-digit from the descriptor, so addressDetail12 becomes 12;
     * this works only because the three field names contain no digits. The field is then picked by
     * substring match, so the reply may list items in any order. An index outside the list throws
     * IndexOutOfBoundsException, and a descriptor with no digits makes Integer.valueOf fail; both
     * end in decryptUmAddress's catch.
     */
    public void parseDecryptDataReqDto(List<SecBaseDto> secBaseDtos ,List<UmAddressReDomain> umAddressReDomains) {
        SecBaseDto secBaseDto = null;
        String regex = "[^0-9]";
        for (int i = 0; i < secBaseDtos.size(); i++) {
            secBaseDto = secBaseDtos.get(i);
            Integer index = Integer.valueOf(Pattern.compile(regex).matcher(secBaseDto.getDescriptor()).replaceAll("").trim());
            // Descriptors that match none of the three field names are skipped without error.
            if (secBaseDto.getDescriptor().indexOf("addressPhone") >= 0) {
                umAddressReDomains.get(index).setAddressPhone(secBaseDto.getResult());
            }else if (secBaseDto.getDescriptor().indexOf("addressMember") >= 0) {
                umAddressReDomains.get(index).setAddressMember(secBaseDto.getResult());
            }else if (secBaseDto.getDescriptor().indexOf("addressDetail") >= 0) {
                umAddressReDomains.get(index).setAddressDetail(secBaseDto.getResult());
            }
        }
    }


    /**
     * Decrypts the three fields of a single address in place. Unlike the batch path, descriptors
     * carry no index because there is only one object, and the reply is walked as a raw JSONArray
     * instead of being parsed into SecBaseDto. Any failure is logged with the address and rethrown
     * as an ApiException carrying a generic system-busy message, so callers see an error rather
     * than silently encrypted data.
     */
    public void decryptUmAddressOne(UmAddressReDomain umAddressDomain) {
        try {
            JSONObject jsonObject = decryptApiData(umAddressDomain);
            if(Objects.isNull(jsonObject)) {
                return;
            }
            JSONObject newData = dataCryptoAndDesensitizationService.decryptApi(jsonObject);

            // Only a non-null reply whose success flag is true changes the address; otherwise the
            // address keeps its current values.
            if (Objects.nonNull(newData) && newData.getBoolean("success")) {
                JSONObject secBaseDto = null;
                JSONArray jsonArray = newData.getJSONObject("result").getJSONArray("secBaseDtoList");
                // Each entry's descriptor is compared exactly, with blank treated as empty,
                // against the three field names, and its result replaces that field; a field that
                // was not returned keeps its old value.
                for (int i = 0; i < jsonArray.size(); i++) {
                    secBaseDto = jsonArray.getJSONObject(i);
                    if("addressMember".equals(StringUtils.defaultIfBlank(secBaseDto.getString("descriptor"),""))) {
                        umAddressDomain.setAddressMember(secBaseDto.getString("result"));
                    }
                    if("addressPhone".equals(StringUtils.defaultIfBlank(secBaseDto.getString("descriptor"),""))) {
                        umAddressDomain.setAddressPhone(secBaseDto.getString("result"));
                    }
                    if("addressDetail".equals(StringUtils.defaultIfBlank(secBaseDto.getString("descriptor"),""))) {
                        umAddressDomain.setAddressDetail(secBaseDto.getString("result"));
                    }
                }
            }
        }catch (Exception e) {
            logger.error("EXCEPTION:decrypt.address.data.e:", umAddressDomain, e);
            throw new ApiException("系统繁忙，请稍后再试");
        }
    }

    /**
     * Builds the single-address request body: one object with data and descriptor per non-blank
     * field, the descriptor being the bare field name. When all three fields are blank the body
     * still holds an empty secBaseDtoList, so it is never null.
     */
    public JSONObject decryptApiData(UmAddressDomain umAddressDomain) {
        JSONObject jsonObject = new JSONObject();
        List<JSONObject> secBaseDtoList = new ArrayList<>();
        JSONObject secBaseDto = null;
        if (StringUtils.isNotBlank(umAddressDomain.getAddressMember())) {
            secBaseDto = new JSONObject();
            secBaseDto.put("data",umAddressDomain.getAddressMember());
            secBaseDto.put("descriptor","addressMember");
            secBaseDtoList.add(secBaseDto);
        }
        if (StringUtils.isNotBlank(umAddressDomain.getAddressPhone())) {
            secBaseDto = new JSONObject();
            secBaseDto.put("data",umAddressDomain.getAddressPhone());
            secBaseDto.put("descriptor","addressPhone");
            secBaseDtoList.add(secBaseDto);
        }
        if (StringUtils.isNotBlank(umAddressDomain.getAddressDetail())) {
            secBaseDto = new JSONObject();
            secBaseDto.put("data",umAddressDomain.getAddressDetail());
            secBaseDto.put("descriptor","addressDetail");
            secBaseDtoList.add(secBaseDto);
        }
        jsonObject.put("secBaseDtoList",secBaseDtoList);
        return jsonObject;
    }


    /**
     * Encrypts the three fields of the address in place through encryptApi, matching returned
     * items to fields by descriptor the same way decryptUmAddressOne does. jsonObject is declared
     * before the try so that the catch can log the request body that failed; the error then
     * surfaces as an ApiException.
     */
    public void encryptUmAddress(UmAddressDomain umAddressDomain) {
        JSONObject jsonObject = null;
        try {
            jsonObject = encryptApiData(umAddressDomain);
            if(Objects.isNull(jsonObject)) {
                return;
            }
            JSONObject newData = dataCryptoAndDesensitizationService.encryptApi(jsonObject);
            // A null reply or a success flag of false leaves the fields unchanged.
            if (Objects.nonNull(newData) && newData.getBoolean("success")) {
                JSONObject secBaseDto = null;
                JSONArray jsonArray = newData.getJSONObject("result").getJSONArray("secBaseDtoList");
                for (int i = 0; i < jsonArray.size(); i++) {
                    secBaseDto = jsonArray.getJSONObject(i);
                    if("addressMember".equals(StringUtils.defaultIfBlank(secBaseDto.getString("descriptor"),""))) {
                        umAddressDomain.setAddressMember(secBaseDto.getString("result"));
                    }
                    if("addressPhone".equals(StringUtils.defaultIfBlank(secBaseDto.getString("descriptor"),""))) {
                        umAddressDomain.setAddressPhone(secBaseDto.getString("result"));
                    }
                    if("addressDetail".equals(StringUtils.defaultIfBlank(secBaseDto.getString("descriptor"),""))) {
                        umAddressDomain.setAddressDetail(secBaseDto.getString("result"));
                    }
                }
            }
        }catch (Exception e) {
            logger.error("desensitization.e.数据:", jsonObject, e);
            throw new ApiException("系统繁忙，请稍后再试");
        }
    }

    /**
     * Same body shape as decryptApiData: one object per non-blank field with the field name as
     * descriptor, and an empty list rather than null when nothing is set.
     */
    public JSONObject encryptApiData(UmAddressDomain umAddressDomain) {
        JSONObject jsonObject = new JSONObject();
        List<JSONObject> secBaseDtoList = new ArrayList<>();
        JSONObject secBaseDto = null;

        if (StringUtils.isNotBlank(umAddressDomain.getAddressMember())) {
            secBaseDto = new JSONObject();
            secBaseDto.put("data",umAddressDomain.getAddressMember());
            secBaseDto.put("descriptor","addressMember");
            secBaseDtoList.add(secBaseDto);
        }
        if (StringUtils.isNotBlank(umAddressDomain.getAddressPhone())) {
            secBaseDto = new JSONObject();
            secBaseDto.put("data",umAddressDomain.getAddressPhone());
            secBaseDto.put("descriptor","addressPhone");
            secBaseDtoList.add(secBaseDto);
        }
        if (StringUtils.isNotBlank(umAddressDomain.getAddressDetail())) {
            secBaseDto = new JSONObject();
            secBaseDto.put("data",umAddressDomain.getAddressDetail());
            secBaseDto.put("descriptor","addressDetail");
            secBaseDtoList.add(secBaseDto);
        }
        jsonObject.put("secBaseDtoList",secBaseDtoList);
        return jsonObject;
    }

    /**
     * Sends the whole address as JSON under umAddressDomain; this method does not call
     * encryptUmAddress, so the caller decides whether the fields are already encrypted.
     */
    public HtmlJsonReBean saveAddress(UmAddressDomain umAddressDomain) {

        PostParamMap<String, Object> pmap = new PostParamMap("um.address.saveAddress");
        pmap.putParamToJson("umAddressDomain", umAddressDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Uses the same payload key as saveAddress, routed to the update code.
     */
    public HtmlJsonReBean updateAddress(UmAddressDomain umAddressDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.updateAddress");
        pmap.putParamToJson("umAddressDomain", umAddressDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean deleteAddress(Integer addressId) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.deleteAddress");
        pmap.putParam("addressId", addressId);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Named update, but sends to um.address.setAddressDefault, keyed by user, address and tenant
     * codes.
     */
    public HtmlJsonReBean updateAddressDefault(String userCode, String addressCode,String  tenantCode) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.setAddressDefault");
        pmap.putParam("userCode", userCode);
        pmap.putParam("addressCode", addressCode);
        pmap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }


    /**
     * The memberCode argument is sent under the userCode key.
     */
    public UmAddressReDomain getDefAddressBymerberCode(String memberCode,String  tenantCode) {
        PostParamMap<String, Object> pmap = new PostParamMap("um.address.getDefAddressBymerberCode");
        pmap.putParam("userCode", memberCode);
        pmap.putParam("tenantCode", tenantCode);
        return (UmAddressReDomain) htmlIBaseService.senReObject(pmap, UmAddressReDomain.class);
    }

    /**
     * The extam.amUser methods below send the caller's amUserCode under the key userinfoCode,
     * together with tenantCode.
     */
    public List<AmAddress> queryAmUserAddressByCode(String amUserCode,String  tenantCode) {
        PostParamMap<String, Object> pmap = new PostParamMap("extam.amUser.queryAmUserAddressByCode");
        pmap.putParam("userinfoCode", amUserCode);
        pmap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.getForList(pmap, AmAddress.class);
    }

    /**
     * The address list is serialized as JSON under amAddresses, while the user and tenant codes go
     * in as plain parameters; the delete and update variants below use the same layout.
     */
    public HtmlJsonReBean saveUserAddressByCode(String amUserCode,String  tenantCode, List<AmAddress> amAddresses) {
        PostParamMap<String, Object> pmap = new PostParamMap("extam.amUser.saveUserAddressByCode");
        pmap.putParamToJson("amAddresses", amAddresses);
        pmap.putParam("userinfoCode", amUserCode);
        pmap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean deleteUserAddressByCode(String amUserCode,String  tenantCode, List<AmAddress> amAddresses) {
        PostParamMap<String, Object> pmap = new PostParamMap("extam.amUser.deleteUserAddressByCode");
        pmap.putParamToJson("amAddresses", amAddresses);
        pmap.putParam("userinfoCode", amUserCode);
        pmap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean updateUserAddressByCode(String amUserCode,String  tenantCode, List<AmAddress> amAddresses) {
        PostParamMap<String, Object> pmap = new PostParamMap("extam.amUser.updateUserAddressByCode");
        pmap.putParamToJson("amAddresses", amAddresses);
        pmap.putParam("userinfoCode", amUserCode);
        pmap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Filters one user's addresses by address code and address type, in addition to user and
     * tenant.
     */
    public List<AmAddress> queryUserAddressByCode(String amUserCode,String  tenantCode, String addressCode, String addressType) {
        PostParamMap<String, Object> pmap = new PostParamMap("extam.amUser.queryUserAddressByCode");
        pmap.putParam("userinfoCode", amUserCode);
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("addressCode", addressCode);
        pmap.putParam("addressType", addressType);
        return htmlIBaseService.getForList(pmap, AmAddress.class);
    }

    public HtmlJsonReBean updateAmUserAddressByCode(String amUserCode,String  tenantCode, List<AmAddress> amAddresses) {
        PostParamMap<String, Object> pmap = new PostParamMap("extam.amUser.updateAmUserAddressByCode");
        pmap.putParamToJson("amAddresses", amAddresses);
        pmap.putParam("userinfoCode", amUserCode);
        pmap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Reads the user record itself, returned as UmUserinfoDomain rather than as an address.
     */
    public UmUserinfoDomain getAmUserByCode(String amUserCode,String  tenantCode) {
        PostParamMap<String, Object> pmap = new PostParamMap("extam.amUser.getAmUserByCode");
        pmap.putParam("userinfoCode", amUserCode);
        pmap.putParam("tenantCode", tenantCode);
        return (UmUserinfoDomain) htmlIBaseService.senReObject(pmap, UmUserinfoDomain.class);
    }

}
