/*
 * Parcel variant of the THGetWxPayInfo request: it inherits the parent's fields and adds the
 * TIDeliveryModel marker and a THttpAnno with request type appPay, shared with
 * THDeliveryGetZfbPayInfo, and THDeliveryGetWxPayInfoRes as the response.
 */
package com.calsavan.calltaxi.model.http.delivery.client;

import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.client.THGetWxPayInfo;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetWxPayInfoRes;

/**
 * 客户端包裹获取微信支付信息的请求实体
 *
 */
@THttpAnno(desc = "获取包裹微信支付信息",reqType = "appPay", resClass = THDeliveryGetWxPayInfoRes.class)
public class THDeliveryGetWxPayInfo extends THGetWxPayInfo implements
        TIDeliveryModel {
    /**
     * Wraps the parent's string, e.g. THDeliveryGetWxPayInfo [toString()=...].
     */
    @Override
    public String toString() {
        return "THDeliveryGetWxPayInfo [toString()=" + super.toString() + "]";
    }


}
