/*
 * Payment request for the WeChat route. It is sent as request type appPay with THGetWxPayInfoRes
 * as the reply; THGetZfbPayInfo uses the same request type and names a different response class.
 * The request carries the order id, the amount, the driver's employee code, the plate number, the
 * boarding time and the invoice and discount details, and each field is set through its own
 * setter.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THGetWxPayInfoRes;

/**
 * 获取微信支付信息
 *
 */
@THttpAnno(desc = "获取微信支付信息", reqType = "appPay", resClass = THGetWxPayInfoRes.class)
public class THGetWxPayInfo implements TIHttpModel {
    /**
     * Every String field starts as an empty string rather than null, so toString and callers see
     * an empty string for anything not set.
     */
    private String mobilenumber = "";
    private String payType = "";	//支付方式
    /**
     * Stays 0 until setOrderId is called, since no constructor takes arguments.
     */
    private int orderId;	//订单id
    /**
     * The amount is held as a double, while minus and pay_fee below are strings. Nothing in this
     * class derives one value from another, so setting callfee does not change pay_fee.
     */
    private double callfee;	//支付金额
    private String empcode = "";	//员工工号
    private String cph = "";	//订单车牌号码
    private String scsj = "";	//上车时间
    private String devid = "";	//用户安装的提供服务的汽车公司的信息码，
    private String tripTicketNo = "";	//电子发票订单号
    private String minus = "";	//从帐户优惠您
    private String pay_fee = "";	//微信支付应付

    public String getTripTicketNo() {
        return tripTicketNo;
    }

    public void setTripTicketNo(String tripTicketNo) {
        this.tripTicketNo = tripTicketNo;
    }

    public String getMinus() {
        return minus;
    }

    public void setMinus(String minus) {
        this.minus = minus;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public double getCallfee() {
        return callfee;
    }

    public void setCallfee(double callfee) {
        this.callfee = callfee;
    }

    public String getEmpcode() {
        return empcode;
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }

    public String getCph() {
        return cph;
    }

    public void setCph(String cph) {
        this.cph = cph;
    }

    public String getScsj() {
        return scsj;
    }

    public void setScsj(String scsj) {
        this.scsj = scsj;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    /**
     * Prints all eleven fields. A fresh instance shows orderId=0, callfee=0.0 and an empty value
     * after each string field, such as cph= and pay_fee=.
     */
    @Override
    public String toString() {
        return "THGetWxPayInfo [mobilenumber=" + mobilenumber + ", payType=" + payType + ", orderId=" + orderId
                + ", callfee=" + callfee + ", empcode=" + empcode + ", cph=" + cph + ", scsj=" + scsj + ", devid="
                + devid + ", tripTicketNo=" + tripTicketNo + ", minus=" + minus + ", pay_fee=" + pay_fee + "]";
    }

}
