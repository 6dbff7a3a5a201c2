/*
 * Delivery request for deliveryGetOrderDetail, with THDeliveryGetOrderDetailRes as the reply
 * class. It is marked TIDeliveryModel and carries only an int orderId.
 */
package com.calsavan.calltaxi.model.http.delivery.client;

import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetOrderDetailRes;

/**
 * 获取同城快递订单详情
 */
@THttpAnno(desc = "获取同城快递订单详情", reqType = "deliveryGetOrderDetail", resClass = THDeliveryGetOrderDetailRes.class)
public class THDeliveryGetOrderDetail implements TIHttpModel, TIDeliveryModel {
    private int orderId;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
