/*
 * Stand-in for the laser platform framework's ApiException (not served by any registry):
 * the members this project calls, nothing more.
 */
package com.yqbsoft.laser.service.esb.core;

public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
