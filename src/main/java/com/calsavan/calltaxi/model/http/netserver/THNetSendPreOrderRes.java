/*
 * Subclass of THSendPreOrderRes that adds no fields and only prefixes its class name in toString.
 */
package com.calsavan.calltaxi.model.http.netserver;

import com.calsavan.calltaxi.model.http.server.THSendPreOrderRes;

public class THNetSendPreOrderRes extends THSendPreOrderRes {

    @Override
    public String toString() {
        return "THNetSendPreOrderRes [toString()=" + super.toString() + "]";
    }

}
