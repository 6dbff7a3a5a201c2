/*
 * Request for getCurrOrder, with THGetCurrOrderRes as the reply class. Its only value,
 * mobilenumber, is set by the constructor.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THGetCurrOrderRes;

/**
 * 获取正在进行中的订单
 */
@THttpAnno(desc = "获取正在进行中的订单", reqType = "getCurrOrder", resClass = THGetCurrOrderRes.class)
public class THGetCurrOrder implements TIHttpModel {
    private String mobilenumber = "";

    public THGetCurrOrder(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }
}
