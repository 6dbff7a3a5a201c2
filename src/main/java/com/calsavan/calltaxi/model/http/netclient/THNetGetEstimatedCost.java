/*
 * Extends the THGetEstimatedCost request with the TINetCarModel interface and a THttpAnno naming
 * reqType getEstimatedCost and resClass THNetGetEstimatedCostRes; toString only wraps the parent's
 * text.
 */
package com.calsavan.calltaxi.model.http.netclient;

import com.calsavan.calltaxi.model.TINetCarModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.client.THGetEstimatedCost;
import com.calsavan.calltaxi.model.http.netserver.THNetGetEstimatedCostRes;

@THttpAnno(desc = "获取网约车行程预估费用", reqType = "getEstimatedCost", resClass = THNetGetEstimatedCostRes.class)
public class THNetGetEstimatedCost extends THGetEstimatedCost implements TINetCarModel {
    /**
     * Java serialization version constant; it is annotated with isField = false, while the
     * class-level THttpAnno carries desc, reqType and resClass.
     */
    @THttpAnno(isField = false)
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "THNetGetEstimatedCost [toString()=" + super.toString() + "]";
    }

}
