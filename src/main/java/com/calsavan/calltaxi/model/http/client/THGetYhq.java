/*
 * Request for getYhq, with THGetYhqRes as the reply class. It carries only mobilenumber, which is
 * "" until set.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THGetYhqRes;

/**
 * 获取优惠券
 */
@THttpAnno(desc = "获取优惠券", reqType = "getYhq", resClass = THGetYhqRes.class)
public class THGetYhq implements TIHttpModel {
    private String mobilenumber = "";

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }
}
