/*
 * Carries only a message string, empty by default, and no success flag.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 设置拼车行驶方向返回
 */
public class THSetCarPoolDirectionRes extends TAHttpJsonRes {

    private String msg = "";

    public String getMsg() {
        return msg;
    }
}
