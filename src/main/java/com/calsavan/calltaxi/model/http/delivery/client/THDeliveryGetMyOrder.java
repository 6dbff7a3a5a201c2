/*
 * Request for a user's parcel order history that carries only the mobile number; THttpAnno ties it
 * to request type getOrderHisList and to THDeliveryGetMyOrderRes, and TIDeliveryModel marks it as
 * a delivery model.
 */
package com.calsavan.calltaxi.model.http.delivery.client;

import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetMyOrderRes;

/**
 * \ingroup delivery
 *
 * \brief 包裹呼叫分页获历史订单列表请求实体
 *
 *
 */
@THttpAnno(desc = "用户获取历史订单列表",reqType = "getOrderHisList", resClass = THDeliveryGetMyOrderRes.class)
public class THDeliveryGetMyOrder implements TIHttpModel,TIDeliveryModel{
	
	/**
	 * Starts empty rather than null, so a request built without setMobilenumber still prints
	 * mobilenumber= with nothing after it.
	 */
	private String mobilenumber="";

	public String getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	@Override
	public String toString() {
		return "THDeliveryGetMyOrder [mobilenumber=" + mobilenumber + "]";
	}
	
}
