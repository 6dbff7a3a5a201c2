/*
 * Adds TINetCarModel to THGetUdpAddr and a THttpAnno whose reqType is getUdpIp, with
 * THNetGetUdpAddrRes as resClass; the request body comes from the parent.
 */
package com.calsavan.calltaxi.model.http.netclient;

import com.calsavan.calltaxi.model.TINetCarModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.client.THGetUdpAddr;
import com.calsavan.calltaxi.model.http.netserver.THNetGetUdpAddrRes;

@THttpAnno(desc = "获取网约车UDP地址", reqType = "getUdpIp", resClass = THNetGetUdpAddrRes.class)
public class THNetGetUdpAddr extends THGetUdpAddr implements TINetCarModel {

    /**
     * Fixed serialization version, so serialized instances stay compatible only while it is left
     * unchanged; annotated isField = false.
     */
    @THttpAnno(isField = false)
    private static final long serialVersionUID = -7116991624969250573L;

    @Override
    public String toString() {
        return "THNetGetUdpAddr [toString()=" + super.toString() + "]";
    }
    
}
