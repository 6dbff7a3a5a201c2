/*
 * Response type named as resClass by THNetGetNearCar; it adds only the TINetCarModel interface and
 * a wrapping toString to THGetNearCarRes.
 */
package com.calsavan.calltaxi.model.http.netserver;

import com.calsavan.calltaxi.model.TINetCarModel;
import com.calsavan.calltaxi.model.http.server.THGetNearCarRes;

public class THNetGetNearCarRes extends THGetNearCarRes implements TINetCarModel {

    @Override
    public String toString() {
        return "THNetGetNearCarRes [toString=" + super.toString() + "]";
    }
}
