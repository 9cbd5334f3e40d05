/*
 * Plain bean for a gateway reply: a success flag, an error code, a message and a payload, with no
 * logic of its own.
 */
package cn.com.qj.bff.core.bean;

/**
 * 网关的应答
 */
public class HtmlJsonReBean {

    /**
     * This is a primitive boolean, so it starts as false and a bean whose setter was never called
     * reads as failed.
     */
    private boolean success;

    private String errorCode;

    private String msg;

    /**
     * Declared as Object, so callers must cast it to the type they expect. It stays null until
     * set.
     */
    private Object dataObj;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getDataObj() {
        return dataObj;
    }

    public void setDataObj(Object dataObj) {
        this.dataObj = dataObj;
    }
}
