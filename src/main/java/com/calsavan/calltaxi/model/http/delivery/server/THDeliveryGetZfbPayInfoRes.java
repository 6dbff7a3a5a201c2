/*
 * Inherits all state and behaviour from THGetZfbPayInfoRes and only overrides toString to wrap the
 * parent's text in its own class name.
 */
package com.calsavan.calltaxi.model.http.delivery.server;

import com.calsavan.calltaxi.model.http.server.THGetZfbPayInfoRes;

public class THDeliveryGetZfbPayInfoRes extends THGetZfbPayInfoRes {

    @Override
    public String toString() {
        return "THDeliveryGetZfbPayInfoRes [toString()=" + super.toString()
                + "]";
    }
    
}
