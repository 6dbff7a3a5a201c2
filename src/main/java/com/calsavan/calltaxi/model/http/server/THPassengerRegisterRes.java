/*
 * Holds a success flag and a message, plus the unique_code and token strings, each starting empty.
 * The underscore in unique_code carries into its getter's name.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 乘客注册返回
 */
public class THPassengerRegisterRes extends TAHttpJsonRes {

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
