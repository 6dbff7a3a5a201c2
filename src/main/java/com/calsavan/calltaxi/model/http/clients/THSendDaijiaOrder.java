/*
 * Request body for a designated-driver order that adds yj and a booking time to the fields of
 * THSendOrder; THttpAnno ties it to request type UserCallDesignatedDriver and to
 * THSendDaijiaOrderRes as the response class.
 */
package com.calsavan.calltaxi.model.http.clients;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.server.THSendDaijiaOrderRes;

/**
 * \ingroup taxicallbyhttp
 * \brief 上传代驾订单
 * 
 * 上传代驾订单
 */
@THttpAnno(desc = "发送代驾订单",reqType = "UserCallDesignatedDriver", resClass = THSendDaijiaOrderRes.class)
public class THSendDaijiaOrder extends THSendOrder {
	
	private double yj;
	/**
	 * Starts as an empty string rather than null, unlike ordertime in the booking classes, so an
	 * unset value prints as ordertime= with nothing after it.
	 */
	private String ordertime="";
	
	public THSendDaijiaOrder() {  
		super();
	}

	public double getYj() {
		return yj;
	}

	public void setYj(double yj) {
		this.yj = yj;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	@Override
	public String toString() {
		return "THSendDaijiaOrder [THSendOrder="+super.toString()+
				"yj=" + yj +
				", ordertime=" + ordertime +  
				"]";
	}

}
