/*
 * Delivery request for sendDeliveryOrder, with THSendDeliveryOrderRes as the reply class, marked
 * TIDeliveryModel. It carries the start and destination as text plus their coordinate pairs, the
 * item's name, size, price and level, and the sender's and receiver's names and phones. It also
 * carries a note, an int yj, a float tip and an int pushDst. Text fields start as "" and numbers
 * as 0. Getters exist only for addr, dest, objSize, objPrice and objLevel.
 */
package com.calsavan.calltaxi.model.http.delivery.client;

import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.delivery.server.THSendDeliveryOrderRes;

/**
 * 同城快递发订单
 */
@THttpAnno(desc = "同城快递发订单", reqType = "sendDeliveryOrder", resClass = THSendDeliveryOrderRes.class)
public class THSendDeliveryOrder implements TIHttpModel, TIDeliveryModel {
    private String addr = "";
    private double mLatitude;
    private double mLongitude;
    private String dest = "";
    private double destlat;
    private double destlng;
    private String objName = "";
    private String objSize = "";
    private String objPrice = "";
    private String objLevel = "";
    private String sendName = "";
    private String sendPhone = "";
    private String recvName = "";
    private String recvPhone = "";
    private String note = "";
    /**
     * yj is an int here but a double in THGetDaijiaMoney, so a fractional value passed in must be
     * rounded by the caller.
     */
    private int yj;
    private float tip;
    private int pushDst;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setDestlat(double destlat) {
        this.destlat = destlat;
    }

    public void setDestlng(double destlng) {
        this.destlng = destlng;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getObjSize() {
        return objSize;
    }

    public void setObjSize(String objSize) {
        this.objSize = objSize;
    }

    public String getObjPrice() {
        return objPrice;
    }

    public void setObjPrice(String objPrice) {
        this.objPrice = objPrice;
    }

    public String getObjLevel() {
        return objLevel;
    }

    public void setObjLevel(String objLevel) {
        this.objLevel = objLevel;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public void setRecvName(String recvName) {
        this.recvName = recvName;
    }

    public void setRecvPhone(String recvPhone) {
        this.recvPhone = recvPhone;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setYj(int yj) {
        this.yj = yj;
    }

    public void setTip(float tip) {
        this.tip = tip;
    }

    public void setPushDst(int pushDst) {
        this.pushDst = pushDst;
    }
}
