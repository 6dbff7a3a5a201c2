/*
 * Delivery request for completeOrder, with THCompleteOrderRes as the reply class. It is marked
 * TIDeliveryModel and carries only orderId.
 */
package com.calsavan.calltaxi.model.http.delivery.client;

import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.delivery.server.THCompleteOrderRes;

/**
 * 完成快递订单
 */
@THttpAnno(desc = "完成快递订单", reqType = "completeOrder", resClass = THCompleteOrderRes.class)
public class THCompleteOrder implements TIHttpModel, TIDeliveryModel {
    private int orderId;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
