/*
 * Subclass of THSendImmOrderRes that adds no fields and only prefixes its class name in toString.
 */
package com.calsavan.calltaxi.model.http.netserver;

import com.calsavan.calltaxi.model.http.server.THSendImmOrderRes;

public class THNetSendImmOrderRes extends THSendImmOrderRes {

    @Override
    public String toString() {
        return "THNetSendImmOrderRes [toString()=" + super.toString() + "]";
    }

}
