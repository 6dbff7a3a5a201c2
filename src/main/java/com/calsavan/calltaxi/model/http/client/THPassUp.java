/*
 * Request sent as "passengerOnCar", not as the class name, with THPassUpRes as the reply class. It
 * carries orderId and the current latitude and longitude.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THPassUpRes;

/**
 * 位置报到
 */
@THttpAnno(desc = "位置报到", reqType = "passengerOnCar", resClass = THPassUpRes.class)
public class THPassUp implements TIHttpModel {
    private int orderId;
    private double mLatitude;
    private double mLongitude;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }
}
