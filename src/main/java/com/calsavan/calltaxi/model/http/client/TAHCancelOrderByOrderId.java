/*
 * Holds the order id, the cancellation reason text and the cancellation type for a cancel-order
 * request. The class is abstract, so the object actually built is a subclass such as
 * THCancelOrderByOrderId, which adds the request annotation.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.TIHttpModel;

/**
 * 申请取消订单
 *
 */
public abstract class TAHCancelOrderByOrderId implements TIHttpModel {
    /**
     * Order to cancel. It stays 0 when the no-argument constructor is used and setOrderId is never
     * called.
     */
    private int orderId;
    private String msg = "";	//取消原因信息
    private String cancelres = "";	//取消类型

    public TAHCancelOrderByOrderId() {

    }

    /**
     * Stores the arguments as given, so passing null for msg or cancelres replaces the
     * empty-string defaults with null.
     */
    public TAHCancelOrderByOrderId(int orderId, String msg, String cancelres) {
        super();
        this.orderId = orderId;
        this.msg = msg;
        this.cancelres = cancelres;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCancelres() {
        return cancelres;
    }

    public void setCancelres(String cancelres) {
        this.cancelres = cancelres;
    }

    @Override
    public String toString() {
        return "THCancelOrderByOrderId [orderId=" + orderId + ", msg=" + msg + ", cancelres=" + cancelres + "]";
    }

}
