/*
 * Groups seven public String fields, each defaulting to empty, that callers read and write
 * directly without accessors; toString prints all of them.
 */
package com.calsavan.calltaxi.model.http.server;

public class TJYhqInfo
{
    public String tripTicketNo = "";
    public String cartype      = "";
    public String tickettype   = "";
    public String endtime      = "";
    public String maxlimit     = "";
    public String discount     = "";
    public String cash         = "";

    @Override
    public String toString()
    {
        return "TJYhqInfo [tripTicketNo=" + tripTicketNo + ", cartype=" + cartype + ", tickettype=" + tickettype + ", endtime=" + endtime + ", maxlimit="
                + maxlimit + ", discount=" + discount + ", cash=" + cash + "]";
    }

}
