/*
 * Request for queryCallCarResultByOrderId, with THQueryCallCarResultByOrderIdRes as the reply
 * class. It carries an int orderId and mobilenumber, both set through setters.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THQueryCallCarResultByOrderIdRes;

/**
 * 查询订单处理结果
 */
@THttpAnno(desc = "查询订单处理结果", reqType = "queryCallCarResultByOrderId", resClass = THQueryCallCarResultByOrderIdRes.class)
public class THQueryCallCarResultByOrderId implements TIHttpModel {
    private int orderId;
    private String mobilenumber = "";

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }
}
