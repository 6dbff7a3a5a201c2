package com.calsavan.calltaxi.type;

/**
 * 网约车标记
 */
public interface TINetCar {
}
