/*
 * Extends the TAHCancelOrderByOrderId request with the TINetCarModel interface and a THttpAnno
 * giving reqType cancelOrderByOrderId and resClass THNetCancelOrderByOrderIdRes. It declares no
 * fields of its own, and toString only wraps the parent's output.
 */
package com.calsavan.calltaxi.model.http.netclient;

import com.calsavan.calltaxi.model.TINetCarModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.client.TAHCancelOrderByOrderId;
import com.calsavan.calltaxi.model.http.netserver.THNetCancelOrderByOrderIdRes;

@THttpAnno(desc = "申请取消网约车订单", reqType = "cancelOrderByOrderId", resClass = THNetCancelOrderByOrderIdRes.class)
public class THNetCancelOrderByOrderId extends TAHCancelOrderByOrderId implements TINetCarModel {

    @Override
    public String toString() {
        return "THCancelOrderByOrderId [toString=" + super.toString() + "]";
    }

}
