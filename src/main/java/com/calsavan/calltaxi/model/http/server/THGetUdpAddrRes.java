/*
 * Holds a UDP host string and an int port, with no success flag; an unset port reads as 0.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 获取UDP地址返回
 */
public class THGetUdpAddrRes extends TAHttpJsonRes {

    private String udpip = "";
    private int udpport;

    public String getUdpip() {
        return udpip;
    }

    public int getUdpport() {
        return udpport;
    }
}
