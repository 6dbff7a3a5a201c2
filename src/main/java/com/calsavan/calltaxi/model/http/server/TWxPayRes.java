/*
 * Holds one int errCode that reads 0 when unset, the same value the class comment gives for
 * success.
 */
package com.calsavan.calltaxi.model.http.server;

import java.io.Serializable;

/**
 * 微信支付结果 (0 成功, -1 失败)
 */
public class TWxPayRes implements Serializable {

    private int errCode;

    public int getErrCode() {
        return errCode;
    }
}
