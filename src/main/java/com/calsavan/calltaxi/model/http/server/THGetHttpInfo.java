/*
 * Read-only reply holding a success flag, a message and a result string. Both strings start empty,
 * not null.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * MCU 查询服务站点的返回, result 为 Base64 编码的 THGetBaseData
 */
public class THGetHttpInfo extends TAHttpJsonRes {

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
