/*
 * Same shape as THGetHttpInfo: a success flag, a message and a result string. Both strings start
 * empty instead of null.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * MCU 查询软件版本的返回, result 为 Base64 编码的 TSoftVersion
 */
public class THGetUpdRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    private String result = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
