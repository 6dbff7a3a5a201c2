/*
 * Carries a success flag, a message and a list of TCarInfo rows. Each row gives a plate and a
 * position.
 */
package com.calsavan.calltaxi.model.http.server;

import java.io.Serializable;
import java.util.List;

/**
 * 获取附近车辆返回
 */
public class THGetNearCarRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    /**
     * Null until set, so a reply without rows hands callers null from getRows.
     */
    private List<TCarInfo> rows = null;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<TCarInfo> getRows() {
        return rows;
    }

    /**
     * Serializable on its own. Latitude and longitude default to 0.0, so a row whose coordinates
     * were never set reads as 0, 0.
     */
    public static class TCarInfo implements Serializable {
        private double latitude;
        private double longitude;
        private String carno = "";

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getCarno() {
            return carno;
        }
    }
}
