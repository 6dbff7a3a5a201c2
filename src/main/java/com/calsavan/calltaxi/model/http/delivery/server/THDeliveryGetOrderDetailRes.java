/*
 * Response holding the detail of one parcel order, filled field by field through setters after the
 * no-argument constructor runs. Its fields fall into groups: the success flag and message, driver
 * and company details, the pjxx and jylx codes with checkCode, the parcel with its sender and
 * receiver, the call, car and destination coordinates, the send and receive times, order state,
 * the three float amounts xf, yyje and yylc, payment state and a note. It extends TAHttpJsonRes
 * and adds nothing beyond accessors and toString.
 */
package com.calsavan.calltaxi.model.http.delivery.server;

import com.calsavan.calltaxi.model.http.server.TAHttpJsonRes;

/**
 * \ingroup delivery
 *
 * \brief 包裹获取订单详情的响应实体
 *
 *
 */
public class THDeliveryGetOrderDetailRes extends TAHttpJsonRes {
    /**
     * success starts false, so a response whose success was never set reads as a failure through
     * isSuccess.
     */
    private boolean success;
    private String msg;

    private String carno;   /*车牌号*/
    private String name;    /*师傅名*/
    private String sex;     /*师傅性别*/
    /**
     * starlevel, ordercount and cancelcount are plain ints that default to 0, so an unset value
     * cannot be told apart from a real zero.
     */
    private int starlevel;  /*师傅星级*/
    private String ownername;/*公司名*/
    private String empcode; /*工号*/
    private String tel;     /*师傅电话*/
    private int ordercount; /*接单数*/
    private int cancelcount; /*取消数*/
    /**
     * A float that defaults to 0.0; no scaling is applied here, so whether it holds a fraction or
     * a percentage depends on what the sender puts in it.
     */
    private float praiserate;/*好评率*/

    /**
     * pjxx and jylx are raw int codes with no named values in this class; both default to 0.
     */
    private int pjxx;   /*评价信息*/
    private int jylx;   /*交易类型*/
    /**
     * Kept as a String, which keeps any leading zeros that an int field would drop.
     */
    private String checkCode;

    /**
     * The parcel fields are all Strings, objSize and objPrice included, so a size or price arrives
     * as text and needs parsing before any arithmetic; each is null until set.
     */
    private String objName;
    private String recvName;
    private String recvPhone;
    private String sendName;
    private String sendPhone;
    private String objSize;
    private String objPrice;
    private String objLevel;

    /**
     * 呼叫时的经度,百度
     */
    private double mLongitude;
    /**
     * 呼叫时的纬度
     */
    private double mLatitude;

    /**
     * The car position is held apart from the call position in mLongitude and mLatitude; both
     * pairs default to 0.0, so a missing position looks like the point 0,0.
     */
    private double carLongitude;  /*车辆经度,百度*/
    private double carLatitude;   /*车辆纬度*/

    /**
     * Null until set, unlike note, which starts empty.
     */
    private String addr;          /*地址*/

    /**
     * sendtime and recvtime are kept as text with no parsing here, and either is null until set.
     */
    private String sendtime;      /*发件时间*/
    private String recvtime;      /*收件时间*/

    /**
     * dest, destlng and destlat use the same names as the destination fields of the THSendOrder
     * request.
     */
    private String dest;
    private double destlng;
    private double destlat;
    /**
     * Spelled orderState here, with accessors getOrderState and setOrderState, while the history
     * rows use orderstate.
     */
    private int orderState;

    /**
     * xf, yyje and yylc are floats with about seven significant digits, so a large amount loses
     * its last digits, e.g. 1234567.89 is stored and printed as 1234567.9.
     */
    private float xf;       /*续费*/
    private float yyje;     /*原运费*/
    private float yylc;     /*运输里程*/

    /**
     * The only numeric field here with a non-zero default: paystate starts at 1, so a response
     * that never sets it still reports 1.
     */
    private int paystate = 1;   /*支付状态*/
    /**
     * Starts as an empty string, so getNote returns null only after setNote(null).
     */
    private String note = "";

