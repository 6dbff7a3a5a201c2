/*
 * Request for the getUdpIp call, answered by THGetUdpAddrRes, whose only data field is the
 * caller's mobile number.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THGetUdpAddrRes;

/**
 * 获取UDP地址
 *
 */
@THttpAnno(desc = "获取UDP地址", reqType = "getUdpIp", resClass = THGetUdpAddrRes.class)
public class THGetUdpAddr implements TIHttpModel {
    /**
     * Marked isField = false, which sets it apart from mobilenumber, the one field here without
     * that marker.
     */
    @THttpAnno(isField = false)
    private static final long serialVersionUID = -7116991624969250573L;
    private String mobilenumber = "";	//手机号码

    public THGetUdpAddr() {

    }

    /**
     * Stores the argument as given, so a null argument replaces the empty-string default with
     * null.
     */
    public THGetUdpAddr(String mobilenumber) {
        super();
        this.mobilenumber = mobilenumber;
    }

    @Override
    public String toString() {
        return "THGetUdpAddr [mobilenumber=" + mobilenumber + "]";
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

}
