/*
 * Login reply: success, msg, unique_code and token. All are read-only here, and the strings are ""
 * when absent.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * APP登录返回
 */
public class THAppLoginRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    private String unique_code = "";
    private String token = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public String getToken() {
        return token;
    }
}
