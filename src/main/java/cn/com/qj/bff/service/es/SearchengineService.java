/*
 * Spring service that forwards search calls through the inherited htmlIBaseService. Each method
 * builds a PostParamMap under a fixed API code, adds its arguments, and sends it. find expects one
 * ReturnBean back, while findReSkuListBySkuCode expects a list of RsSkuReDomain.
 */
package cn.com.qj.bff.service.es;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.common.send.SupperFacade;
import cn.com.qj.bff.domain.es.ReturnBean;
import cn.com.qj.bff.domain.es.SearchDomain;
import cn.com.qj.bff.domain.rs.RsSkuReDomain;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SearchengineService extends SupperFacade {

    public ReturnBean find(SearchDomain searchDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap("es.searchengine.find");
        // The whole domain travels as one JSON string parameter. A null domain is sent as a null
        // value.
        pmap.putParamToJson("searchDomain", searchDomain);
        return (ReturnBean) htmlIBaseService.senReObject(pmap, ReturnBean.class);
    }

    public List<RsSkuReDomain> findReSkuListBySkuCode(String skuCodes, String tenantCode) {
        PostParamMap<String, Object> pmap = new PostParamMap("es.searchengine.findReSkuListBySkuCode");
        // skuCodes goes unchanged as a single string under the singular key skuCode.
        pmap.putParam("skuCode", skuCodes);
        pmap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.getForList(pmap, RsSkuReDomain.class);
    }
}
