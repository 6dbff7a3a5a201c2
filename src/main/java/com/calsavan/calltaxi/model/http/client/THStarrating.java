/*
 * Request for starrating, with THStarratingRes as the reply class. It carries an int orderId and
 * an int level; level's range is not checked here.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THStarratingRes;

/**
 * 评分
 */
@THttpAnno(desc = "评分", reqType = "starrating", resClass = THStarratingRes.class)
public class THStarrating implements TIHttpModel {
    private int orderId;
    private int level;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
