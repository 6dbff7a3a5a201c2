/*
 * Holds a success flag and a message, plus driver and car strings: drivername, carno, drivercyzgz,
 * addr and photourl, each starting empty. Its name starts with T rather than TH, yet it extends
 * the same TAHttpJsonRes as the other replies.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 车辆认证返回
 */
public class TVehicleCertificationRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    private String drivername = "";
    private String carno = "";
    private String drivercyzgz = "";
    private String addr = "";
    private String photourl = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getDrivername() {
        return drivername;
    }

    public String getCarno() {
        return carno;
    }

    public String getDrivercyzgz() {
        return drivercyzgz;
    }

    public String getAddr() {
        return addr;
    }

    public String getPhotourl() {
        return photourl;
    }
}
