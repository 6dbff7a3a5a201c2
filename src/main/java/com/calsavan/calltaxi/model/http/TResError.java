/*
 * Serializable holder for one Serializable value. getSerializable/setSerializable and
 * getSer/setSer both use the same field, so either pair sees the other's writes.
 */
package com.calsavan.calltaxi.model.http;

import java.io.Serializable;

public class TResError implements Serializable {

	private static final long serialVersionUID = 3623326078169819648L;

	private Serializable ser = null;

	public Serializable getSerializable() {
		return this.ser;
	}

	public void setSerializable(Serializable httpModel) {
		this.ser = httpModel;
	}

	public Serializable getSer() {
		return ser;
	}

	public void setSer(Serializable ser) {
		this.ser = ser;
	}

	@Override
	public String toString() {
		return "THttpResError [ser=" + ser + "]";
	}
}
