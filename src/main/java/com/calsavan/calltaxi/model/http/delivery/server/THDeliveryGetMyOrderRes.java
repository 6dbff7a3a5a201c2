/*
 * Response to the parcel order-history request: a success flag, a message, a total count and a
 * list of TDeliveryOrderInfo rows, one per order. It extends TAHttpJsonRes, and both it and the
 * nested row class offer no-argument constructors and setters for their fields, so values are
 * filled in after construction. total is held apart from rows, and nothing here ties it to
 * rows.size().
 */
package com.calsavan.calltaxi.model.http.delivery.server;

import com.calsavan.calltaxi.model.http.server.TAHttpJsonRes;

import java.io.Serializable;
import java.util.List;

/**
 * \ingroup delivery
 *
 * \brief 包裹呼叫分页获历史订单列表响应实体
 *
 *
 */
public class THDeliveryGetMyOrderRes extends TAHttpJsonRes{
    private boolean success;             /*操作是否成功*/
    private String msg;                  /*操作结果信息*/
    private int total;                   /*订单数*/

    /**
     * Null until setRows is called, so getRows can return null rather than an empty list; callers
     * need to check for both.
     */
    private List<TDeliveryOrderInfo> rows = null;  /*历史订单*/


    /**
     * All fields start at Java defaults: success false, msg null, total 0 and rows null.
     */
    public THDeliveryGetMyOrderRes(){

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Stores the caller's list reference as is, with no copy, so later changes to that list show
     * through getRows.
     */
    public void setRows(List<TDeliveryOrderInfo> rows) {
        this.rows = rows;
    }

    public List<TDeliveryOrderInfo> getRows() {
        return rows;
    }

    @Override
    public String toString() {
        // Prints rows through List.toString, which calls each TDeliveryOrderInfo.toString; a null
        // list prints as rows=null.
        return "THDeliveryGetMyOrderRes [success=" + success + ", msg=" + msg
                + ", total=" + total + ", rows=" + rows + "]";
    }

    /**
     * One order row. It implements Serializable, and its fields are all primitives or Strings,
     * which Java serialization handles.
     */
    public static class TDeliveryOrderInfo implements Serializable{
        private int orderid;         /*订单号*/
        private int ordertype;       /*订单类型*/
        private String ordertime;    /*订单生成时间*/
        private String packName;     /*包裹名称*/
        private String srcName;      /*寄件人名*/
        private String srcPhone;     /*寄件人号码*/
        private String objName;      /*收件人名*/
        private String objPhone;     /*收件人号码*/
        /**
         * Carried as a raw int; no state values are defined in this class.
         */
        private int orderstate;      /*订单状态*/
        private String carno;
        private String simno;
        /**
         * Held as a byte, unlike the int veltype of the order request classes, and it is the one
         * field left out of the eleven-argument constructor.
         */
        private byte veltype;

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public int getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(int ordertype) {
            this.ordertype = ordertype;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public String getSrcName() {
            return srcName;
        }

        public void setSrcName(String srcName) {
            this.srcName = srcName;
        }

        public String getSrcPhone() {
            return srcPhone;
        }

        public void setSrcPhone(String srcPhone) {
            this.srcPhone = srcPhone;
        }

        public String getObjName() {
            return objName;
        }

        public void setObjName(String objName) {
            this.objName = objName;
        }

        public String getObjPhone() {
            return objPhone;
        }

        public void setObjPhone(String objPhone) {
            this.objPhone = objPhone;
        }

        public String getCarno() {
            return carno;
        }

        public void setCarno(String carno) {
            this.carno = carno;
        }

        public String getSimno() {
            return simno;
        }

        public void setSimno(String simno) {
            this.simno = simno;
        }

        public byte getVeltype() {
            return veltype;
        }

        public void setVeltype(byte veltype) {
            this.veltype = veltype;
        }

        public int getOrderstate() {
            return orderstate;
        }

        public void setOrderstate(int orderstate) {
            this.orderstate = orderstate;
        }

        @Override
        public String toString() {
            // Unset String fields print as null and an unset veltype as 0.
            return "TDeliveryOrderInfo [orderid=" + orderid + ", ordertype="
                    + ordertype + ", ordertime=" + ordertime + ", packName="
                    + packName + ", srcName=" + srcName + ", srcPhone="
                    + srcPhone + ", objName=" + objName + ", objPhone="
                    + objPhone + ", orderstate=" + orderstate + ", carno="
                    + carno + ", simno=" + simno + ", veltype=" + veltype
                    + "]";
        }

        /**
         * Needed alongside the full constructor, since declaring that one removes Java's implicit
         * no-argument constructor; building a row by setters depends on it.
         */
        public TDeliveryOrderInfo(){

        }

        /**
         * Sets eleven of the twelve fields in field order; veltype stays 0 until setVeltype is
         * called. For example, new TDeliveryOrderInfo(12, 1, t, p, sName, sPhone, oName, oPhone,
         * 2, car, sim) gives orderid 12, ordertype 1 and orderstate 2.
         */
        public TDeliveryOrderInfo(int orderid, int ordertype,
                                  String ordertime, String packName, String srcName,
                                  String srcPhone, String objName, String objPhone,
                                  int orderstate,String carno,String simno) {
            // Calls Object's constructor, the same call Java would make implicitly.
            super();
            this.orderid = orderid;
            this.ordertype = ordertype;
            this.ordertime = ordertime;
            this.packName = packName;
            this.srcName = srcName;
            this.srcPhone = srcPhone;
            this.objName = objName;
            this.objPhone = objPhone;
            this.orderstate = orderstate;
            this.carno = carno;
            this.simno = simno;
        }
    }
}
