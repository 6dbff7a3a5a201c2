/*
 * Cancel reply with two text fields, msg and message. Both start as "", so a reply that fills only
 * one leaves the other empty.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 取消订单返回 (网约车: message)
 */
public class THCancelOrderByOrderIdRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    private String message = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }
}
