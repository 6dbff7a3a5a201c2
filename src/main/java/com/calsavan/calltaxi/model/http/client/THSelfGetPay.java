/*
 * Request for the getCallFee call, answered by THSelfGetPayRes, pairing the caller's mobile number
 * with the order whose electronic payment is fetched. Both fields start at an empty string and 0.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THSelfGetPayRes;

/**
 * 获取电子支付
 *
 */
@THttpAnno(desc = "获取电子支付", reqType = "getCallFee", resClass = THSelfGetPayRes.class)
public class THSelfGetPay implements TIHttpModel {
    /**
     * Carries the isField = false marker, which neither data field below has.
     */
    @THttpAnno(isField = false)
    private static final long serialVersionUID = 7910533498452941013L;
    private String mobilenumber = "";
    /**
     * Left at 0 when setOrderId is not called, so toString then shows orderId=0.
     */
    private int orderId = 0;

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "THSelfGetPay [mobilenumber=" + mobilenumber + ", orderId=" + orderId + "]";
    }

}
