/*
 * Holds one flat server reply of thirty fields: strings, int counts, float amounts, a long
 * timestamp, times kept as text, and a payment state. Fields map to JSON keys by their exact names
 * through the inherited json2Obj. Every accessor stores or returns its value with no checks, so
 * units and meanings come only from the field comments. Numeric fields default to 0 except
 * paystate. Only scsj, xcsj, zxsj and note start as empty strings; the other strings stay null
 * when their key is missing, and toString lists every field.
 */
package com.calsavan.calltaxi.model.http.server;

public class THGetOrderHisRunRes extends TAHttpJsonRes {

    // 服务器返回的消息
    private boolean success;
    /**
     * Like carno, name, sex, ownername, empcode and tel, this has no initializer, so it stays null
     * when its key is absent and must be checked before use.
     */
    private String  msg;
    private String  carno;
    private String name;
    private String  sex;
    /**
     * Held as an int, so Gson reads 4.0 as 4 but rejects 4.5 with a JsonSyntaxException; the same
     * applies to ordercount, cancelcount, pjxx, jylx and ordertype.
     */
    private int starlevel;
    private String  ownername;
    private String  empcode;
    private String  tel;
    private int ordercount;
    private int cancelcount;
    /**
     * A float, so a value such as 0.1 is stored at float precision and widens to the double
     * 0.10000000149011612.
     */
    private float praiserate;
    private int pjxx;
    private int jylx; // 交易类型：0 线下现金结算，1 线下银行卡，2
                      // 平台代收
    private float dzf; // 单站费（元）
    private float xf; // 夕峰费（元）
    /**
     * Unlike the other amounts here this is an int, so Gson accepts 3 or 3.0 but rejects 2.5, and
     * json2Obj then throws.
     */
    private int fjf; // 附加费（元）
    private float jbzf; // 基本站费（元）
    private float yyje; // 预约金额,单位元,0时为非预约订单
    /**
     * Held as a long, so values above 2147483647 still parse.
     */
    private long yysj; // 预约时间时间戳,0时为非预约订单
    private float yylc; // 预约里程,单位公里
    /**
     * Kept as text and never parsed here, so any format the server sends is stored as is; it
     * starts as "" rather than null.
     */
    private String scsj = ""; // 上车时间，格式2014-05-05 12:22
    private String xcsj = ""; // 下车时间，格式2014-05-05 12:22

    private int ordertype;
    private float yj; // 佣金
    private float lcfy; // 里程费
    private String zxsj = ""; // 重新计价时间
    private float dhfy; // 空驶费

    /**
     * The only numeric field with an initializer, so a reply without this key reads as 1 while
     * every other number reads as 0.
     */
    private int paystate=1;
    private String note = "";  //支付码
    
    public int getPaystate() {
        return paystate;
    }

    public void setPaystate(int paystate) {
        this.paystate = paystate;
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

    public float getDzf() {
        return dzf;
    }

    public void setDzf(float dzf) {
        this.dzf = dzf;
    }

    public float getXf() {
        return xf;
    }

    public void setXf(float xf) {
        this.xf = xf;
    }

    public int getFjf() {
        return fjf;
    }

    public void setFjf(int fjf) {
        this.fjf = fjf;
    }

    public float getJbzf() {
        return jbzf;
    }

    public void setJbzf(float jbzf) {
        this.jbzf = jbzf;
    }

    public float getYyje() {
        return yyje;
    }

    public void setYyje(float yyje) {
        this.yyje = yyje;
    }

    public long getYysj() {
        return yysj;
    }

    public void setYysj(long yysj) {
        this.yysj = yysj;
    }

    public float getYylc() {
        return yylc;
    }

    public void setYylc(float yylc) {
        this.yylc = yylc;
    }

    public String getScsj() {
        return scsj;
    }

    public void setScsj(String scsj) {
        this.scsj = scsj;
    }

    public String getXcsj() {
        return xcsj;
    }

    public void setXcsj(String xcsj) {
        this.xcsj = xcsj;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public float getYj() {
        return yj;
    }

    public void setYj(float yj) {
        this.yj = yj;
    }

    public float getLcfy() {
        return lcfy;
    }

    public void setLcfy(float lcfy) {
        this.lcfy = lcfy;
    }

    public String getZxsj() {
        return zxsj;
    }

    public void setZxsj(String zxsj) {
        this.zxsj = zxsj;
    }

    public float getDhfy() {
        return dhfy;
    }

    public void setDhfy(float dhfy) {
        this.dhfy = dhfy;
    }

    /**
     * Lists all 30 fields in declaration order; null strings print as "null".
     */
    @Override
    public String toString() {
        return "THGetOrderHisRunRes [success=" + success + ", msg=" + msg
                + ", carno=" + carno + ", name=" + name + ", sex=" + sex
                + ", starlevel=" + starlevel + ", ownername=" + ownername
                + ", empcode=" + empcode + ", tel=" + tel + ", ordercount="
                + ordercount + ", cancelcount=" + cancelcount + ", praiserate="
                + praiserate + ", pjxx=" + pjxx + ", jylx=" + jylx + ", dzf="
                + dzf + ", xf=" + xf + ", fjf=" + fjf + ", jbzf=" + jbzf
                + ", yyje=" + yyje + ", yysj=" + yysj + ", yylc=" + yylc
                + ", scsj=" + scsj + ", xcsj=" + xcsj + ", ordertype="
                + ordertype + ", yj=" + yj + ", lcfy=" + lcfy + ", zxsj="
                + zxsj + ", dhfy=" + dhfy + ", paystate=" + paystate+", note="+note+"]";
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
