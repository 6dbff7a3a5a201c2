/*
 * Reply to getCurrOrder: success, an int calltype and an int orderid, all 0 or false when absent.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 获取正在进行中的订单返回
 */
public class THGetCurrOrderRes extends TAHttpJsonRes {

    private boolean success;
    private int calltype;
    private int orderid;

    public boolean isSuccess() {
        return success;
    }

    public int getCalltype() {
        return calltype;
    }

    public int getOrderid() {
        return orderid;
    }
}
