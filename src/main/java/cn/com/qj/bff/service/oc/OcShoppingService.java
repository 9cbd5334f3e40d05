/*
 * Acts as the web layer's client for the remote order-centre shopping cart: nearly every method
 * packs its arguments into a PostParamMap named by an API code and sends it through
 * htmlIBaseService, which this class inherits. Cart listing runs in three steps. queryShoppingPage
 * fetches cart lines, makeEsByGoods enriches each line in place with SKU and goods data from the
 * search engine via findRsResourceGoodsReDomainListByGoodsCode and sets a display dataState, and
 * the grouping loop then folds the lines into shopping records and packages with summed count,
 * weight, money and reference-price totals. makeEs is a second enrichment path that looks SKUs up
 * by code and also fills a caller-supplied freight template map. Besides the injected services, no
 * state is kept between calls; every map and list lives within one call.
 */
package cn.com.qj.bff.service.oc;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.es.AccurateQueryDomain;
import cn.com.qj.bff.domain.es.ReturnBean;
import cn.com.qj.bff.domain.es.SearchDomain;
import cn.com.qj.bff.domain.oc.GoodsNumDomain;
import cn.com.qj.bff.domain.oc.OcContractDomain;
import cn.com.qj.bff.domain.oc.OcShoppingDomain;
import cn.com.qj.bff.domain.oc.OcShoppingGoodsDomain;
import cn.com.qj.bff.domain.oc.OcShoppingGoodsReDomain;
import cn.com.qj.bff.domain.oc.OcShoppingReDomain;
import cn.com.qj.bff.domain.oc.OcShoppingpackgeDomain;
import cn.com.qj.bff.domain.rs.RsResourceGoodsReDomain;
import cn.com.qj.bff.domain.rs.RsSkuReDomain;
import cn.com.qj.bff.interceptor.service.BaseInterUtil;
import cn.com.qj.bff.service.es.SearchengineService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.BeanUtils;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Spring bean that extends OcService, from which htmlIBaseService and logger are inherited; the
 * methods here only build request maps and delegate, except for the cart listing and enrichment
 * logic.
 */
@Repository
public class OcShoppingService extends OcService {


    /**
     * Search engine client used in two ways: makeEs looks SKUs up by a comma-joined code string,
     * and the private goods finder runs a structured search with it.
     */
    @Autowired
    private SearchengineService searchengineService;

