/*
 * A mutable reply envelope; success defaults to false, so an unset flag reads as failure.
 */
package com.raldanor.baimeizhibo.bean;

/**
 * The envelope of the OkGo replies; data holds the payload's JSON text.
 */
public class RootBean {

    private boolean success;
    private String msg;
    /**
     * Callers must parse this text a second time into their own types; a null here means no
     * payload was set.
     */
    private String data;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
