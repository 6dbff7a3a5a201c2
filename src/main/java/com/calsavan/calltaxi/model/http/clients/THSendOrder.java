/*
 * Common base of the order request bodies: it holds the pickup coordinates and address, the
 * caller's mobile number, a search radius, the destination name and coordinates, a call fee and
 * ddtj. The taxi, ride-hailing and designated-driver order classes extend it and add their own
 * fields, and each of their toString methods embeds this class's toString. Because it implements
 * TIHttpModel, a subclass that only adds THttpAnno and fields is already a TIHttpModel without
 * declaring the interface again.
 */
package com.calsavan.calltaxi.model.http.clients;

import com.calsavan.calltaxi.model.http.TIHttpModel;

/**
 *  \ingroup taxicallbyhttp
 *  \brief 发送订单的公共实体,包括即时、预约和代驾订单
 */
public class THSendOrder implements TIHttpModel {
	
    private double mLongitude;  /*上车点经度*/
    private double mLatitude;   /*上车点纬度*/
    
    /**
     * addr and mobilenumber start as empty strings, while dest starts as null, so an unset
     * destination prints as dest=null.
     */
    private String addr = "";       /*详细地址*/
    private String mobilenumber = "";   /*手机号*/
 
    /**
     * Defaults to 2000 and is sent unchanged unless setFindRadius is called; the setter accepts
     * any int, including zero or negative values.
     */
    private int findRadius=2000;
    
    private String dest;   /*目的地*/
    
    /**
     * destlng and destlat default to 0.0, which here cannot be told apart from a real zero
     * coordinate.
     */
    private double  destlng;
    private double  destlat;
    
    private double  callfee;  /*打车费*/
    
    /**
     * Defaults to 3 and, like findRadius, is a preset that every subclass inherits unless setDdtj
     * is called.
     */
    private int ddtj=3;
    
    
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

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public int getFindRadius() {
		return findRadius;
	}

	public void setFindRadius(int findRadius) {
		this.findRadius = findRadius;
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

	public double getCallfee() {
		return callfee;
	}

	public void setCallfee(double callfee) {
		this.callfee = callfee;
	}

	public int getDdtj() {
		return ddtj;
	}

	public void setDdtj(int ddtj) {
		this.ddtj = ddtj;
	}

	@Override
	public String toString() {
		// Subclasses call this through super.toString() and append their own fields right after
		// the closing bracket.
		return "THSendOrder [mLongitude=" + mLongitude + ", mLatitude="
				+ mLatitude + ", addr=" + addr + ", mobilenumber="
				+ mobilenumber + ", findRadius=" + findRadius + ", dest="
				+ dest + ", destlng=" + destlng + ", destlat=" + destlat
				+ ", callfee=" + callfee + ", ddtj=" + ddtj + "]";
	}

}
