/*
 * Request for getOrderHisGps, with THGetOrderHisGpsRes as the reply class. It holds cph, scsj and
 * xcsj, all text set through setters and "" until set.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THGetOrderHisGpsRes;

/**
 * 获取历史位置信息
 */
@THttpAnno(desc = "获取历史位置信息", reqType = "getOrderHisGps", resClass = THGetOrderHisGpsRes.class)
public class THGetOrderHisGps implements TIHttpModel {
    private String cph = "";
    private String scsj = "";
    private String xcsj = "";

    public void setCph(String cph) {
        this.cph = cph;
    }

    public void setScsj(String scsj) {
        this.scsj = scsj;
    }

    public void setXcsj(String xcsj) {
        this.xcsj = xcsj;
    }
}
