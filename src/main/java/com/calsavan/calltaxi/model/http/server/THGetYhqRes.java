/*
 * Holds a success flag, a message, a typename string and a list of TJYhqInfo rows. The strings
 * start empty and the list starts null.
 */
package com.calsavan.calltaxi.model.http.server;

import java.util.ArrayList;

/**
 * 获取优惠券返回
 */
public class THGetYhqRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    /**
     * Declared as ArrayList rather than List, and null until set, so getRows can return null.
     */
    private ArrayList<TJYhqInfo> rows = null;
    private String typename = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<TJYhqInfo> getRows() {
        return rows;
    }

    public String getTypename() {
        return typename;
    }
}
