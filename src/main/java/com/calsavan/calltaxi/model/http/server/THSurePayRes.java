/*
 * Holds a success flag plus a message that starts empty. It has the same fields as THStarratingRes
 * and THPassUpRes but is its own type.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 用户确认支付返回
 */
public class THSurePayRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
