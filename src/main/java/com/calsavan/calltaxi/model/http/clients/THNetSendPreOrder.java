/*
 * Request body for a booked ride-hailing order: it takes the shared order fields from THSendOrder
 * and adds a booking time, a tip and a vehicle type. THttpAnno gives it the request type
 * callMyBookingOrder, the same one THSendPreOrder declares, with THNetSendPreOrderRes as the
 * response class.
 */
package com.calsavan.calltaxi.model.http.clients;

import com.calsavan.calltaxi.model.TINetCarModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.netserver.THNetSendPreOrderRes;

/**
 * 发送网约车预约订单实体
 *
 */
@THttpAnno(desc = "发送网约车预约订单",reqType = "callMyBookingOrder", resClass = THNetSendPreOrderRes.class)
public class THNetSendPreOrder extends THSendOrder implements TINetCarModel {

    /**
     * Held as a plain String with no parsing or format check here; it is null until setOrdertime
     * is called, and toString then prints ordertime=null.
     */
    private String ordertime;       /*预约时间*/
    private double tip;             /*小费*/
    /**
     * Starts at 4, unlike THSendPreOrder, whose veltype starts at 1.
     */
    private int veltype = 4;        /*网约车类型*/

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public double getTip() {
        return tip;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public int getVeltype() {
        return veltype;
    }

    public void setVeltype(int veltype) {
        this.veltype = veltype;
    }

    @Override
    public String toString() {
        return "THNetSendPreOrder [THSendOrder="+super.toString()+
                "ordertime=" + ordertime +
                ", tip=" + tip +
                ", veltype=" + veltype +
                "]";
    }
}
