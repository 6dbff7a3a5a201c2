/*
 * Payment notice record that also implements TIDeliveryModel; toString wraps the parent's output.
 */
package com.calsavan.calltaxi.model.udp.server;

import com.calsavan.calltaxi.model.TIDeliveryModel;

public class Ta7JPayNotice extends TJPayNotice implements TIDeliveryModel {

	@Override
	public String toString() {
		return "Ta7JPayNotice [toString()=" + super.toString() + "]";
	}
}
