/*
 * Request for the getMyHisOrders call, answered by THGetMyOrderRes, carrying the caller's mobile
 * number and an order type that defaults to 0.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THGetMyOrderRes;

/**
 * 获取历史订单
 *
 */
@THttpAnno(desc = "获取历史订单", reqType = "getMyHisOrders", resClass = THGetMyOrderRes.class)
public class THGetMyOrder implements TIHttpModel {
    /**
     * Carries the isField = false marker, as ordertype below also does, while mobilenumber has no
     * such marker.
     */
    @THttpAnno(isField = false)
    private static final long serialVersionUID = -6402178834409711826L;
    private String mobilenumber = "";	//手机号码
    /**
     * Stays 0 unless setOrdertype is called, and toString shows it either way.
     */
    @THttpAnno(isField = false)
    private int ordertype = 0;	//订单类型

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    @Override
    public String toString() {
        return "THGetMyOrder [mobilenumber=" + mobilenumber + ", ordertype=" + ordertype + "]";
    }

}
