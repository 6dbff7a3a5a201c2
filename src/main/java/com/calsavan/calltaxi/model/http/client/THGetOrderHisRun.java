/*
 * Request for getOrderHisRun, with THGetOrderHisRunRes as the reply class. It carries only an int
 * orderId, which is 0 until set.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THGetOrderHisRunRes;

/**
 * 获取订单历史运行信息
 */
@THttpAnno(desc = "获取订单历史运行信息", reqType = "getOrderHisRun", resClass = THGetOrderHisRunRes.class)
public class THGetOrderHisRun implements TIHttpModel {
    private int orderId;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
