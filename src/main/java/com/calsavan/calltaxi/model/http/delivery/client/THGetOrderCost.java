/*
 * Delivery request for getOrderCost, with THGetOrderCostRes as the reply class, marked
 * TIDeliveryModel. It carries the caller's mobilenumber, city, cityname, distance and ordertime as
 * text. It also carries two coordinate pairs, mLatitude/mLongitude for the start and
 * destlat/destlng for the destination, plus objSize, objPrice and objLevel as text. Only the
 * coordinates and the obj fields have getters; the other fields can only be set. Text fields start
 * as "" and coordinates as 0.0.
 */
package com.calsavan.calltaxi.model.http.delivery.client;

import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.delivery.server.THGetOrderCostRes;

/**
 * 获取同城快递费用
 */
@THttpAnno(desc = "获取同城快递费用", reqType = "getOrderCost", resClass = THGetOrderCostRes.class)
public class THGetOrderCost implements TIHttpModel, TIDeliveryModel {
    private String mobilenumber = "";
    private String city = "";
    private String cityname = "";
    private String distance = "";
    private String ordertime = "";
    private double mLatitude;
    private double mLongitude;
    private double destlat;
    private double destlng;
    private String objSize = "";
    private String objPrice = "";
    private String objLevel = "";

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    /**
     * Getters exist only for the coordinates and the three obj fields. objSize, objPrice and
     * objLevel have the same names and text type as in THSendDeliveryOrder.
     */
    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public double getDestlat() {
        return destlat;
    }

    public void setDestlat(double destlat) {
        this.destlat = destlat;
    }

    public double getDestlng() {
        return destlng;
    }

    public void setDestlng(double destlng) {
        this.destlng = destlng;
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
}
