/*
 * Response to the parcel cancel request; it adds nothing to THCancelOrderByOrderIdRes but a
 * toString that wraps the parent's string.
 */
package com.calsavan.calltaxi.model.http.delivery.server;

import com.calsavan.calltaxi.model.http.server.THCancelOrderByOrderIdRes;

/*
 *包裹取消订单的响应实体
 *
 */
public class THCancelOrderByIdRes extends THCancelOrderByOrderIdRes{

    @Override
    public String toString() {
        return "THCancelOrderByIdRes [toString()=" + super.toString() + "]";
    }



}
