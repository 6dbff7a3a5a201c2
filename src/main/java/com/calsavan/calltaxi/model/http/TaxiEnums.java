/*
 * Groups integer and string code constants by category, each with a Chinese description in
 * TEnumAnno, and exposes public static maps for looking those descriptions up. Static blocks after
 * most categories pass the category class, TEnum.TYPE_DESC and a target map to TEnum.parseEnum, so
 * each of those maps is filled once when TaxiEnums initializes. Each map's key type matches its
 * constants' type: Integer for int codes, String for string codes.
 */
package com.calsavan.calltaxi.model.http;

import android.annotation.SuppressLint;

import com.calsavan.baselibs.proto.anno.TEnumAnno;
import com.calsavan.baselibs.proto.anno.TEnumAnno.TEnum;

import java.util.HashMap;

/**
 * Suppresses Android lint's advice to use SparseArray for the Integer-keyed HashMaps below.
 */
@SuppressLint("UseSparseArrays")
public class TaxiEnums {

	/**
	 * These maps must stay declared above the static blocks, because static initializers run in
	 * source order and a map declared later would still be null when parseEnum receives it. They
	 * are filled only when TaxiEnums itself initializes, such as on first access to a map. Reading
	 * a nested constant like ORDER_STATE.STATE5 does not trigger that, because it is a
	 * compile-time constant.
	 */
	public static HashMap<Integer, String> mapOrderState = new HashMap<Integer, String>();
	public static HashMap<Integer, String> mapOrderType = new HashMap<Integer, String>();
	public static HashMap<Integer, String> mapPayType = new HashMap<Integer, String>();
	public static HashMap<Integer, String> mapCarType = new HashMap<Integer, String>();
	public static HashMap<String, String> mapYhqCarType = new HashMap<String, String>();
	public static HashMap<String, String> mapYhqType = new HashMap<String, String>();
	public static HashMap<Integer, String> functionCarType = new HashMap<Integer, String>();
	public static HashMap<Integer, String> currLocationState = new HashMap<Integer, String>();

	public static HashMap<Integer, String> mapDeliveryOrderState = new HashMap<Integer, String>();
	public static HashMap<Integer, String> mapDeliveryOrderType = new HashMap<Integer, String>();
	public static HashMap<String, String> mapDeliveryGoodsLevel = new HashMap<String, String>();


	/**
	 * Codes are neither sequential nor declared in value order (0 to 5, then 10, 13, 14, 25, 8, 7,
	 * 9, 99, 6, 98), so comparisons should use the constants rather than positions or ranges.
	 */
	public static class ORDER_STATE {
		@TEnumAnno(desc = "无车抢单")
		public static final int STATE0 = 0;

		@TEnumAnno(desc = "等待司机抢单")
		public static final int STATE1 = 1;

		@TEnumAnno(desc = "已有司机抢单")
		public static final int STATE2 = 2;

		@TEnumAnno(desc = "正在下发给车机抢单成功")
		public static final int STATE3 = 3;

		@TEnumAnno(desc = "抢单失败")
		public static final int STATE4 = 4;

		@TEnumAnno(desc = "抢单成功")
		public static final int STATE5 = 5;

		@TEnumAnno(desc = "搜索无车")
		public static final int STATE10 = 10;
		@TEnumAnno(desc = "司机申请取消订单")
		public static final int STATE13 = 13;
		@TEnumAnno(desc = "乘客已上车")
		public static final int STATE14 = 14;
		@TEnumAnno(desc = "订单正在执行")
		public static final int STATE25 = 25;
		@TEnumAnno(desc = "订单完成")
		public static final int STATE8 = 8;
		@TEnumAnno(desc = "司机取消订单")
		public static final int STATE7 = 7;
		@TEnumAnno(desc = "司机完成订单")
		public static final int STATE9 = 9;
		@TEnumAnno(desc = "初始")
		public static final int STATE99 = 99;
		@TEnumAnno(desc = "中心取消订单")
		public static final int STATE6 = 6;
		@TEnumAnno(desc = "订单过期")
		public static final int STATE98 = 98;
	}

	static {
		TEnum.parseEnum(ORDER_STATE.class, TEnum.TYPE_DESC, mapOrderState);
	}

	/**
	 * Codes skip 3 and 4: 0, 1, 2, then 5, 6, 7. By their descriptions, 6 and 7 are the
	 * ride-hailing counterparts of instant 0 and booked 1.
	 */
	public static class ORDER_TYPE {
		@TEnumAnno(desc = "即时订单")
		public static final int ORDER_REAL = 0;

		@TEnumAnno(desc = "预约订单")
		public static final int ORDER_BOOKING = 1;

