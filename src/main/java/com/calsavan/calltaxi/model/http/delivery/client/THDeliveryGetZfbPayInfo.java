/*
 * Parcel variant of the THGetZfbPayInfo request: it inherits the parent's fields and adds the
 * TIDeliveryModel marker and a THttpAnno with request type appPay, shared with
 * THDeliveryGetWxPayInfo, and THDeliveryGetZfbPayInfoRes as the response.
 */
package com.calsavan.calltaxi.model.http.delivery.client;

import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.client.THGetZfbPayInfo;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetZfbPayInfoRes;

/**
 * 包裹获取支付宝支付信息的实体
 *
 */
@THttpAnno(desc = "获取包裹支付宝支付信息",reqType = "appPay", resClass = THDeliveryGetZfbPayInfoRes.class)
public class THDeliveryGetZfbPayInfo extends THGetZfbPayInfo implements
        TIDeliveryModel {
    @Override
    public String toString() {
        // Wraps the parent's string, e.g. THDeliveryGetZfbPayInfo [toString()=...].
        return "THDeliveryGetZfbPayInfo [toString()=" + super.toString() + "]";
    }
}