    /**
     * Sends the whole domain as JSON under one key, so the remote side receives every field the
     * domain carries; the returned bean carries the remote outcome.
     */
    public HtmlJsonReBean saveShopping(OcShoppingDomain ocShoppingDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.saveShopping");
        pmap.putParamToJson("ocShoppingDomain", ocShoppingDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * senReObject deserialises the remote reply into OcShoppingReDomain, and the cast relies on
     * that class argument.
     */
    public OcShoppingReDomain getShopping(Integer shoppingId) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.getShopping");
        pmap.putParam("shoppingId", shoppingId);
        return (OcShoppingReDomain) htmlIBaseService.senReObject(pmap, OcShoppingReDomain.class);
    }

    /**
     * Sends dataState and oldDataState as separate plain parameters rather than JSON, alongside
     * the record id.
     */
    public HtmlJsonReBean updateShoppingState(Integer shoppingId, Integer dataState, Integer oldDataState) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShoppingState");
        pmap.putParam("shoppingId", shoppingId);
        pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean updateShopping(OcShoppingDomain ocShoppingDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShopping");
        pmap.putParamToJson("ocShoppingDomain", ocShoppingDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Deletes by numeric id; for deletion by code, delShoppingByCode takes a map instead.
     */
    public HtmlJsonReBean deleteShopping(Integer shoppingId) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.deleteShopping");
        pmap.putParam("shoppingId", shoppingId);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Builds the cart view: fetches cart lines with the given query map, enriches them through
     * makeEsByGoods, then groups them. It returns null when no lines come back, and otherwise a
     * result whose list alone is set, with one OcShoppingReDomain per distinct group key in
     * first-seen order. fcode is passed on to makeEsByGoods unchanged.
     */
    public SupQueryResult<OcShoppingReDomain> queryShoppingPage(Map<String, Object> map,Map<String, String> fcode, HttpServletRequest request) {
        // oc接口
        SupQueryResult<OcShoppingGoodsReDomain> qlist = queryShoppingGoodsPage(map);
        // The whole result is logged as JSON before returning null, so an empty cart shows up in
        // the error log.
        if (null == qlist || ListUtil.isEmpty(qlist.getList())) {
            logger.error("queryShoppingPage.goodsList is null.1", JsonUtil.buildNormalBinder().toJson(qlist));
            return null;
        }
        // 查询ES
        List<OcShoppingGoodsReDomain> goodsList = this.makeEsByGoods(qlist.getList(),fcode,request);
        // makeEsByGoods changes the lines in place and hands back the same list; it returns null
        // only for an empty input.
        if (ListUtil.isEmpty(goodsList)) {
            logger.error("makeEs.goodsList is null.2", JsonUtil.buildNormalBinder().toJson(qlist));
            return null;
        }
        // The list fixes the output order, while the two maps give constant-time lookup of the
        // group and package already built for a key.
        List<OcShoppingReDomain> ocShoppingReDomainList = new ArrayList<>();
        Map<String, OcShoppingReDomain> shoppingMap = new HashMap<>();
        Map<String, OcShoppingpackgeDomain> shoppingpackgeMap = new HashMap<>();
        OcShoppingReDomain ocShoppingReDomain;
        String key = "";
        String packKey = "";
        for (OcShoppingGoodsReDomain ocShoppingGoodsReDomain : goodsList) {
            // A blank ShoppingGoodsPm, null included, is normalised to the empty string on the
            // line itself.
            if (StringUtils.isBlank(ocShoppingGoodsReDomain.getShoppingGoodsPm())) {
                ocShoppingGoodsReDomain.setShoppingGoodsPm("");
            }
            // Weight is later summed with BigDecimal.add into group and package totals, which
            // would throw on null, so a missing weight counts as zero.
            if(null == ocShoppingGoodsReDomain.getGoodsCweight()) {
                ocShoppingGoodsReDomain.setGoodsCweight(BigDecimal.ZERO);
            }

            // The group key joins five fields with "-"; a null field becomes the text "null". For
            // example goodsType "A", memberCode "M1", channelCode "C1", memberBcode "B1" and
            // tenantCode "T1" give "A-M1-C1-B1-T1".
            key = ocShoppingGoodsReDomain.getGoodsType() + "-" + ocShoppingGoodsReDomain.getMemberCode() + "-" + ocShoppingGoodsReDomain.getChannelCode() + "-" + ocShoppingGoodsReDomain.getMemberBcode() + "-" + ocShoppingGoodsReDomain.getTenantCode();
            // packKey is built from the same five fields as key, so each group ends up with
            // exactly one package, whose code equals the group code.
            packKey = ocShoppingGoodsReDomain.getGoodsType() + "-" + ocShoppingGoodsReDomain.getMemberCode() + "-" + ocShoppingGoodsReDomain.getChannelCode() + "-" + ocShoppingGoodsReDomain.getMemberBcode() + "-" + ocShoppingGoodsReDomain.getTenantCode();
            // Each line is stamped with its group and package codes before the group copy below,
            // so the copied group already carries the key.
            ocShoppingGoodsReDomain.setShoppingCode(key);
            ocShoppingGoodsReDomain.setShoppingpackgeCode(packKey);
            ocShoppingReDomain = shoppingMap.get(key);
            // The first line seen for a key creates the group: all of the line's properties are
            // copied in, then the total fields are overwritten with this line's figures.
            if (null == ocShoppingReDomain) {
                ocShoppingReDomain = new OcShoppingReDomain();
                // A failed copy is only logged; the group is still created and gets its totals and
                // code set below.
                try {
                    BeanUtils.copyAllPropertys(ocShoppingReDomain, ocShoppingGoodsReDomain);
                } catch (Exception e) {
                    logger.error("queryShoppingPage.copy ocShoppingReDomain ", e);
                }
                // GoodsCamount has no null default anywhere in this loop, yet it is multiplied and
                // added below, so every line must carry an amount.
                ocShoppingReDomain.setShoppingCamount(ocShoppingGoodsReDomain.getGoodsCamount());
                ocShoppingReDomain.setShoppingCweight(ocShoppingGoodsReDomain.getGoodsCweight());

                // A missing net price is stored as zero on the line, so the line contributes
                // nothing to the money total instead of failing the multiply.
                if(null == ocShoppingGoodsReDomain.getPricesetNprice()) {
                    ocShoppingGoodsReDomain.setPricesetNprice(BigDecimal.ZERO);
                }
                // Money is amount times net price; for example an amount of 2 at 15.50 gives
                // 31.00.
                ocShoppingReDomain.setGoodsMoney(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetNprice()));
                if(null == ocShoppingGoodsReDomain.getPricesetRefrice()) {
                    ocShoppingGoodsReDomain.setPricesetRefrice(BigDecimal.ZERO);
                }
                // The group's PricesetRefrice holds amount times reference price, a total rather
                // than a unit price; an amount of 2 at 20.00 stores 40.00.
                ocShoppingReDomain.setPricesetRefrice(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetRefrice()));
                // The group joins the output list only when it is created, so the output keeps the
                // order in which keys first appear.
                ocShoppingReDomainList.add(ocShoppingReDomain);

                ocShoppingReDomain.setShoppingCode(key);
                shoppingMap.put(key,ocShoppingReDomain);
            } else{
                // This branch skips the defaults in the creation branch, so the prices are
                // defaulted again before they are multiplied.
                if(null == ocShoppingGoodsReDomain.getPricesetNprice()) {
                    ocShoppingGoodsReDomain.setPricesetNprice(BigDecimal.ZERO);
                }
                if(null == ocShoppingGoodsReDomain.getPricesetRefrice()) {
                    ocShoppingGoodsReDomain.setPricesetRefrice(BigDecimal.ZERO);
                }
                ocShoppingReDomain.setShoppingCamount(ocShoppingReDomain.getShoppingCamount().add(ocShoppingGoodsReDomain.getGoodsCamount()));
                ocShoppingReDomain.setShoppingCweight(ocShoppingReDomain.getShoppingCweight().add(ocShoppingGoodsReDomain.getGoodsCweight()));
                ocShoppingReDomain.setGoodsMoney(ocShoppingReDomain.getGoodsMoney().add(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetNprice())));
                ocShoppingReDomain.setPricesetRefrice(ocShoppingReDomain.getPricesetRefrice().add(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetRefrice())));
            }

            OcShoppingpackgeDomain ocShoppingpackgeDomain = shoppingpackgeMap.get(packKey);
            // The package list on the group is created lazily and attached before use, so packages
            // added below belong to this group.
            List<OcShoppingpackgeDomain> shoppingpackageList = ocShoppingReDomain.getShoppingpackageList();
            if (null == shoppingpackageList) {
                shoppingpackageList = new ArrayList<>();
                ocShoppingReDomain.setShoppingpackageList(shoppingpackageList);
            }
            // A new package copies the line's properties, then takes the line's amount, weight,
            // money and reference total as its opening figures.
            if (null == ocShoppingpackgeDomain) {
                ocShoppingpackgeDomain = new OcShoppingpackgeDomain();
                ocShoppingpackgeDomain.setShoppingpackgeCode(packKey);
                try {
                    BeanUtils.copyAllPropertys(ocShoppingpackgeDomain, ocShoppingGoodsReDomain);
                } catch (Exception e) {
                    logger.error("queryShoppingPage.copy ocShoppingpackgeDomain ", e);
                }
                ocShoppingpackgeDomain.setShoppingpackgeCode(packKey);
                ocShoppingpackgeDomain.setGoodsNum(ocShoppingGoodsReDomain.getGoodsCamount());
                ocShoppingpackgeDomain.setGoodsWeight(ocShoppingGoodsReDomain.getGoodsCweight());
                if(null == ocShoppingGoodsReDomain.getPricesetNprice()) {
                    ocShoppingGoodsReDomain.setPricesetNprice(BigDecimal.ZERO);
                }
                ocShoppingpackgeDomain.setGoodsMoney(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetNprice()));
                if(null == ocShoppingGoodsReDomain.getPricesetRefrice()) {
                    ocShoppingGoodsReDomain.setPricesetRefrice(BigDecimal.ZERO);
                }
                ocShoppingpackgeDomain.setPricesetRefrice(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetRefrice()));

