/*
 * Pairs a success flag with a list of TGpsHis rows, each holding two doubles, a float and two
 * strings.
 */
package com.calsavan.calltaxi.model.http.server;

import java.io.Serializable;
import java.util.List;

/**
 * 获取历史位置信息返回
 */
public class THGetOrderHisGpsRes extends TAHttpJsonRes {

    private boolean success;
    /**
     * Null until set, so getRows returns null rather than an empty list.
     */
    private List<TGpsHis> rows = null;

    public boolean isSuccess() {
        return success;
    }

    public List<TGpsHis> getRows() {
        return rows;
    }

    /**
     * Serializable on its own. fx is a float while wd and jd are doubles, and sj and sd start as
     * empty strings.
     */
    public static class TGpsHis implements Serializable {
        private double wd;
        private double jd;
        private float fx;
        private String sj = "";
        private String sd = "";

        public double getWd() {
            return wd;
        }

        public double getJd() {
            return jd;
        }

        public float getFx() {
            return fx;
        }

        public String getSj() {
            return sj;
        }

        public String getSd() {
            return sd;
        }
    }
}
