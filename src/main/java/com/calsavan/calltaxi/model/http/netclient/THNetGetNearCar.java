/*
 * Adds the TINetCarModel interface to TAHGetNearCar and, through THttpAnno, binds it to reqType
 * queryNearCars with THNetGetNearCarRes as resClass; all fields come unchanged from the parent.
 */
package com.calsavan.calltaxi.model.http.netclient;

import com.calsavan.calltaxi.model.TINetCarModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.client.TAHGetNearCar;
import com.calsavan.calltaxi.model.http.netserver.THNetGetNearCarRes;

@THttpAnno(desc = "获取附近网约车车辆", reqType = "queryNearCars", resClass = THNetGetNearCarRes.class)
public class THNetGetNearCar extends TAHGetNearCar implements TINetCarModel {

    @Override
    public String toString() {
        return "THNetGetNearCar [toString=" + super.toString() + "]";
    }

}
