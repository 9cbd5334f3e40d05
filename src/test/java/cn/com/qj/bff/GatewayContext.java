package cn.com.qj.bff;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import stubs.GatewayStub;

/**
 * Starts the gateway stand-in once in this JVM on a free port, points bff.gateway.url at it,
 * and creates the Spring context as the services' callers do.
 */
public final class GatewayContext {

    /**
     * Kept so a test that repoints bff.gateway.url can restore it afterwards.
     */
    public static final String GATEWAY_URL;

    private static final AnnotationConfigApplicationContext CONTEXT;

    static {
        try {
            // Port 0 lets the stub pick a free port. The static block runs once per JVM, so every
            // test shares one stub and its state.
            GATEWAY_URL = "http://127.0.0.1:" + new GatewayStub("stubs/seed.json").start(0) + "/gateway";
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions. A failure here makes every
            // later use of this class fail too.
            throw new IllegalStateException(e);
        }
        // A system property outranks bff.properties in Spring's Environment, and the service reads
        // it on each call.
        System.setProperty("bff.gateway.url", GATEWAY_URL);
        CONTEXT = new AnnotationConfigApplicationContext("cn.com.qj.bff");
    }

    public static <T> T bean(Class<T> type) {
        return CONTEXT.getBean(type);
    }
}
