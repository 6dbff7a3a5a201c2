/*
 * Process-wide static settings and session state, layered on TSysGlobalData. Any class may read or
 * overwrite these fields, and the tests reset baseData, token, sim, udpIp and udpNetIp before or
 * after each run.
 */
package com.calsavan.calltaxi.utils;

import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.calltaxi.model.http.server.THGetBaseData;

/**
 * 叫车的全局数据（context、activity、DP、uiThread 见 TSysGlobalData）
 */
public class TGlobalData extends TSysGlobalData {

	/** SharedPreferences 键 */
	public static final String FLAG_SIM = "FLAG_SIM";
	/**
	 * A fixed key name like FLAG_SIM; the tests store the phone number under FLAG_SIM.
	 */
	public static final String FLAG_TOKEN = "FLAG_TOKEN";
	public static final String UNIQUE_CODE = "UNIQUE_CODE";

	/** 是否开通同城快递 */
	public static final boolean IS_DELIVERY = true;
	/** 是否由基础信息控制打车/网约车/代驾模式 */
	public static final boolean IS_CONTROL = true;
	/** 品牌版本 */
	public static boolean isHQ = false;
	public static boolean isDC = false;
	public static boolean isHL = false;

	/** 应用标识 */
	public static String appkey = "xtxbtaxi";

	/** 城市基础信息 */
	public static THGetBaseData baseData = null;
	/** 登录的手机号 */
	public static String sim = "";
	/**
	 * Empty until login. The test login waits for sim to equal the number and for token to be
	 * non-empty.
	 */
	public static String token = "";
	public static boolean isLogined = false;

	/** UDP 服务器地址 */
	public static String udpIp = "";
	/**
	 * 0 until an address arrives. The start-up test expects it to equal the test server's UDP
	 * port.
	 */
	public static int udpPort = 0;
	/**
	 * The tests wait for both udpIp and udpNetIp to be non-empty, and clear both after each test.
	 */
	public static String udpNetIp = "";
	public static int udpNetPort = 0;
	public static boolean isSameAboutUDP = false;

	/** 是否有优惠 */
	public static boolean isHaveYh = false;
	/** 是否开通电子支付 */
	public static boolean isHavePay = true;
	public static int currOrderId = 0;
}
