/*
 * Delivery request for deliveryStarrating, with THDeliveryStarratingRes as the reply class. It is
 * marked TIDeliveryModel and carries orderId and an unchecked int level.
 */
package com.calsavan.calltaxi.model.http.delivery.client;

import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryStarratingRes;

/**
 * 快递评分
 */
@THttpAnno(desc = "快递评分", reqType = "deliveryStarrating", resClass = THDeliveryStarratingRes.class)
public class THDeliveryStarrating implements TIHttpModel, TIDeliveryModel {
    private int orderId;
    private int level;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
