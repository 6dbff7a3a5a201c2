/*
 * Response type named as resClass by THNetGetEstimatedCost; every field comes from
 * THGetEstimatedCostRes, and toString wraps the parent's text.
 */
package com.calsavan.calltaxi.model.http.netserver;

import com.calsavan.calltaxi.model.http.server.THGetEstimatedCostRes;

public class THNetGetEstimatedCostRes extends THGetEstimatedCostRes {

    @Override
    public String toString() {
        return "THNetGetEstimatedCostRes [toString()=" + super.toString() + "]";
    }
    

}
