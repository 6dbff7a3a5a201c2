package com.calsavan.calltaxi.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计事件
 */
public class UmengEventUtils
{

    private static final String SIM = "sim";
    private static final String ORDERID = "orderid";

    /**
     * 立即呼叫
     * 
     * @param ctx
     * @param sim
     *            手机号
     * @param orderId
     *            订单id
     */
    public static void toSendOrderClick(Context ctx, String sim, String orderId)
    {
        // Each event sends the phone number and order id as attributes. The event id string is the
        // key the analytics counts are grouped under, so renaming it splits the statistics.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SIM, sim);
        map.put(ORDERID, orderId);
        MobclickAgent.onEvent(ctx, "sendOrder", map);
    }

    /**
     * 接单成功
     * 
     * @param ctx
     * @param sim
     *            手机号
     * @param orderId
     *            订单id
     */
    public static void getOrderSuccess(Context ctx, String sim, String orderId)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SIM, sim);
        map.put(ORDERID, orderId);
        MobclickAgent.onEvent(ctx, "getOrderSuccess", map);
    }

    /***
     * 取消订单
     * 
     * @param ctx
     * @param sim
     *            手机号
     * @param orderId
     *            订单id
     */
    public static void cancelOrder(Context ctx, String sim, String orderId)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SIM, sim);
        map.put(ORDERID, orderId);
        MobclickAgent.onEvent(ctx, "cancelOrder", map);
    }

}