                // The package is added to its group's list once, at creation; later lines only
                // update it through shoppingpackgeMap.
                shoppingpackageList.add(ocShoppingpackgeDomain);

                // The line becomes the first member of the package's goods list, unless the
                // property copy already filled that list.
                if (ListUtil.isEmpty(ocShoppingpackgeDomain.getShoppingGoodsList())) {
                    List<OcShoppingGoodsDomain> shoppingGoodsList = new ArrayList<>();
                    shoppingGoodsList.add(ocShoppingGoodsReDomain);
                    ocShoppingpackgeDomain.setShoppingGoodsList(shoppingGoodsList);
                }
                shoppingpackgeMap.put(packKey,ocShoppingpackgeDomain);
            } else {
                ocShoppingpackgeDomain.setGoodsNum(ocShoppingpackgeDomain.getGoodsNum().add(ocShoppingGoodsReDomain.getGoodsCamount()));
                ocShoppingpackgeDomain.setGoodsWeight(ocShoppingpackgeDomain.getGoodsWeight().add(ocShoppingGoodsReDomain.getGoodsCweight()));
                ocShoppingpackgeDomain.setGoodsMoney(ocShoppingpackgeDomain.getGoodsMoney().add(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetNprice())));
                ocShoppingpackgeDomain.setPricesetRefrice(ocShoppingpackgeDomain.getPricesetRefrice().add(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetRefrice())));
                // The goods list may still be empty if the package was made without one, so it is
                // created here rather than appended to.
                if (ListUtil.isEmpty(ocShoppingpackgeDomain.getShoppingGoodsList())) {
                    List<OcShoppingGoodsDomain> shoppingGoodsList = new ArrayList<>();
                    shoppingGoodsList.add(ocShoppingGoodsReDomain);
                    ocShoppingpackgeDomain.setShoppingGoodsList(shoppingGoodsList);
                } else {
                    List<OcShoppingGoodsDomain> shoppingGoodsList = ocShoppingpackgeDomain.getShoppingGoodsList();
                    shoppingGoodsList.add(ocShoppingGoodsReDomain);
                }
            }
        }

        // Only the list is set on the result; no total or paging figures are filled in here.
        SupQueryResult<OcShoppingReDomain> rqlist = new SupQueryResult<>();
        rqlist.setList(ocShoppingReDomainList);
        return rqlist;
    }

    /**
     * Same fetch, enrichment and grouping as the overload above, but it passes makeEsByGoods a
     * fresh empty map in place of a caller-supplied one.
     */
    public SupQueryResult<OcShoppingReDomain> queryShoppingPage(Map<String, Object> map,HttpServletRequest request) {
        // oc接口
        SupQueryResult<OcShoppingGoodsReDomain> qlist = queryShoppingGoodsPage(map);
        // A null result or an empty list from the remote query ends the call with null, and the
        // result is logged first.
        if (null == qlist || ListUtil.isEmpty(qlist.getList())) {
            logger.error("queryShoppingPage.goodsList is null.1", JsonUtil.buildNormalBinder().toJson(qlist));
            return null;
        }
        // 查询ES
        List<OcShoppingGoodsReDomain> goodsList = this.makeEsByGoods(qlist.getList(), new HashMap<String, String>(),request);
        if (ListUtil.isEmpty(goodsList)) {
            logger.error("makeEs.goodsList is null.2", JsonUtil.buildNormalBinder().toJson(qlist));
            return null;
        }
        List<OcShoppingReDomain> ocShoppingReDomainList = new ArrayList<>();
        Map<String, OcShoppingReDomain> shoppingMap = new HashMap<>();
        Map<String, OcShoppingpackgeDomain> shoppingpackgeMap = new HashMap<>();
        OcShoppingReDomain ocShoppingReDomain;
        String key = "";
        String packKey = "";
        // Normalises each line's ShoppingGoodsPm and weight, stamps both codes on it, then updates
        // its group and its package, in the same order as the overload above.
        for (OcShoppingGoodsReDomain ocShoppingGoodsReDomain : goodsList) {
            if (StringUtils.isBlank(ocShoppingGoodsReDomain.getShoppingGoodsPm())) {
                ocShoppingGoodsReDomain.setShoppingGoodsPm("");
            }
            if(null == ocShoppingGoodsReDomain.getGoodsCweight()) {
                ocShoppingGoodsReDomain.setGoodsCweight(BigDecimal.ZERO);
            }

            // 以商品类型、memberCode、渠道编码、memberBcode、租户编码拼接为K
            key = ocShoppingGoodsReDomain.getGoodsType() + "-" + ocShoppingGoodsReDomain.getMemberCode() + "-" + ocShoppingGoodsReDomain.getChannelCode() + "-" + ocShoppingGoodsReDomain.getMemberBcode() + "-" + ocShoppingGoodsReDomain.getTenantCode();
            // Identical to the group key, so group and package always pair one to one and share a
            // code.
            packKey = ocShoppingGoodsReDomain.getGoodsType() + "-" + ocShoppingGoodsReDomain.getMemberCode() + "-" + ocShoppingGoodsReDomain.getChannelCode() + "-" + ocShoppingGoodsReDomain.getMemberBcode() + "-" + ocShoppingGoodsReDomain.getTenantCode();
            ocShoppingGoodsReDomain.setShoppingCode(key);
            ocShoppingGoodsReDomain.setShoppingpackgeCode(packKey);
            ocShoppingReDomain = shoppingMap.get(key);
            // Creation branch: the copy runs before the totals are set, so copied totals are
            // always overwritten by this line's figures.
            if (null == ocShoppingReDomain) {
                ocShoppingReDomain = new OcShoppingReDomain();
                try {
                    BeanUtils.copyAllPropertys(ocShoppingReDomain, ocShoppingGoodsReDomain);
                } catch (Exception e) {
                    logger.error("queryShoppingPage.copy ocShoppingReDomain ", e);
                }
                ocShoppingReDomain.setShoppingCamount(ocShoppingGoodsReDomain.getGoodsCamount());
                ocShoppingReDomain.setShoppingCweight(ocShoppingGoodsReDomain.getGoodsCweight());

                if(null == ocShoppingGoodsReDomain.getPricesetNprice()) {
                    ocShoppingGoodsReDomain.setPricesetNprice(BigDecimal.ZERO);
                }
                ocShoppingReDomain.setGoodsMoney(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetNprice()));
                if(null == ocShoppingGoodsReDomain.getPricesetRefrice()) {
                    ocShoppingGoodsReDomain.setPricesetRefrice(BigDecimal.ZERO);
                }
                ocShoppingReDomain.setPricesetRefrice(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetRefrice()));
                ocShoppingReDomainList.add(ocShoppingReDomain);

                ocShoppingReDomain.setShoppingCode(key);
                shoppingMap.put(key,ocShoppingReDomain);
            } else{
                if(null == ocShoppingGoodsReDomain.getPricesetNprice()) {
                    ocShoppingGoodsReDomain.setPricesetNprice(BigDecimal.ZERO);
                }
                if(null == ocShoppingGoodsReDomain.getPricesetRefrice()) {
                    ocShoppingGoodsReDomain.setPricesetRefrice(BigDecimal.ZERO);
                }
                ocShoppingReDomain.setShoppingCamount(ocShoppingReDomain.getShoppingCamount().add(ocShoppingGoodsReDomain.getGoodsCamount()));
                ocShoppingReDomain.setShoppingCweight(ocShoppingReDomain.getShoppingCweight().add(ocShoppingGoodsReDomain.getGoodsCweight()));
                ocShoppingReDomain.setGoodsMoney(ocShoppingReDomain.getGoodsMoney().add(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetNprice())));
                ocShoppingReDomain.setPricesetRefrice(ocShoppingReDomain.getPricesetRefrice().add(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetRefrice())));
            }

            // Package lookup happens after the group is settled, so the group's package list
            // exists when a new package must be attached to it.
            OcShoppingpackgeDomain ocShoppingpackgeDomain = shoppingpackgeMap.get(packKey);
            List<OcShoppingpackgeDomain> shoppingpackageList = ocShoppingReDomain.getShoppingpackageList();
            if (null == shoppingpackageList) {
                shoppingpackageList = new ArrayList<>();
                ocShoppingReDomain.setShoppingpackageList(shoppingpackageList);
            }
            if (null == ocShoppingpackgeDomain) {
                ocShoppingpackgeDomain = new OcShoppingpackgeDomain();
                ocShoppingpackgeDomain.setShoppingpackgeCode(packKey);
                try {
                    BeanUtils.copyAllPropertys(ocShoppingpackgeDomain, ocShoppingGoodsReDomain);
                } catch (Exception e) {
                    logger.error("queryShoppingPage.copy ocShoppingpackgeDomain ", e);
                }
                // The package code is set again after the copy, so whatever the copy carried over,
                // the package code is packKey.
                ocShoppingpackgeDomain.setShoppingpackgeCode(packKey);
                ocShoppingpackgeDomain.setGoodsNum(ocShoppingGoodsReDomain.getGoodsCamount());
                ocShoppingpackgeDomain.setGoodsWeight(ocShoppingGoodsReDomain.getGoodsCweight());

                if(null == ocShoppingGoodsReDomain.getPricesetNprice()) {
                    ocShoppingGoodsReDomain.setPricesetNprice(BigDecimal.ZERO);
                }
                ocShoppingpackgeDomain.setGoodsMoney(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetNprice()));
                if(null == ocShoppingGoodsReDomain.getPricesetRefrice()) {
                    ocShoppingGoodsReDomain.setPricesetRefrice(BigDecimal.ZERO);
                }
                ocShoppingpackgeDomain.setPricesetRefrice(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetRefrice()));

                shoppingpackageList.add(ocShoppingpackgeDomain);

                if (ListUtil.isEmpty(ocShoppingpackgeDomain.getShoppingGoodsList())) {
                    List<OcShoppingGoodsDomain> shoppingGoodsList = new ArrayList<>();
                    shoppingGoodsList.add(ocShoppingGoodsReDomain);
                    ocShoppingpackgeDomain.setShoppingGoodsList(shoppingGoodsList);
                }
                shoppingpackgeMap.put(packKey,ocShoppingpackgeDomain);
            } else {
                ocShoppingpackgeDomain.setGoodsNum(ocShoppingpackgeDomain.getGoodsNum().add(ocShoppingGoodsReDomain.getGoodsCamount()));
                ocShoppingpackgeDomain.setGoodsWeight(ocShoppingpackgeDomain.getGoodsWeight().add(ocShoppingGoodsReDomain.getGoodsCweight()));
                ocShoppingpackgeDomain.setGoodsMoney(ocShoppingpackgeDomain.getGoodsMoney().add(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetNprice())));
                ocShoppingpackgeDomain.setPricesetRefrice(ocShoppingpackgeDomain.getPricesetRefrice().add(ocShoppingGoodsReDomain.getGoodsCamount().multiply(ocShoppingGoodsReDomain.getPricesetRefrice())));
                if (ListUtil.isEmpty(ocShoppingpackgeDomain.getShoppingGoodsList())) {
                    List<OcShoppingGoodsDomain> shoppingGoodsList = new ArrayList<>();
                    shoppingGoodsList.add(ocShoppingGoodsReDomain);
                    ocShoppingpackgeDomain.setShoppingGoodsList(shoppingGoodsList);
                } else {
                    List<OcShoppingGoodsDomain> shoppingGoodsList = ocShoppingpackgeDomain.getShoppingGoodsList();
                    shoppingGoodsList.add(ocShoppingGoodsReDomain);
                }
            }
        }

        // Wraps the grouped list in a fresh result; callers must treat a null return as an empty
        // cart.
        SupQueryResult<OcShoppingReDomain> rqlist = new SupQueryResult<>();
        rqlist.setList(ocShoppingReDomainList);
        return rqlist;
    }


    /**
     * 查询ES数据
     */
    public List<OcShoppingGoodsReDomain> makeEs(List<OcShoppingGoodsReDomain> goodsList, Map<String, String> fcode) {
        // Enriches lines by SKU code: it resets their states, looks every SKU up in one search
        // call, copies SKU data onto matching lines, records freight template codes into fcode and
        // sets each line's dataState. It returns null for empty input and otherwise the same list,
        // changed in place.
        if (ListUtil.isEmpty(goodsList)) {
            return null;
        }
        // skuCodeStr becomes a comma-joined list of codes such as "S1,S2,S3", and tenantCode ends
        // up holding the tenant of the last line, which the single lookup uses for all lines.
        String skuCodeStr = "";
        String tenantCode = "";
        Map<String, OcShoppingGoodsReDomain> shoppingGoodsMap = new HashMap<>();
        for (OcShoppingGoodsReDomain ocShoppingGoodsReDomain : goodsList) {
            tenantCode = ocShoppingGoodsReDomain.getTenantCode();
            // A comma is added only once the string is non-blank, so the list has no leading
            // separator.
            if (StringUtils.isNotBlank(skuCodeStr)) {
                skuCodeStr += ",";
            }
            skuCodeStr += ocShoppingGoodsReDomain.getSkuCode();
            // Lines that share a SKU code overwrite each other in the map, so only the last such
            // line receives SKU data and a new state.
            shoppingGoodsMap.put(ocShoppingGoodsReDomain.getSkuCode(), ocShoppingGoodsReDomain);
            // Every line not already at 3 starts at 2; getDataState must be non-null here.
            if (3 != ocShoppingGoodsReDomain.getDataState().intValue()) {
                ocShoppingGoodsReDomain.setDataState(2);
            }
        }



        List<RsSkuReDomain> reSkuListBySkuNo = searchengineService.findReSkuListBySkuCode(skuCodeStr, tenantCode);

        if (ListUtil.isNotEmpty(reSkuListBySkuNo)) {
            for (RsSkuReDomain rsSkuReDomain : reSkuListBySkuNo) {
                // The caller's fcode map is filled as a side effect, keyed by SKU code, and only
                // when a freight template code is present.
                if (StringUtils.isNotBlank(rsSkuReDomain.getFreightTemCode())) {
                    fcode.put(rsSkuReDomain.getSkuCode(), rsSkuReDomain.getFreightTemCode());
                }
                OcShoppingGoodsReDomain ocShoppingGoodsReDomain = shoppingGoodsMap.get(rsSkuReDomain.getSkuCode());
                if (null != ocShoppingGoodsReDomain) {
                    try {
                        // Only non-null SKU properties are copied onto the line; a copy failure is
                        // swallowed and the state checks still run.
                        BeanUtils.copyAllPropertysNotNull(ocShoppingGoodsReDomain, rsSkuReDomain);
                    } catch (Exception ex) {
                    }
                    // State trace for one line: it was reset to 2, and a SKU DataOpbillstate of 1
                    // moves it to 0, while 0 leaves it at 2. A line whose state was not 2 when
                    // these checks run keeps its state here.
                    if (2 == ocShoppingGoodsReDomain.getDataState().intValue() && 1 == rsSkuReDomain.getDataOpbillstate().intValue()) {
                        //显示商品状态
                        ocShoppingGoodsReDomain.setDataState(0);
                    }
                    if (2 == ocShoppingGoodsReDomain.getDataState().intValue() && 0 == rsSkuReDomain.getDataOpbillstate().intValue()) {
                        //显示商品状态
                        ocShoppingGoodsReDomain.setDataState(2);
                    }
                    // A supply number of zero or less forces state 3 whatever the steps above set;
                    // GoodsSupplynum must be non-null after the copy.
                    if (ocShoppingGoodsReDomain.getGoodsSupplynum().compareTo(BigDecimal.ZERO) <= 0) {
                        //显示商品状态
                        ocShoppingGoodsReDomain.setDataState(3);
                    }
                }

            }
        }
        // Lines with no SKU match keep the state from the reset loop, 2 or 3.
        return goodsList;
    }

    /**
     * 判断商品状态
     */
    public List<OcShoppingGoodsReDomain> makeEsByGoods(List<OcShoppingGoodsReDomain> goodsList, Map<String, String> fcode,HttpServletRequest request) {
        // Enriches lines by goods code through the search engine and sets a display dataState on
        // each. It returns null for empty input and otherwise the same list, changed in place; the
        // fcode map is not written here.
        if (ListUtil.isEmpty(goodsList)) {
            return null;
        }
        // Blank goods codes are left out of the search, while duplicates are kept as they appear.
        List<String> goodsCodeList = new ArrayList<>();
        for (OcShoppingGoodsReDomain ocShoppingGoodsReDomain : goodsList) {
            // Resets every line not already at 3 to 2 before any data arrives; the final state is
            // settled in the loop further down.
            if (3 != ocShoppingGoodsReDomain.getDataState().intValue()) {
                ocShoppingGoodsReDomain.setDataState(2);
            }
            if (StringUtils.isNotBlank(ocShoppingGoodsReDomain.getGoodsCode())) {
                goodsCodeList.add(ocShoppingGoodsReDomain.getGoodsCode());
            }
        }




        Map<String, RsSkuReDomain> skuMap = new HashMap<>();
        Map<String, RsResourceGoodsReDomain> goodsMap = new HashMap<>();
        // A failed search is logged and leaves the result null, so every line then falls into the
        // no-SKU branch and ends at state 2.
        List<RsResourceGoodsReDomain> rsResourceGoodsReDomainListByGoodsCode = null;
        try{
             rsResourceGoodsReDomainListByGoodsCode = findRsResourceGoodsReDomainListByGoodsCode(goodsCodeList,request);
        } catch (Exception e) {
            logger.error("queryShoppingPage makeEsByGoods is null",e);
        }

        if (ListUtil.isNotEmpty(rsResourceGoodsReDomainListByGoodsCode)) {
            for (RsResourceGoodsReDomain rsResourceGoodsReDomain : rsResourceGoodsReDomainListByGoodsCode) {
                 if (ListUtil.isNotEmpty(rsResourceGoodsReDomain.getRsSkuDomainList())) {
                     for (RsSkuReDomain rsSkuReDomain : rsResourceGoodsReDomain.getRsSkuDomainList()) {
                         // SKUs are indexed by SKU code and tenant joined with "-", so equal SKU
                         // codes under different tenants stay apart; a repeated key keeps the last
                         // SKU.
                         skuMap.put(rsSkuReDomain.getSkuCode() + "-" + rsSkuReDomain.getTenantCode(), rsSkuReDomain);
                     }
                 }
                 // Goods are indexed by goods code and tenant, and this lookup is independent of
                 // the SKU map.
                 goodsMap.put(rsResourceGoodsReDomain.getGoodsCode() + "-" + rsResourceGoodsReDomain.getTenantCode(), rsResourceGoodsReDomain);
            }
        }

        if (ListUtil.isNotEmpty(goodsList)) {
            for(OcShoppingGoodsReDomain  shoppingGoodsReDomain : goodsList){
                // Each line is matched by its own SKU code and tenant, and by its goods code and
                // tenant.
                RsSkuReDomain rsSkuReDomain = skuMap.get(shoppingGoodsReDomain.getSkuCode() + "-" + shoppingGoodsReDomain.getTenantCode());
                RsResourceGoodsReDomain rsResourceGoodsReDomain = goodsMap.get(shoppingGoodsReDomain.getGoodsCode() + "-" + shoppingGoodsReDomain.getTenantCode());

                // Only a matched SKU lets the line take SKU data and move from state 2 to 0; the
                // goods flag is checked only inside this branch.
                if(null != rsSkuReDomain) {
                    try {
                        BeanUtils.copyAllPropertysNotNull(shoppingGoodsReDomain, rsSkuReDomain);
                    } catch (Exception ex) {
                    }

                    // Trace for a line reset to 2 whose SKU has DataOpbillstate 1: it becomes 0,
                    // and the next check, which needs state 2, then leaves it alone.
                    if (2 == shoppingGoodsReDomain.getDataState().intValue() && 1 == rsSkuReDomain.getDataOpbillstate().intValue()) {
                        //显示商品状态
                        shoppingGoodsReDomain.setDataState(0);
                    }
                    if (2 == shoppingGoodsReDomain.getDataState().intValue() && 0 == rsSkuReDomain.getDataOpbillstate().intValue()) {
                        //显示商品状态
                        shoppingGoodsReDomain.setDataState(2);
                    }
                    // Zero or negative supply forces 3 even after the move to 0; GoodsSupplynum
                    // must be non-null after the copy.
                    if (shoppingGoodsReDomain.getGoodsSupplynum().compareTo(BigDecimal.ZERO) <= 0) {
                        //显示商品状态
                        shoppingGoodsReDomain.setDataState(3);
                    }
                    // A matched goods record with FlagAddCar 1 also forces 3, overriding 0;
                    // FlagAddCar must be non-null whenever the goods record is found.
                    if (null != rsResourceGoodsReDomain && 1 == rsResourceGoodsReDomain.getFlagAddCar().intValue()) {
                        shoppingGoodsReDomain.setDataState(3);
                    }
                }else{
                    shoppingGoodsReDomain.setDataState(2);
                }
            }
        }
        return goodsList;
    }

    /**
     * The lookup criteria go over as one JSON map, so the remote side decides which keys it reads.
     */
    public OcShoppingReDomain getShoppingByCode(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.getShoppingByCode");
        pmap.putParamToJson("map", map);
        return (OcShoppingReDomain) htmlIBaseService.senReObject(pmap, OcShoppingReDomain.class);
    }

    /**
     * Deletes using whatever criteria the map holds, sent as JSON.
     */
    public HtmlJsonReBean delShoppingByCode(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.delShoppingByCode");
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Sends the whole shopping domain for the cart-order call and returns the remote outcome bean.
     */
    public HtmlJsonReBean saveShoppingCartOrder(OcShoppingDomain ocShoppingDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.saveShoppingCartOrder");
        pmap.putParamToJson("ocShoppingDomain", ocShoppingDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean insertShoppingGoods(OcShoppingGoodsDomain ocShoppingGoodsDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.insertShoppingGoods");
        pmap.putParamToJson("ocShoppingGoodsDomain", ocShoppingGoodsDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * The whole list goes over in one JSON parameter, so the batch is a single remote call.
     */
    public HtmlJsonReBean insertBatchShoppingGoods(List<OcShoppingGoodsDomain> ocShoppingGoodsDomainList) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.insertBatchShoppingGoods");
        pmap.putParamToJson("ocShoppingGoodsDomainList", ocShoppingGoodsDomainList);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean saveShoppingGoods(OcShoppingGoodsDomain ocShoppingGoodsDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.saveShoppingGoods");
        pmap.putParamToJson("ocShoppingGoodsDomain", ocShoppingGoodsDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Same shape as updateShoppingState, but keyed by the cart line id.
     */
    public HtmlJsonReBean updateShoppingGoodsState(Integer shoppingGoodsId, Integer dataState, Integer oldDataState) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShoppingGoodsState");
        pmap.putParam("shoppingGoodsId", shoppingGoodsId);
        pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean updateShoppingGoods(OcShoppingGoodsDomain ocShoppingGoodsDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShoppingGoods");
        pmap.putParamToJson("ocShoppingGoodsDomain", ocShoppingGoodsDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean deleteShoppingGoods(Integer shoppingGoodsId) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.deleteShoppingGoods");
        pmap.putParam("shoppingGoodsId", shoppingGoodsId);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * The ids go over as one JSON list in a single request.
     */
    public HtmlJsonReBean deleteShoppingGoodsBatch(List<Integer> idList) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.deleteShoppingGoodsBatch");
        pmap.putParamToJson("idList", idList);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Codes go over as a JSON list and the tenant as a plain parameter, so all codes are treated
     * under that one tenant.
     */
    public HtmlJsonReBean deleteShoppingGoodsBatchByCode(List<String> codeList, String tenantCode) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.deleteShoppingGoodsBatchByCode");
        pmap.putParamToJson("codeList", codeList);
        pmap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * goodsNum is sent under the key "amount", and goodsDay is always sent explicitly as null.
     */
    public HtmlJsonReBean updateShoppingGoodsNum(Integer shoppingGoodsId, BigDecimal goodsNum, BigDecimal goodWeight) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShoppingGoodsNum");
        pmap.putParam("shoppingGoodsId", shoppingGoodsId);
        pmap.putParam("amount", goodsNum);
        pmap.putParam("goodWeight", goodWeight);
        pmap.putParam("goodsDay", null);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Same as updateShoppingGoodsNum but addresses the line by code plus tenant instead of by id.
     */
    public HtmlJsonReBean updateShoppingGoodsNumByCode(String shoppingGoodsCode, BigDecimal goodsNum, BigDecimal goodWeight, String tenantCode) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShoppingGoodsNumByCode");
        pmap.putParam("shoppingGoodsCode", shoppingGoodsCode);
        pmap.putParam("amount", goodsNum);
        pmap.putParam("goodWeight", goodWeight);
        pmap.putParam("goodsDay", null);
        pmap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Adds countsLimit to the code-based quantity update and goes to a separate remote API.
     */
    public HtmlJsonReBean updateShoppingGoodsNumByCodeAndCheckLimit(String shoppingGoodsCode, BigDecimal goodsNum, BigDecimal goodWeight, String tenantCode,Integer countsLimit) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShoppingGoodsNumByCodeAndCheckLimit");
        pmap.putParam("shoppingGoodsCode", shoppingGoodsCode);
        pmap.putParam("amount", goodsNum);
        pmap.putParam("goodWeight", goodWeight);
        pmap.putParam("goodsDay", null);
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("countsLimit", countsLimit);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Each GoodsNumDomain in the list is sent together in one JSON parameter.
     */
    public HtmlJsonReBean updateShoppingGoodsNumBatch(List<GoodsNumDomain> goodsList) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShoppingGoodsNumBatch");
        pmap.putParamToJson("goodsList", goodsList);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Raw cart line query used by both queryShoppingPage overloads; sendReSupObject maps the reply
     * into a SupQueryResult of OcShoppingGoodsReDomain.
     */
    public SupQueryResult<OcShoppingGoodsReDomain> queryShoppingGoodsPage(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.queryShoppingGoodsPage");
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendReSupObject(pmap, OcShoppingGoodsReDomain.class);
    }

    public OcShoppingGoodsReDomain getShoppingGoodsByCode(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.getShoppingGoodsByCode");
        pmap.putParamToJson("map", map);
        return (OcShoppingGoodsReDomain) htmlIBaseService.senReObject(pmap, OcShoppingGoodsReDomain.class);
    }

    /**
     * Deletes cart lines matching the JSON criteria map and returns the outcome bean.
     */
    public HtmlJsonReBean delShoppingGoodsByCode(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.delShoppingGoodsByCode");
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * contractTypepro goes as a plain parameter beside the JSON shopping domain.
     */
    public HtmlJsonReBean saveContractByOcShopping(OcShoppingDomain ocShoppingDomain,String contractTypepro) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.saveContractByOcShopping");
        pmap.putParamToJson("ocShoppingDomain", ocShoppingDomain);
        pmap.putParam("contractTypepro",contractTypepro);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * getForList deserialises the reply into a list of OcShoppingReDomain; terminalType is sent as
     * a plain parameter.
     */
    public List<OcShoppingReDomain> queryShoppingToContract(List<Integer> shoppingGoodsIdList,String terminalType) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.queryShoppingToContract");
        pmap.putParamToJson("shoppingGoodsIdList", shoppingGoodsIdList);
        pmap.putParam("terminalType",terminalType);
        return htmlIBaseService.getForList(pmap,OcShoppingReDomain.class );
    }

    /**
     * Sends the contract and the cart line ids together, each as its own JSON parameter, in a
     * single call.
     */
    public HtmlJsonReBean saveContractByDel(OcContractDomain ocContractDomain, List<Integer> shoppingGoodsIdList) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.saveContractByDel");
        pmap.putParamToJson("ocContractDomain", ocContractDomain);
        pmap.putParamToJson("shoppingGoodsIdList", shoppingGoodsIdList);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean updateShoppingGoodsPmInfo(Integer shoppingGoodsId, String promotionCode) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShoppingGoodsPmInfo");
        pmap.putParam("shoppingGoodsId", shoppingGoodsId);
        pmap.putParam("promotionCode", promotionCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Targets one line by id within the shopping code of the given member.
     */
    public HtmlJsonReBean updateShoppingGoodsCheckState(String memberCode, String shoppingCode, Integer shoppingGoodsId, Integer checkState) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShoppingGoodsCheckState");
        pmap.putParam("memberCode", memberCode);
        pmap.putParam("shoppingCode", shoppingCode);
        pmap.putParam("shoppingGoodsId", shoppingGoodsId);
        pmap.putParam("checkState", checkState);

        return htmlIBaseService.sendMesReBean(pmap);
    }

    /**
     * Line ids travel as a single string rather than a list, under shoppingGoodsIdStr.
     */
    public HtmlJsonReBean updateShoppingGoodsListCheckState(String memberCode, String shoppingCode, String shoppingGoodsIdStr, Integer checkState) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.shopping.updateShoppingGoodsListCheckState");
        pmap.putParam("memberCode", memberCode);
        pmap.putParam("shoppingCode", shoppingCode);
        pmap.putParam("shoppingGoodsIdStr", shoppingGoodsIdStr);
        pmap.putParam("checkState", checkState);
        return htmlIBaseService.sendMesReBean(pmap);
    }


    /**
     * Overrides the OcService method and calls the contract API, not a shopping API; each element
     * comes back as an untyped Map.
     */
    @Override
    public List<Map> queryUserContractGoodsNumM(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap("oc.contract.queryUserContractGoodsNum");
        pmap.putParamToJson("map", map);
        return htmlIBaseService.getForList(pmap, Map.class);
    }


    /**
     * Builds a search for SKU documents: an exact channel filter derived from the request's
     * merchant, an exact goods-code filter and the tenant from the request. It then copies each
     * hit into an RsResourceGoodsReDomain.
     */
    private List<RsResourceGoodsReDomain> findRsResourceGoodsReDomainListByGoodsCode(List<String> goodsCodeList,HttpServletRequest request) {
        List<RsResourceGoodsReDomain> list = new ArrayList<>();
        List<AccurateQueryDomain> accurateQueryList = new ArrayList<>();
        // The channel is resolved from the merchant code found on the request; a blank result adds
        // no channel filter.
        String channelCode = BaseInterUtil.getChannelByMemCc(BaseInterUtil.getMerchantCode(request), request);
        if (StringUtils.isNotBlank(channelCode)) {
            AccurateQueryDomain accurateQueryDomain = new AccurateQueryDomain();
            accurateQueryDomain.setAccurateField("channelCode.keyword");
            accurateQueryDomain.setAccurateFieldValue(channelCode);
            accurateQueryList.add(accurateQueryDomain);
        }
        SearchDomain searchDomain = new SearchDomain();
        // With an empty code list no goods filter is added, and the search is then limited only by
        // channel and tenant.
        if (CollectionUtils.isNotEmpty(goodsCodeList)) {
            AccurateQueryDomain accurateQueryDomain = new AccurateQueryDomain();
            accurateQueryDomain.setAccurateField("goodsCode.keyword");
            accurateQueryDomain.setAccurateFieldValues(goodsCodeList);
            accurateQueryList.add(accurateQueryDomain);
        }

        searchDomain.setBizType("sku");
        searchDomain.setTenantCode(BaseInterUtil.getTenantCode(request));

        // A single page of up to 10000 rows is requested, so any hits beyond that are not
        // returned.
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("page", 1);
        pageMap.put("rows", 10000);
        searchDomain.setPageMap(pageMap);

        searchDomain.setAccurateQueryList(accurateQueryList);

        logger.info("makeEsByGoods.find.searchDomain.", JsonUtil.buildNonNullBinder().toJson(searchDomain));
        // One search call serves all the lines of a cart listing.
        ReturnBean returnBean = searchengineService.find(searchDomain);
        // Each source entry is copied into a new object; if a copy fails it is logged and the
        // partly filled object is still returned in the list.
        if (null != returnBean && !CollectionUtils.isEmpty(returnBean.getSourcelist())) {
            list = returnBean.getSourcelist().stream().map(e -> {
                RsResourceGoodsReDomain resourceGoodsReDomain = new RsResourceGoodsReDomain();
                try {
                    BeanUtils.copyAllPropertys(resourceGoodsReDomain, e);
                } catch (Exception exception){
                    logger.error("makeEsByGoods.findRsResourceGoodsReDomainListByGoodsCode.error",exception);
                }

                return resourceGoodsReDomain;
            }).collect(Collectors.toList());
        }
        // Returns an empty list rather than null when the search finds nothing.
        return list;
    }
}
