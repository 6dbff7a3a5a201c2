/*
 * Adds the TINetCarModel interface to the THGetOrderHisGps request and a THttpAnno with reqType
 * getOrderHisGps and resClass THNetGetOrderHisGpsRes; no fields are added.
 */
package com.calsavan.calltaxi.model.http.netclient;

import com.calsavan.calltaxi.model.TINetCarModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.client.THGetOrderHisGps;
import com.calsavan.calltaxi.model.http.netserver.THNetGetOrderHisGpsRes;

@THttpAnno(desc = "获取网约车行驶轨迹", reqType = "getOrderHisGps", resClass = THNetGetOrderHisGpsRes.class)
public class THNetGetOrderHisGps extends THGetOrderHisGps implements TINetCarModel {

    /**
     * Serialization version constant, kept out of the request's fields by isField = false.
     */
    @THttpAnno(isField = false)
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "THNetGetOrderHisGps [toString()=" + super.toString() + "]";
    }
}
