/*
 * Base class for gateway-calling services. It gives each subclass a logger named after its runtime
 * class and an injected HtmlIBaseService.
 */
package cn.com.qj.bff.common.send;

import cn.com.qj.bff.common.service.HtmlIBaseService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class SupperFacade {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    protected HtmlIBaseService htmlIBaseService;
}
