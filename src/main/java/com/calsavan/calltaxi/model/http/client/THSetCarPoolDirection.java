/*
 * Request for setCarPoolDirection, with THSetCarPoolDirectionRes as the reply class. It carries
 * dir as text, an int orderId and sim. The fields are "" or 0 until set.
 */
package com.calsavan.calltaxi.model.http.client;

import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.server.THSetCarPoolDirectionRes;

/**
 * 设置拼车行驶方向
 */
@THttpAnno(desc = "设置拼车行驶方向", reqType = "setCarPoolDirection", resClass = THSetCarPoolDirectionRes.class)
public class THSetCarPoolDirection implements TIHttpModel {
    private String dir = "";
    private int orderId;
    private String sim = "";

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }
}
