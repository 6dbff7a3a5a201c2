/*
 * Reply to getOrderCost: success, msg and pay_fee. The fee is kept as text, not a number, and
 * defaults to "".
 */
package com.calsavan.calltaxi.model.http.delivery.server;

import com.calsavan.calltaxi.model.http.server.TAHttpJsonRes;

/**
 * 获取同城快递费用返回
 */
public class THGetOrderCostRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    private String pay_fee = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getPay_fee() {
        return pay_fee;
    }
}
