package com.calsavan.calltaxi.model.http.server;

/**
 * 验证验证码返回
 */
public class THCheckVerCodeRes extends TAHttpJsonRes {

}
