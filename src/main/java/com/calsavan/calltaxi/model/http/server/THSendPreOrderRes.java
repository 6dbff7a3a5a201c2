/*
 * Order reply with the same fields as THSendImmOrderRes: success, msg, orderid, the UDP address,
 * message and a dataContentList. Its TDataContent is a separate nested type with its own field
 * name.
 */
package com.calsavan.calltaxi.model.http.server;

import java.io.Serializable;
import java.util.List;

/**
 * 发送预约订单返回 (网约车: message, dataContentList)
 */
public class THSendPreOrderRes extends TAHttpJsonRes {

    private boolean success;
    private String msg = "";
    private int orderid;
    private String udpip = "";
    private int udpport;
    private String message = "";
    /**
     * Null until set, like the row lists in the other replies.
     */
    private List<TDataContent> dataContentList = null;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getOrderid() {
        return orderid;
    }

    public String getUdpip() {
        return udpip;
    }

    public int getUdpport() {
        return udpport;
    }

    public String getMessage() {
        return message;
    }

    public List<TDataContent> getDataContentList() {
        return dataContentList;
    }

    public static class TDataContent implements Serializable {
        /**
         * Spelled orderId here but orderid in THSendImmOrderRes.TDataContent. The two nested
         * classes are distinct types and are not interchangeable.
         */
        private int orderId;

        public int getOrderId() {
            return orderId;
        }
    }
}
