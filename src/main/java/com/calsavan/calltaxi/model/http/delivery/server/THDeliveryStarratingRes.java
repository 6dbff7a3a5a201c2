/*
 * Reply to deliveryStarrating: a success flag and msg. Neither has a setter here.
 */
package com.calsavan.calltaxi.model.http.delivery.server;

import com.calsavan.calltaxi.model.http.server.TAHttpJsonRes;

/**
 * 快递评分返回
 */
public class THDeliveryStarratingRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
