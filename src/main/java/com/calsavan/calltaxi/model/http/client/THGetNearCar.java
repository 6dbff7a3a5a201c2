/*
 * Concrete nearby-car query bound to request type queryNearCars and the THGetNearCarRes reply. All
 * of its fields come from TAHGetNearCar.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.server.THGetNearCarRes;

@THttpAnno(desc = "获取附近车辆", reqType = "queryNearCars", resClass = THGetNearCarRes.class)
public class THGetNearCar extends TAHGetNearCar {

    @Override
    public String toString() {
        return "THGetNearCar [toString=" + super.toString() + "]";
    }
}
