/*
 * Request for getDaijiaMoney, with THGetDaijiaMoneyRes as the reply class. It holds two coordinate
 * pairs, destlat/destlng and mLatitude/mLongitude, plus sj and yj. Values go in only through
 * setters. Unset doubles stay 0 and sj stays "".
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THGetDaijiaMoneyRes;

/**
 * 代驾金额结算
 */
@THttpAnno(desc = "代驾金额结算", reqType = "getDaijiaMoney", resClass = THGetDaijiaMoneyRes.class)
public class THGetDaijiaMoney implements TIHttpModel {
    private double destlat;
    private double destlng;
    private double mLatitude;
    private double mLongitude;
    private String sj = "";
    private double yj;

    public void setDestlat(double destlat) {
        this.destlat = destlat;
    }

    public void setDestlng(double destlng) {
        this.destlng = destlng;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public void setYj(double yj) {
        this.yj = yj;
    }
}
