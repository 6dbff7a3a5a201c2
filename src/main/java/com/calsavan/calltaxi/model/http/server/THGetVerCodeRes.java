/*
 * Carries only a success flag, false until set; there is no message field.
 */
package com.calsavan.calltaxi.model.http.server;

/**
 * 获取短信验证码返回
 */
public class THGetVerCodeRes extends TAHttpJsonRes {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
