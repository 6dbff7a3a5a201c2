/*
 * Request body for a booked taxi order: booking time, tip, carpool and vehicle type on top of
 * THSendOrder. THttpAnno gives it request type callMyBookingOrder, shared with THNetSendPreOrder,
 * and THSendPreOrderRes as its response class.
 */
package com.calsavan.calltaxi.model.http.clients;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.server.THSendPreOrderRes;

/**
 *  \ingroup taxicallbyhttp
 *  
 * \brief 上传”出租车“预约订单
 * 
 * 上传”出租车“预约订单,包含共享和车型的信息,注意这和THNetSendPreOrder不同
 */
@THttpAnno(desc = "发送预约订单",reqType = "callMyBookingOrder", resClass = THSendPreOrderRes.class)
public class THSendPreOrder  extends THSendOrder {

    /**
     * Null until set, and kept as a String with no format check here.
     */
    private String ordertime;/*预约时间*/
	private double tip; /*小费*/
	private int carpool; /*共享*/
	private int veltype=1; /*车型*/
	
	
	public void setVeltype(int veltype) {
		this.veltype = veltype;
	}

	public int getVeltype() {
		return veltype;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public int getCarpool() {
		return carpool;
	}

	public void setCarpool(int carpool) {
		this.carpool = carpool;
	}

	public double getTip() {
		return tip;
	}

	public void setTip(double tip) {
		this.tip = tip;
	}
	

	@Override
	public String toString() {
		// Prints carpool before tip, the reverse of the field order, e.g.
		// ...ddtj=3]ordertime=null, carpool=0, tip=0.0, veltype=1].
		return "THSendPreOrder [THSendOrder = "+super.toString()+
				"ordertime=" + ordertime +
				", carpool=" + carpool +
				", tip=" + tip +
				", veltype=" + veltype +
				"]";
	}
	
}
