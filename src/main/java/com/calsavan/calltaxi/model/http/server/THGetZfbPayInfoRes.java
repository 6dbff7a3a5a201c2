/*
 * Holds a success flag, a message and the rv string, all read-only. Both strings start empty, so
 * unset values come back as "" rather than null.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 获取支付宝支付信息返回, rv 为支付宝订单串
 */
public class THGetZfbPayInfoRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    private String rv = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getRv() {
        return rv;
    }
}
