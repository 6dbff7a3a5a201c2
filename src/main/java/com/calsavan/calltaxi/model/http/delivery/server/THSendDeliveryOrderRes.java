/*
 * Reply to sendDeliveryOrder: success, msg, an int orderid, and a udpip and udpport pair. The pair
 * is "" and 0 unless the reply supplies them.
 */
package com.calsavan.calltaxi.model.http.delivery.server;

import com.calsavan.calltaxi.model.http.server.TAHttpJsonRes;

/**
 * 同城快递发订单返回
 */
public class THSendDeliveryOrderRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    private int orderid;
    private String udpip = "";
    private int udpport;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getOrderid() {
        return orderid;
    }

    public String getUdpip() {
        return udpip;
    }

    public int getUdpport() {
        return udpport;
    }
}
