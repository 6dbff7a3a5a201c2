/*
 * Request body for an immediate taxi order, with tip, carpool and vehicle-type fields on top of
 * THSendOrder. Its request type callCarMyself is shared with THNetSendImmOrder; the two differ in
 * response class, THSendImmOrderRes here, and in that only this one carries carpool.
 */
package com.calsavan.calltaxi.model.http.clients;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.server.THSendImmOrderRes;

/**
 * \ingroup taxicallbyhttp
 * \brief 上传”出租车“即时订单
 * 
 * 上传”出租车“即时订单,包含共享和车型的信息,注意这和THNetSendImmOrder不同
 */
@THttpAnno(desc = "发送即时订单",reqType = "callCarMyself", resClass = THSendImmOrderRes.class)
public class THSendImmOrder  extends THSendOrder {

	private double tip; /*小费*/
	/**
	 * An int that defaults to 0; the setter accepts any value without a range check.
	 */
	private int carpool; /*共享*/
	/**
	 * Defaults to 1, where the ride-hailing classes default to 4.
	 */
	private int veltype= 1; /*车型*/
    
	public int getCarpool() {
		return carpool;
	}

	public void setCarpool(int carpool) {
		this.carpool = carpool;
	}

	public int getVeltype() {
		return veltype;
	}

	public void setVeltype(int veltype) {
		this.veltype = veltype;
	}

	public double getTip() {
		return tip;
	}

	public void setTip(double tip) {
		this.tip = tip;
	}

	@Override
	public String toString() {
		return "THSendImmOrder [THSendOrder = "+super.toString()+
				"tip=" + tip +
				", carpool=" + carpool +
				", veltype=" + veltype +
				"]";
	}
	
}
