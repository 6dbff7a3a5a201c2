package com.calsavan.calltaxi.model;

/**
 * 
 * 货站模块的数据对象接口
 * 
 */
public interface TIDeliveryModel {
}
