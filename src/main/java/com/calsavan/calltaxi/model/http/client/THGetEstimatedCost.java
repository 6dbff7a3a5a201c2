/*
 * Request for getEstimatedCost, with THGetEstimatedCostRes as the reply class. Values are set only
 * through setters, and there are no getters. Unset text fields stay "", veltype stays 0, and the
 * coordinates stay 0.0. distance and ordertime are held as text, not numbers.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THGetEstimatedCostRes;

/**
 * 获取预估价
 */
@THttpAnno(desc = "获取预估价", reqType = "getEstimatedCost", resClass = THGetEstimatedCostRes.class)
public class THGetEstimatedCost implements TIHttpModel {
    private String mobilenumber = "";
    private String city = "";
    private String cityname = "";
    private String distance = "";
    private String ordertime = "";
    private String ordertype = "";
    private int veltype;
    private double mLatitude;
    private double mLongitude;

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The method is named setCityName, but the field is cityname, so code looking up the field
     * must use the lowercase spelling.
     */
    public void setCityName(String cityname) {
        this.cityname = cityname;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setVeltype(int veltype) {
        this.veltype = veltype;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }
}
