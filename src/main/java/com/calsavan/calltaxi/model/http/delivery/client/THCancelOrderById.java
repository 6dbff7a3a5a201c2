/*
 * Request to cancel a parcel order, reusing the fields and constructor arguments of
 * TAHCancelOrderByOrderId; it adds only the TIDeliveryModel marker and a THttpAnno naming request
 * type cancelOrderById with THCancelOrderByIdRes as the response.
 */
package com.calsavan.calltaxi.model.http.delivery.client;

import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.client.TAHCancelOrderByOrderId;
import com.calsavan.calltaxi.model.http.delivery.server.THCancelOrderByIdRes;

/**
 * 包裹取消订单的实体
 *
 */
@THttpAnno(desc = "用户取消订单",reqType = "cancelOrderById", resClass = THCancelOrderByIdRes.class)
public class THCancelOrderById extends TAHCancelOrderByOrderId implements
		TIDeliveryModel {
	
	public THCancelOrderById(){
		super();
	}
	
	/**
	 * Passes order id, msg and cancelres straight to the parent constructor in that order, with no
	 * check here.
	 */
	public THCancelOrderById(int orderId,String msg,String cancelres){
		super(orderId,msg,cancelres);
	}

	@Override
	public String toString() {
		return "THCancelOrderById [toString()=" + super.toString() + "]";
	}

}
