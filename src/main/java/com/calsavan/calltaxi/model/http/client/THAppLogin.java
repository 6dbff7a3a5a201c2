/*
 * Request body for app login, carrying the mobile number and the SMS check code. The annotation
 * ties it to request type appLogin and to the THAppLoginRes reply.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THAppLoginRes;

/**
 * Android APP登录请求
 *
 */
@THttpAnno(desc = "APP登录", reqType = "appLogin", resClass = THAppLoginRes.class)
public class THAppLogin implements TIHttpModel {
    /**
     * Unlike the fields of most request classes here, these have no initializer, so they stay null
     * until set, and toString then prints "null".
     */
    private String mobilenumber;	//手机号码
    private String checkcode;	//验证码

    @Override
    public String toString() {
        return "THAppLogin [mobilenumber=" + mobilenumber + ", checkcode=" + checkcode + "]";
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

}
