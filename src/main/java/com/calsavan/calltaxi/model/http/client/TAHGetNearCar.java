/*
 * Abstract holder for a nearby-car query: the caller's mobile number, a longitude/latitude point
 * and a search radius. THGetNearCar extends it and adds the request annotation. No constructor is
 * declared, so a new instance starts with an empty number, both coordinates at 0.0 and a radius of
 * 0 until the setters run.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.TIHttpModel;

public abstract class TAHGetNearCar implements TIHttpModel {
    private String mobilenumber = "";	//手机号码
    private double mLongitude;	//经度
    private double mLatitude;	//纬度
    private int findRadius;	//查询半径

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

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

    public int getFindRadius() {
        return findRadius;
    }

    public void setFindRadius(int findRadius) {
        this.findRadius = findRadius;
    }

    @Override
    public String toString() {
        // Prints every field, so an instance whose setters were never called shows mLongitude=0.0,
        // mLatitude=0.0, findRadius=0.
        return "TAHGetNearCar [mobilenumber=" + mobilenumber + ", mLongitude=" + mLongitude + ", mLatitude=" + mLatitude
                + ", findRadius=" + findRadius + "]";
    }

}
