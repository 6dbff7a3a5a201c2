/*
 * Holds a success flag plus a message that starts empty. It has the same two fields as
 * THSurePayRes but is its own type.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 评分返回
 */
public class THStarratingRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