    /**
     * Calls the TAHttpJsonRes no-argument constructor; the initialisers for paystate and note run
     * right after that call returns.
     */
    public THDeliveryGetOrderDetailRes(){
        super();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getStarlevel() {
        return starlevel;
    }

    public void setStarlevel(int starlevel) {
        this.starlevel = starlevel;
    }

    public String getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getEmpcode() {
        return empcode;
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(int ordercount) {
        this.ordercount = ordercount;
    }

    public int getCancelcount() {
        return cancelcount;
    }

    public void setCancelcount(int cancelcount) {
        this.cancelcount = cancelcount;
    }

    public float getPraiserate() {
        return praiserate;
    }

    public void setPraiserate(float praiserate) {
        this.praiserate = praiserate;
    }

    public int getPjxx() {
        return pjxx;
    }

    public void setPjxx(int pjxx) {
        this.pjxx = pjxx;
    }

    public int getJylx() {
        return jylx;
    }

    public void setJylx(int jylx) {
        this.jylx = jylx;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getRecvName() {
        return recvName;
    }

    public void setRecvName(String recvName) {
        this.recvName = recvName;
    }

    public String getRecvPhone() {
        return recvPhone;
    }

    public void setRecvPhone(String recvPhone) {
        this.recvPhone = recvPhone;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getObjSize() {
        return objSize;
    }

    public void setObjSize(String objSize) {
        this.objSize = objSize;
    }

    public String getObjPrice() {
        return objPrice;
    }

    public void setObjPrice(String objPrice) {
        this.objPrice = objPrice;
    }

    public String getObjLevel() {
        return objLevel;
    }

    public void setObjLevel(String objLevel) {
        this.objLevel = objLevel;
    }

    /**
     * The accessors keep the m prefix, as getmLongitude and setmLongitude, the same naming
     * THSendOrder uses.
     */
    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getCarLongitude() {
        return carLongitude;
    }

    public void setCarLongitude(double carLongitude) {
        this.carLongitude = carLongitude;
    }

    public double getCarLatitude() {
        return carLatitude;
    }

    public void setCarLatitude(double carLatitude) {
        this.carLatitude = carLatitude;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getRecvtime() {
        return recvtime;
    }

    public void setRecvtime(String recvtime) {
        this.recvtime = recvtime;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public double getDestlng() {
        return destlng;
    }

    public void setDestlng(double destlng) {
        this.destlng = destlng;
    }

    public double getDestlat() {
        return destlat;
    }

    public void setDestlat(double destlat) {
        this.destlat = destlat;
    }

    public float getXf() {
        return xf;
    }

    public void setXf(float xf) {
        this.xf = xf;
    }

    public float getYyje() {
        return yyje;
    }

    public void setYyje(float yyje) {
        this.yyje = yyje;
    }

    public float getYylc() {
        return yylc;
    }

    public void setYylc(float yylc) {
        this.yylc = yylc;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getPaystate() {
        return paystate;
    }

    public void setPaystate(int paystate) {
        this.paystate = paystate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        // Prints every field once, with unset Strings shown as null and note shown empty, e.g.
        // ..., paystate=1, note=].
        return "THDeliveryGetOrderDetailRes [success=" + success + ", msg="
                + msg + ", carno=" + carno + ", name=" + name + ", sex=" + sex
                + ", starlevel=" + starlevel + ", ownername=" + ownername
                + ", empcode=" + empcode + ", tel=" + tel + ", ordercount="
                + ordercount + ", cancelcount=" + cancelcount
                + ", praiserate=" + praiserate + ", pjxx=" + pjxx + ", jylx="
                + jylx + ", checkCode=" + checkCode + ", objName=" + objName
                + ", recvName=" + recvName + ", recvPhone=" + recvPhone
                + ", sendName=" + sendName + ", sendPhone=" + sendPhone
                + ", objSize=" + objSize + ", objPrice=" + objPrice
                + ", objLevel=" + objLevel + ", mLongitude=" + mLongitude
                + ", mLatitude=" + mLatitude + ", carLongitude=" + carLongitude
                + ", carLatitude=" + carLatitude + ", addr=" + addr
                + ", sendtime=" + sendtime + ", recvtime=" + recvtime
                + ", dest=" + dest + ", destlng=" + destlng + ", destlat="
                + destlat + ", xf=" + xf + ", yyje=" + yyje + ", yylc=" + yylc
                + ", orderState=" + orderState + ", paystate=" + paystate
                + ", note=" + note + "]";
    }

}
