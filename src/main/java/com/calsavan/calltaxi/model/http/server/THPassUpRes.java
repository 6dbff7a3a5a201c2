/*
 * Holds just a success flag and a message; the message starts as an empty string.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 位置报到返回
 */
public class THPassUpRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
