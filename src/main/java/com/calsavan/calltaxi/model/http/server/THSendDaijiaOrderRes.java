/*
 * Holds a success flag, a message, an int orderid and a UDP address split into udpip and udpport.
 * Unset numbers read as 0 and unset strings as "".
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 代驾发送订单返回
 */
public class THSendDaijiaOrderRes extends TAHttpJsonRes {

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
