/*
 * Marker interface that adds no members to TINetCar.
 */
package com.calsavan.calltaxi.model;

import com.calsavan.calltaxi.type.TINetCar;

public interface TINetCarModel extends TINetCar {
}
