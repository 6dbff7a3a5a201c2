/*
 * Request for the GetVerCode call, answered by THGetVerCodeRes, that sends only the mobile number
 * the SMS code is requested for.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THGetVerCodeRes;

/**
 * 获取短信验证码
 *
 */
@THttpAnno(desc = "获取短信验证码", reqType = "GetVerCode", resClass = THGetVerCodeRes.class)
public class THGetVerCode implements TIHttpModel {
    /**
     * Has the isField = false marker, which mobilenumber lacks.
     */
    @THttpAnno(isField = false)
    private static final long serialVersionUID = -2668962689021687291L;
    private String mobilenumber = "";

    public THGetVerCode() {

    }

    /**
     * Assigns the number directly with no check, so passing null leaves the field null instead of
     * the empty-string default.
     */
    public THGetVerCode(String mobilenumber) {
        super();
        this.mobilenumber = mobilenumber;
    }

    @Override
    public String toString() {
        return "THGetVerCode [mobilenumber=" + mobilenumber + "]";
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }
}
