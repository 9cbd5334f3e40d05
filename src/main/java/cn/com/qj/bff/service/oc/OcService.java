/*
 * Abstract base that leaves queryUserContractGoodsNumM, a query taking a map and returning a list
 * of maps, to subclasses.
 */
package cn.com.qj.bff.service.oc;

import cn.com.qj.bff.common.send.SupperFacade;

import java.util.List;
import java.util.Map;

public abstract class OcService extends SupperFacade {

    public abstract List<Map> queryUserContractGoodsNumM(Map<String, Object> map);
}
