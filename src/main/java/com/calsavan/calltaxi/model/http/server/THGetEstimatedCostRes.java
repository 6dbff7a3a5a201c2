/*
 * Estimate reply: success, msg, note, callfee as text, and totalprice as an int. totalprice is 0
 * when the reply leaves it out.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 预估价返回 (网约车: totalprice, 单位分)
 */
public class THGetEstimatedCostRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    private String note = "";
    private String callfee = "";
    private int totalprice;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getNote() {
        return note;
    }

    public String getCallfee() {
        return callfee;
    }

    public int getTotalprice() {
        return totalprice;
    }
}
