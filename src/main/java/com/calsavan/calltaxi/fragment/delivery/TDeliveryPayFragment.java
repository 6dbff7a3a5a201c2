/*
 * Specializes TPayFragment for delivery orders. The two send hooks pass delivery-type Wx and Zfb
 * request objects to the base class's senders, and recvData routes each matching reply to payWx or
 * payZfb.
 */
package com.calsavan.calltaxi.fragment.delivery;

import com.calsavan.calltaxi.fragment.TPayFragment;
import com.calsavan.calltaxi.model.http.delivery.client.THDeliveryGetWxPayInfo;
import com.calsavan.calltaxi.model.http.delivery.client.THDeliveryGetZfbPayInfo;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetWxPayInfoRes;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetZfbPayInfoRes;

public class TDeliveryPayFragment extends TPayFragment {

	@Override
	protected void sendWxPayInfo() {
		THDeliveryGetWxPayInfo reqWxPayInfo = new THDeliveryGetWxPayInfo();
		sendWxPayInfo(reqWxPayInfo);
	}

	@Override
	protected void sendZfbPayInfo() {
		THDeliveryGetZfbPayInfo getZfbPayInfo = new THDeliveryGetZfbPayInfo();
		sendZfbPayInfo(getZfbPayInfo);
	}

	@Override
	public void recvData(Object obj) {
		// Null and any other reply type are ignored, so only the two delivery pay replies reach
		// the base payment methods.
		if (obj != null) {
			if (obj instanceof THDeliveryGetWxPayInfoRes) {
				THDeliveryGetWxPayInfoRes wxPayInfoRes = (THDeliveryGetWxPayInfoRes)obj;
				payWx(wxPayInfoRes);
			} else if (obj instanceof THDeliveryGetZfbPayInfoRes) {
				THDeliveryGetZfbPayInfoRes zfbPayInfoRes = (THDeliveryGetZfbPayInfoRes)obj;
				payZfb(zfbPayInfoRes);
			}
		}
	}
	
}
