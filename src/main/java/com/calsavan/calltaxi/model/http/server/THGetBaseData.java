/*
 * Holds the base configuration reply as one flat record of strings, ints and a single double, each
 * with a getter and setter that store or return the value unchanged. An instance can come from the
 * inherited json2Obj, where Gson builds a new THGetBaseData through the implicit no-argument
 * constructor. Every initializer below therefore runs first, and only keys present in the reply
 * overwrite those values. No method reads a field other than its own except toString, so there is
 * no shared state and no required call order.
 */
package com.calsavan.calltaxi.model.http.server;

public class THGetBaseData extends TAHttpJsonRes {
    /**
     * Each String field starts as "" rather than null, so a reply that omits feedbackUrl, for
     * example, leaves getFeedbackUrl() returning ""; an explicit JSON null still replaces the
     * default with null.
     */
    private String areaCode      = "";
    /**
     * With no initializer this stays 0.0 when the key is absent, so a missing fee and a fee of
     * zero read the same.
     */
    private double callTaxiFee;
    private String feedbackUrl   = "";
    /**
     * Defaults to 0, while orderFlag and payFlag below start at 1, so an absent key gives
     * different values for these switches.
     */
    private int    flag;
    private String iosUpdateMsg  = "";
    private String iosUrl        = "";
    private String iosVer        = "";
    /**
     * The default Gson maps keys by exact field name, so renaming this or any other field stops
     * its JSON key from being read.
     */
    private int    mulitTaxiType;
    /**
     * Starting at 1 means a reply without this key reads as 1; payFlag, shareTaxiFlag,
     * valetDriver, disCount, yqm, netCar, alipay and wxpay follow the same rule.
     */
    private int    orderFlag     = 1;
    private int    payFlag       = 1;
    private String shareContent  = "";
    private String sharePic      = "";
    private int    shareTaxiFlag = 1;
    private String shareTitle    = "";
    private String shareUrl      = "";
    private String sign          = "";
    private String site          = "";
    private String carHead       = "";
    /**
     * Example: {"valetDriver":0} sets 0, while a reply without the key keeps 1; the setter stores
     * any int as given.
     */
    private int valetDriver      = 1; // 0专车' 1默认
    private int disCount         = 1; // 0关闭优惠券' 1默认
    private int yqm              = 1; // 0关闭邀请码:' 1默认
    private String postageUrl = "";
    private int netCar = 1;     //1可用，0不可用
    private String netCarUrl = "";
    // 服务热线号码
    private String servicetel = "";
    /**
     * Starts at 0 like flag and mulitTaxiType, not at 1 like the other switches; the comment names
     * 0, 1 and 2, and the setter stores any int unchecked.
     */
    private int taxsup = 0;//0,1,2
    private int alipay = 1;
    private int wxpay = 1;
    private String deliveryUrl = "";
    
    public int getAlipay() {
        return alipay;
    }

    public void setAlipay(int alipay) {
        this.alipay = alipay;
    }

    public int getWxpay() {
        return wxpay;
    }

    public void setWxpay(int wxpay) {
        this.wxpay = wxpay;
    }

    public int getNetCar() {
        return netCar;
    }

    public void setNetCar(int netCar) {
        this.netCar = netCar;
    }

    public String getNetCarUrl() {
        return netCarUrl;
    }

    public void setNetCarUrl(String netCarUrl) {
        this.netCarUrl = netCarUrl;
    }

    public String getServicetel() {
        return servicetel;
    }

    public void setServicetel(String servicetel) {
        this.servicetel = servicetel;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public double getCallTaxiFee() {
        return callTaxiFee;
    }

    public void setCallTaxiFee(double callTaxiFee) {
        this.callTaxiFee = callTaxiFee;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getIosUpdateMsg() {
        return iosUpdateMsg;
    }

    public void setIosUpdateMsg(String iosUpdateMsg) {
        this.iosUpdateMsg = iosUpdateMsg;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getIosVer() {
        return iosVer;
    }

    public void setIosVer(String iosVer) {
        this.iosVer = iosVer;
    }

    public int getMulitTaxiType() {
        return mulitTaxiType;
    }

    public void setMulitTaxiType(int mulitTaxiType) {
        this.mulitTaxiType = mulitTaxiType;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public int getShareTaxiFlag() {
        return shareTaxiFlag;
    }

    public void setShareTaxiFlag(int shareTaxiFlag) {
        this.shareTaxiFlag = shareTaxiFlag;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public int getValetDriver() {
        return valetDriver;
    }

    public void setValetDriver(int valetDriver) {
        this.valetDriver = valetDriver;
    }

    public String getCarHead() {
        return carHead;
    }

    public void setCarHead(String carHead) {
        this.carHead = carHead;
    }

    public int getDisCount() {
        return disCount;
    }

    public void setDisCount(int disCount) {
        this.disCount = disCount;
    }

    public int getYqm() {
        return yqm;
    }

    public void setYqm(int yqm) {
        this.yqm = yqm;
    }

    public String getPostageUrl() {
        return postageUrl;
    }

    public void setPostageUrl(String postageUrl) {
        this.postageUrl = postageUrl;
    }

    public int getTaxsup() {
        return taxsup;
    }

    public void setTaxsup(int taxsup) {
        this.taxsup = taxsup;
    }

    public String getDeliveryUrl() {
        return deliveryUrl;
    }

    public void setDeliveryUrl(String deliveryUrl) {
        this.deliveryUrl = deliveryUrl;
    }

    /**
     * Lists all 29 fields in declaration order; since strings are concatenated, a field set to
     * null prints as "null" rather than throwing.
     */
    @Override
    public String toString() {
        return "THGetBaseData [areaCode=" + areaCode + ", callTaxiFee="
                + callTaxiFee + ", feedbackUrl=" + feedbackUrl + ", flag="
                + flag + ", iosUpdateMsg=" + iosUpdateMsg + ", iosUrl="
                + iosUrl + ", iosVer=" + iosVer + ", mulitTaxiType="
                + mulitTaxiType + ", orderFlag=" + orderFlag + ", payFlag="
                + payFlag + ", shareContent=" + shareContent + ", sharePic="
                + sharePic + ", shareTaxiFlag=" + shareTaxiFlag
                + ", shareTitle=" + shareTitle + ", shareUrl=" + shareUrl
                + ", sign=" + sign + ", site=" + site + ", carHead=" + carHead
                + ", valetDriver=" + valetDriver + ", disCount=" + disCount
                + ", yqm=" + yqm + ", postageUrl=" + postageUrl + ", netCar="
                + netCar + ", netCarUrl=" + netCarUrl + ", servicetel="
                + servicetel + ", taxsup=" + taxsup + ", alipay=" + alipay
                + ", wxpay=" + wxpay + ", deliveryUrl=" + deliveryUrl + "]";
    }

}
