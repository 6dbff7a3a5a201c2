/*
 * Carries a payment result: a success flag and message plus string fields for the trade, such as
 * order id, employee code, trade time, fee amounts, device id and note. Apart from the flag, every
 * field is a String initialised to the empty string, so it never reads as null unless a setter
 * stores null. Amounts are kept as text and are never parsed here.
 */
package com.calsavan.calltaxi.model.http.server;

public class THSelfGetPayRes extends TAHttpJsonRes
{
    /**
     * Java serialization compares this id when it reads an instance back, so changing it makes
     * earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 5385731864170395268L;
    /**
     * Stays false until setSuccess(true) is called, because no constructor in this class assigns
     * it.
     */
    private boolean success;
    private String msg               = "";
    /**
     * The order id is a String here, while the order-query reply in this package keeps it as an
     * int, so moving a value between the two needs a conversion.
     */
    private String orderid           = "";
    private String log               = "";
    private String empCode           = "";

    private String lat               = "";
    private String tradeTime         = "";
    /**
     * Both totle_fee and pay_fee hold text, and no numeric parsing or range check happens in this
     * class.
     */
    private String totle_fee         = "";
    private String devId             = "";
    private String cph               = "";

    private String minus             = "";
    private String pay_fee           = "";
    private String tripTicketNo      = "";
    private String note              = "";
    private String color             = "";

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess( boolean success )
    {
        this.success = success;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg( String msg )
    {
        this.msg = msg;
    }

    public String getOrderid()
    {
        return orderid;
    }

    public void setOrderid( String orderid )
    {
        this.orderid = orderid;
    }

    public String getEmpCode()
    {
        return empCode;
    }

    public void setEmpCode( String empCode )
    {
        this.empCode = empCode;
    }

    public String getLog()
    {
        return log;
    }

    public void setLog( String log )
    {
        this.log = log;
    }

    public String getLat()
    {
        return lat;
    }

    public void setLat( String lat )
    {
        this.lat = lat;
    }

    public String getTradeTime()
    {
        return tradeTime;
    }

    public void setTradeTime( String tradeTime )
    {
        this.tradeTime = tradeTime;
    }

    public String getTotle_fee()
    {
        return totle_fee;
    }

    public void setTotle_fee( String totle_fee )
    {
        this.totle_fee = totle_fee;
    }

    public String getDevId()
    {
        return devId;
    }

    public void setDevId( String devId )
    {
        this.devId = devId;
    }

    public String getCph()
    {
        return cph;
    }

    public void setCph( String cph )
    {
        this.cph = cph;
    }

    public String getMinus()
    {
        return minus;
    }

    public void setMinus( String minus )
    {
        this.minus = minus;
    }

    public String getPay_fee()
    {
        return pay_fee;
    }

    public void setPay_fee( String pay_fee )
    {
        this.pay_fee = pay_fee;
    }

    public String getTripTicketNo()
    {
        return tripTicketNo;
    }

    public void setTripTicketNo( String tripTicketNo )
    {
        this.tripTicketNo = tripTicketNo;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote( String note )
    {
        this.note = note;
    }

    public String getColor()
    {
        return color;
    }

    public void setColor( String color )
    {
        this.color = color;
    }

    /**
     * The printed order differs slightly from the declaration order: empCode is printed before
     * log.
     */
    @Override
    public String toString()
    {
        return "THSelfGetPayRes [success=" + success + ", msg=" + msg + ", orderid=" + orderid + ", empCode=" + empCode + ", log=" + log + ", lat=" + lat
                + ", tradeTime=" + tradeTime + ", totle_fee=" + totle_fee + ", devId=" + devId + ", cph=" + cph + ", minus=" + minus + ", pay_fee=" + pay_fee
                + ", tripTicketNo=" + tripTicketNo + ", note=" + note + ", color=" + color + "]";
    }

}
