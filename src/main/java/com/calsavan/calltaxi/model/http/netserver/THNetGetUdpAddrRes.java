/*
 * Response type named as resClass by THNetGetUdpAddr; it inherits its fields from THGetUdpAddrRes
 * and wraps the parent's toString.
 */
package com.calsavan.calltaxi.model.http.netserver;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.server.THGetUdpAddrRes;

public class THNetGetUdpAddrRes extends THGetUdpAddrRes {

    /**
     * Its own serialization version constant, separate from the one in THNetGetUdpAddr; annotated
     * isField = false.
     */
    @THttpAnno(isField = false)
    private static final long serialVersionUID = -7622777010847830862L;

    @Override
    public String toString() {
        return "THNetGetUdpAddrRes [toString()=" + super.toString() + "]";
    }
    

}
