/*
 * Concrete cancel-order request that inherits every field from TAHCancelOrderByOrderId. It only
 * adds the annotation naming request type cancelOrderByOrderId and its response class.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.server.THCancelOrderByOrderIdRes;

/**
 * 申请取消订单
 *
 */
@THttpAnno(desc = "申请取消订单", reqType = "cancelOrderByOrderId", resClass = THCancelOrderByOrderIdRes.class)
public class THCancelOrderByOrderId extends TAHCancelOrderByOrderId {

    /**
     * Wraps the parent text. For example, orderId 5 with default strings gives
     * THCancelOrderByOrderId [toString=THCancelOrderByOrderId [orderId=5, msg=, cancelres=]].
     */
    @Override
    public String toString() {
        return "THCancelOrderByOrderId [toString=" + super.toString() + "]";
    }

}
