/*
 * Carries a fee reply made of a success flag, a callfee amount and a message, each with a plain
 * accessor. When it is built by the inherited json2Obj, absent keys leave false, 0.0 and an empty
 * message rather than null.
 */
package com.calsavan.calltaxi.model.http.server;

public class THGetDaijiaMoneyRes extends TAHttpJsonRes {

    private boolean success;
    private double  callfee;
    private String  msg = "";

    @Override
    public String toString() {
        return "THGetDaijiaMoneyRes [success=" + success + ", callfee="
                + callfee + ", msg=" + msg + "]";
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public double getCallfee() {
        return callfee;
    }

    public void setCallfee(double callfee) {
        this.callfee = callfee;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
