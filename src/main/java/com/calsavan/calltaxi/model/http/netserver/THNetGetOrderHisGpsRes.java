/*
 * Response type named as resClass by THNetGetOrderHisGps; every field comes from
 * THGetOrderHisGpsRes, and toString wraps the parent's text.
 */
package com.calsavan.calltaxi.model.http.netserver;

import com.calsavan.calltaxi.model.http.server.THGetOrderHisGpsRes;

public class THNetGetOrderHisGpsRes extends THGetOrderHisGpsRes {

    @Override
    public String toString() {
        return "THNetGetOrderHisGpsRes [toString()=" + super.toString() + "]";
    }

}
