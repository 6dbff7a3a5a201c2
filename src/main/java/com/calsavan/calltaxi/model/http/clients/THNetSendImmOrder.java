/*
 * Request body for an immediate ride-hailing order: it inherits the pickup, contact, destination
 * and fee fields of THSendOrder and adds a tip and a vehicle type. THttpAnno names the request
 * type callCarMyself, which THSendImmOrder also declares, and pairs it with THNetSendImmOrderRes
 * as the response class.
 */
package com.calsavan.calltaxi.model.http.clients;

import com.calsavan.calltaxi.model.TINetCarModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.netserver.THNetSendImmOrderRes;

/**
 * 发送网约车即时订单实体
 *
 */
@THttpAnno(desc = "发送网约车即时订单",reqType = "callCarMyself", resClass = THNetSendImmOrderRes.class)
public class THNetSendImmOrder extends THSendOrder implements TINetCarModel {

    private double tip;         /*小费*/
    /**
     * Starts at 4 unless setVeltype is called, while the taxi order classes start veltype at 1.
     */
    private int veltype = 4;    /*网约车订单类型*/

    public double getTip() {
        return tip;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public int getVeltype() {
        return veltype;
    }

    public void setVeltype(int veltype) {
        this.veltype = veltype;
    }

    @Override
    public String toString() {
        // Embeds the parent's whole string with no separator before tip, e.g. THNetSendImmOrder
        // [THSendOrder= THSendOrder [... ddtj=3]tip=0.0, veltype=4].
        return "THNetSendImmOrder [THSendOrder= "+super.toString()+
                "tip=" + tip +
                ", veltype=" + veltype +
                "]";
    }
}