		@TEnumAnno(desc = "指派订单")
		public static final int ORDER_ZP = 2;

		@TEnumAnno(desc = "代驾订单")
		public static final int ORDER_DJ = 5;

		@TEnumAnno(desc = "网约车即时")
		public static final int NET_ORDER_REAL=6;

		@TEnumAnno(desc = "网约车预约")
		public static final int NET_ORDER_BOOKING=7;
	}

	static {
		TEnum.parseEnum(ORDER_TYPE.class, TEnum.TYPE_DESC, mapOrderType);
	}

	/**
	 * Integer payment-method codes 0 to 4, filled into mapPayType. T_PAY_TYPE holds a separate set
	 * of String codes that no map receives.
	 */
	public static class PAY_TYPE {
		@TEnumAnno(desc = "现金")
		public static final int PAY_XJ = 0;

		@TEnumAnno(desc = "市民卡")
		public static final int PAY_SMK = 1;

		@TEnumAnno(desc = "银联")
		public static final int PAY_YL = 2;

		@TEnumAnno(desc = "支付宝")
		public static final int PAY_ZFB = 3;
		
		@TEnumAnno(desc = "微信")
		public static final int PAY_WX = 4;
	}

	static {
		TEnum.parseEnum(PAY_TYPE.class, TEnum.TYPE_DESC, mapPayType);
	}

	/**
	 * Codes start at 1, so mapCarType has no entry for 0.
	 */
	public static class T_CAR_TYPE {
		@TEnumAnno(desc = "普通")
		public static final int NORMAL = 1;

		@TEnumAnno(desc = "残疾专用")
		public static final int DISABILITY = 2;

		@TEnumAnno(desc = "高级")
		public static final int HIGH = 3;

		@TEnumAnno(desc = "电召专用")
		public static final int CALL = 4;
	}

	static {
		TEnum.parseEnum(T_CAR_TYPE.class, TEnum.TYPE_DESC, mapCarType);
	}

	/**
	 * Holds every ORDER_STATE code with the same descriptions except 14, described here as the
	 * driver having received the package. It adds 65, described as a service not enabled.
	 */
	public static class DELIVERY_ORDER_STATE {
		@TEnumAnno(desc = "无车抢单")
		public static final int NO_CAR = 0;

		@TEnumAnno(desc = "等待司机抢单")
		public static final int WAIT_DRIVER = 1;

		@TEnumAnno(desc = "已有司机抢单")
		public static final int HAVE_DRIVER = 2;

		@TEnumAnno(desc = "正在下发给车机抢单成功")
		public static final int GET_DEV_ORDER_SUCC = 3;

		@TEnumAnno(desc = "抢单失败")
		public static final int GET_ORDER_FIAIL = 4;

		@TEnumAnno(desc = "抢单成功")
		public static final int GET_ORDER_SUCC = 5;

		@TEnumAnno(desc = "司机申请取消订单")
		public static final int DRIVER_REQ_CANCEL = 13;
		@TEnumAnno(desc = "司机已接到包裹")
		public static final int PASS_ON_CAR = 14;
		@TEnumAnno(desc = "订单正在执行")
		public static final int RUNNING = 25;
		@TEnumAnno(desc = "订单完成")
		public static final int FINISH = 8;
		@TEnumAnno(desc = "司机取消订单")
		public static final int DRIVER_CANCEL = 7;
		@TEnumAnno(desc = "司机完成订单")
		public static final int DRIVER_FINISH = 9;
		@TEnumAnno(desc = "初始")
		public static final int INIT = 99;
		@TEnumAnno(desc = "中心取消订单")
		public static final int CENTER_CANCEL = 6;
		@TEnumAnno(desc = "订单过期")
		public static final int OUT_DATE = 98;
		@TEnumAnno(desc = "未开通此项业务")
		public static final int NO_FUNC = 65;
		@TEnumAnno(desc = "搜索无车")
		public static final int SEARCH_CAR_NULL = 10;
	}

	static {
		TEnum.parseEnum(DELIVERY_ORDER_STATE.class, TEnum.TYPE_DESC,
				mapDeliveryOrderState);
	}

	public static class DELIVERY_ORDER_TYPE {
		@TEnumAnno(desc = "发送订单")
		public static final int DELIVERY_ORDER_SEND = 0;

		@TEnumAnno(desc = "接收订单")
		public static final int DELIVERY_ORDER_RECV = 1;
	}

	static {
		TEnum.parseEnum(DELIVERY_ORDER_TYPE.class, TEnum.TYPE_DESC,
				mapDeliveryOrderType);
	}

