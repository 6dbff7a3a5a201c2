/*
 * Reply to completeOrder: a success flag and msg. Both are read-only here, and msg defaults to "".
 */
package com.calsavan.calltaxi.model.http.delivery.server;

import com.calsavan.calltaxi.model.http.server.TAHttpJsonRes;

/**
 * 完成快递订单返回
 */
public class THCompleteOrderRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
