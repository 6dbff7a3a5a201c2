/*
 * Version record with an int code, a display name, a memo, an apk name and a site. Unlike the
 * reply classes, it extends nothing and is only Serializable.
 */
package com.calsavan.calltaxi.model.http.server;

import java.io.Serializable;

/**
 * 软件版本信息, 下载地址为 site + "/" + apkName
 */
public class TSoftVersion implements Serializable {

    /**
     * An int, so codes compare numerically: 12 is greater than 9, even though "12" sorts before
     * "9" as text.
     */
    private int appVerCode;
    private String appVerName = "";
    private String updateMemo = "";
    private String apkName = "";
    private String site = "";

    public int getAppVerCode() {
        return appVerCode;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public String getUpdateMemo() {
        return updateMemo;
    }

    public String getApkName() {
        return apkName;
    }

    public String getSite() {
        return site;
    }
}
