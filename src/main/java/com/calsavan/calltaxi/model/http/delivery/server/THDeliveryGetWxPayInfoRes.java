/*
 * Parcel response for the payment-info request; it inherits everything from THGetWxPayInfoRes and
 * only wraps its toString.
 */
package com.calsavan.calltaxi.model.http.delivery.server;

import com.calsavan.calltaxi.model.http.server.THGetWxPayInfoRes;

/**
 * 客户端包裹获取微信支付信息的响应实体
 *
 */
public class THDeliveryGetWxPayInfoRes extends THGetWxPayInfoRes {
    @Override
    public String toString() {
        return "THDeliveryGetWxPayInfoRes [toString()=" + super.toString() + "]";
    }

}
