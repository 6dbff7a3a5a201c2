/*
 * Serves as the base for response models: json2Obj asks Gson to build a new instance of the
 * caller's runtime class from reply text. Each subclass therefore only needs fields named like the
 * JSON keys.
 */
package com.calsavan.calltaxi.model.http.server;

import com.google.gson.Gson;
import com.calsavan.calltaxi.model.http.TIHttpModel;

public abstract class TAHttpJsonRes implements TIHttpModel {

    /**
     * 获得对象
     * 
     * @param json
     *            服务器端返回值
     * @return 对象
     */
    @SuppressWarnings("unchecked")
    public <T extends Object> T json2Obj(String json) {
        // A new Gson with default settings is created on every call, so keys map to field names
        // exactly and no custom adapters apply.
        Gson gson = new Gson();
        // Returns a new object and leaves this one untouched, for example a THGetBaseData when
        // called on one; Gson yields null for null or empty text.
        return (T) gson.fromJson(json, getClass());
    }

}
