/*
 * Wraps a pay-info reply made of msg, success and payType, plus rv, an inner TJWxPayRes holding
 * the strings nested under the rv key. It overrides json2Obj to patch the raw text before the
 * parent's Gson parse, so an empty rv string reaches Gson as an empty object.
 */
package com.calsavan.calltaxi.model.http.server;

import com.calsavan.baselibs.tools.TTools;

import java.io.Serializable;

public class THGetWxPayInfoRes extends TAHttpJsonRes {
    private String msg = "";
    private boolean success;
    private String payType = "";
    /**
     * Starts null and stays null when the reply has no rv key or rv is null, so callers must check
     * it before reading it.
     */
    private TJWxPayRes rv = null;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public TJWxPayRes getRv() {
        return rv;
    }

    public void setRv(TJWxPayRes rv) {
        this.rv = rv;
    }

    @Override
    public String toString() {
        return "THGetWxPayInfoRes [msg=" + msg + ", success=" + success
                + ", payType=" + payType + ", rv=" + rv + "]";
    }
    
    /**
     * Only the exact text "rv":"" with no spaces is replaced, so "rv": "" passes through
     * unchanged; a null json throws NullPointerException at replace.
     */
    @Override
    public <T> T json2Obj(String json) {
        // an empty "rv" string would not parse into TJWxPayRes, so it becomes an empty object
        String temp = json.replace("\"rv\":\"\"", "\"rv\":{}");
        // Passes the class name and the rewritten text to TTools.javaDeb before parsing.
        TTools.javaDeb(getClass().getSimpleName() + ".json : " + temp);
        return super.json2Obj(temp);
    }


    /**
     * Fields are public and matched to keys inside rv by exact name, so packageName is filled only
     * by a key spelled packageName.
     */
    public class TJWxPayRes implements Serializable {
        public String appid = "";
        public String noncestr = "";
        public String packageName = "";
        public String partnerid = "";
        public String prepayid = "";
        public String sign = "";
        public String timestamp = "";

        @Override
        public String toString() {
            return "TJWxPayRes [appid=" + appid + ", noncestr=" + noncestr
                    + ", packageName=" + packageName + ", partnerid="
                    + partnerid + ", prepayid=" + prepayid + ", sign=" + sign
                    + ", timestamp=" + timestamp + "]";
        }
    }

}
