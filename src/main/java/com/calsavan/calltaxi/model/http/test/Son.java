/*
 * An empty class whose only member is a public no-argument constructor.
 */
package com.calsavan.calltaxi.model.http.test;

public class Son {

	public Son() {
	}
}