	/**
	 * String codes "0" to "3" (same day, within 2, 5 and 8 hours), so mapDeliveryGoodsLevel is
	 * looked up with strings such as "1", not the int 1.
	 */
	public static class DELIVERY_GOODS_LEVEl {
		@TEnumAnno(desc = "普通级别，当天到货")
		public static final String DELIVERY_LEVEL_COMMON = "0";

		@TEnumAnno(desc = "2小时内到货")
		public static final String DELIVERY_LEVEL_TWOHOUR = "1";

		@TEnumAnno(desc = "5小时内到货")
		public static final String DELIVERY_LEVEL_FiveHOUR = "2";

		@TEnumAnno(desc = "8小时内到货")
		public static final String DELIVERY_LEVEL_EIGHTHOUR = "3";
	}

	static {
		TEnum.parseEnum(DELIVERY_GOODS_LEVEl.class, TEnum.TYPE_DESC,
				mapDeliveryGoodsLevel);
	}

	/**
	 * No static block parses T_PAY_STATE, T_HAVE_FUNC, T_IS_HECHEN or T_PAY_TYPE, so none of the
	 * maps holds their descriptions.
	 */
	public static class T_PAY_STATE {
		@TEnumAnno(desc = "未支付")
		public static final int PAY_NOT = 0;

		@TEnumAnno(desc = "已支付")
		public static final int PAY = 1;
	}

	/**
	 * Here 0 means the function is present and 1 absent, the opposite polarity of T_IS_HECHEN,
	 * where 1 allows and 0 forbids.
	 */
	public static class T_HAVE_FUNC {
		@TEnumAnno(desc = "有功能")
		public static final int HAVE = 0;

		@TEnumAnno(desc = "无功能")
		public static final int NO = 1;
	}

	public static class T_IS_HECHEN {
		@TEnumAnno(desc = "可以合乘")
		public static final int CAN = 1;

		@TEnumAnno(desc = "不许合乘")
		public static final int CAN_NOT = 0;
	}

	/**
	 * Declared out of value order: TAXI "0", DRIVER "1", NET "2". The same three categories by
	 * description are ints 1, 3 and 2 in T_FUNCTIONCAR_TYPE, so the two sets are not
	 * interchangeable.
	 */
	public static class T_YHQ_CAR_TYPE {
		@TEnumAnno(desc = "出租车券")
		public static final String TAXI = "0";
		@TEnumAnno(desc = "网约车")
		public static final String NET = "2";
		@TEnumAnno(desc = "代驾券")
		public static final String DRIVER = "1";
	}

	static {
		TEnum.parseEnum(T_YHQ_CAR_TYPE.class, TEnum.TYPE_DESC, mapYhqCarType);
	}

	/**
	 * Filled into functionCarType; by description, 1 is taxi, 2 ride-hailing and 3 designated
	 * driver.
	 */
	public static class T_FUNCTIONCAR_TYPE {
		@TEnumAnno(desc = "出租车")
		public static final int TAXI = 1;
		@TEnumAnno(desc = "网约车")
		public static final int NETABOUTCAR = 2;
		@TEnumAnno(desc = "代驾")
		public static final int DAIJIA = 3;
	}

	static {
		TEnum.parseEnum(T_FUNCTIONCAR_TYPE.class, TEnum.TYPE_DESC, functionCarType);
	}

	/**
	 * Discount is "1" and cash voucher "0"; mapYhqType keys are these strings.
	 */
	public static class T_YHQ_TYPE {
		@TEnumAnno(desc = "折扣")
		public static final String DISCOUNT = "1";
		@TEnumAnno(desc = "现金券")
		public static final String CASH = "0";
	}

	static {
		TEnum.parseEnum(T_YHQ_TYPE.class, TEnum.TYPE_DESC, mapYhqType);
	}

	/**
	 * String codes rather than ints; they do not appear in mapPayType.
	 */
	public static class T_PAY_TYPE {
		@TEnumAnno(desc = "索要")
		public static final String GET = "GET";
		@TEnumAnno(desc = "微信")
		public static final String WX = "WX_NATIVE";
		@TEnumAnno(desc = "支付宝")
		public static final String ZFB = "ALI_QRCODE";
	}

	/**
	 * 1 means the location changed and 0 unchanged; parsed into currLocationState.
	 */
	public static class CURRENT_LOCATIONSTATE {
		@TEnumAnno(desc = "改变")
		public static final int CURRENT_LOCATION_CHANGE = 1;
		@TEnumAnno(desc = "不变")
		public static final int CURRENT_LOCATION_NO_CHANGE = 0;
	}

	static {
		TEnum.parseEnum(CURRENT_LOCATIONSTATE.class, TEnum.TYPE_DESC, currLocationState);
	}
}
