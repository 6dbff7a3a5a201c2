/*
 * Request for vehicleCertification, with TVehicleCertificationRes as the reply class. It carries
 * carno as text and a lat/lng pair, which is 0.0 until set.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.TVehicleCertificationRes;

/**
 * 车辆认证
 */
@THttpAnno(desc = "车辆认证", reqType = "vehicleCertification", resClass = TVehicleCertificationRes.class)
public class TVehicleCertification implements TIHttpModel {
    private String carno = "";
    private double lat;
    private double lng;

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
