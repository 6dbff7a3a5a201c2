/*
 * Request for passengerRegister, with THPassengerRegisterRes as the reply class. It carries
 * mobilenumber, checkcode, name, sex and invitecode as text. Each field is "" until its setter
 * runs, so an unused invite code is sent as empty.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THPassengerRegisterRes;

/**
 * 乘客注册
 */
@THttpAnno(desc = "乘客注册", reqType = "passengerRegister", resClass = THPassengerRegisterRes.class)
public class THPassengerRegister implements TIHttpModel {
    private String mobilenumber = "";
    private String checkcode = "";
    private String name = "";
    private String sex = "";
    private String invitecode = "";

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }
}
