/*
 * Pairs a success flag with a list of TOrderInfo rows. Every field in both classes is private and
 * has only a getter, so neither class offers a way to change a value once it is set.
 */
package com.calsavan.calltaxi.model.http.server;

import java.io.Serializable;
import java.util.List;

/**
 * 获取历史订单返回
 */
public class THGetMyOrderRes extends TAHttpJsonRes {

    private boolean success;
    /**
     * Starts null, not as an empty list, so getRows returns null when nothing set it and callers
     * must check before iterating.
     */
    private List<TOrderInfo> rows = null;

    public boolean isSuccess() {
        return success;
    }

    public List<TOrderInfo> getRows() {
        return rows;
    }

    /**
     * Serializable on its own, apart from the enclosing reply. Its string fields start empty and
     * its int fields start at 0.
     */
    public static class TOrderInfo implements Serializable {
        private int orderid;
        private String ordertype = "";
        private int state;
        private int veltype;
        private String carno = "";
        private String info = "";
        private String dest = "";
        private String ordertime = "";

        public int getOrderid() {
            return orderid;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public int getState() {
            return state;
        }

        public int getVeltype() {
            return veltype;
        }

        public String getCarno() {
            return carno;
        }

        public String getInfo() {
            return info;
        }

        public String getDest() {
            return dest;
        }

        public String getOrdertime() {
            return ordertime;
        }
    }
}
