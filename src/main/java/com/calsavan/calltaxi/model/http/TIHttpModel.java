/*
 * Marker interface with no members that makes implementers Serializable.
 */
package com.calsavan.calltaxi.model.http;

import java.io.Serializable;

public interface TIHttpModel extends Serializable {
}
