/*
 * Son subclass whose only addition is a toString that wraps Son's own text.
 */
package com.calsavan.calltaxi.model.http.test;

public class SonSon extends Son {

	public SonSon() {
		super();
	}

	@Override
	public String toString() {
		return "SonSon [toString()=" + super.toString() + "]";
	}
}
