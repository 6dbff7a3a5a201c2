/*
 * Request with which the user confirms payment of an order. It is sent as request type UserCashPay
 * and answered by THSurePayRes, and it carries the mobile number and the order id.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THSurePayRes;

/**
 * 用户确认支付
 *
 */
@THttpAnno(desc = "用户确认支付", reqType = "UserCashPay", resClass = THSurePayRes.class)
public class THSurePay implements TIHttpModel {
    private String mobilenumber = "";	//手机号码
    private int orderId = 0;			//订单ID


    public THSurePay() {

    }

    /**
     * Fills both fields at once. The no-argument constructor instead keeps the defaults of an
     * empty number and order id 0.
     */
    public THSurePay(String mobilenumber, int orderId) {
        super();
        this.mobilenumber = mobilenumber;
        this.orderId = orderId;
    }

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

    /**
     * An instance built with the no-argument constructor and never changed prints THSurePay
     * [mobilenumber=, orderId=0].
     */
    @Override
    public String toString() {
        return "THSurePay [mobilenumber=" + mobilenumber + ", orderId=" + orderId + "]";
    }

}
