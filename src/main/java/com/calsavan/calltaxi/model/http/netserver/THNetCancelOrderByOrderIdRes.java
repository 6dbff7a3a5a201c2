/*
 * Response type named as resClass by THNetCancelOrderByOrderId; it adds no fields to
 * THCancelOrderByOrderIdRes and only wraps the parent's toString.
 */
package com.calsavan.calltaxi.model.http.netserver;

import com.calsavan.calltaxi.model.http.server.THCancelOrderByOrderIdRes;

public class THNetCancelOrderByOrderIdRes extends THCancelOrderByOrderIdRes {
    
    @Override
    public String toString() {
        return "THNetCancelOrderByOrderIdRes [toString()=" + super.toString()
                + "]";
    }

}
