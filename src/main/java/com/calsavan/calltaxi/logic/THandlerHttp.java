/*
 * Turns JSON HTTP responses into model objects, runs side effects for them and passes them on to
 * view receivers. handleJson reads the THttpAnno on a request class to find its response class;
 * handleJsonRes parses the JSON with that class, looks up by reflection the private handler
 * overload whose parameter is exactly that class, invokes it, and then hands the object to
 * TDataRecvManager.noticeView. Handlers run before the view notice, so globals such as the token,
 * base data and UDP addresses are set before views see the response; empty handlers leave only the
 * view notice.
 */
package com.calsavan.calltaxi.logic;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.client.THGetUdpAddr;
import com.calsavan.calltaxi.model.http.delivery.server.THCancelOrderByIdRes;
import com.calsavan.calltaxi.model.http.delivery.server.THCompleteOrderRes;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetMyOrderRes;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetOrderDetailRes;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetWxPayInfoRes;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetZfbPayInfoRes;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryStarratingRes;
import com.calsavan.calltaxi.model.http.delivery.server.THGetOrderCostRes;
import com.calsavan.calltaxi.model.http.delivery.server.THSendDeliveryOrderRes;
import com.calsavan.calltaxi.model.http.netclient.THNetGetUdpAddr;
import com.calsavan.calltaxi.model.http.netserver.THNetCancelOrderByOrderIdRes;
import com.calsavan.calltaxi.model.http.netserver.THNetGetEstimatedCostRes;
import com.calsavan.calltaxi.model.http.netserver.THNetGetNearCarRes;
import com.calsavan.calltaxi.model.http.netserver.THNetGetOrderHisGpsRes;
import com.calsavan.calltaxi.model.http.netserver.THNetGetUdpAddrRes;
import com.calsavan.calltaxi.model.http.netserver.THNetSendImmOrderRes;
import com.calsavan.calltaxi.model.http.netserver.THNetSendPreOrderRes;
import com.calsavan.calltaxi.model.http.server.TAHttpJsonRes;
import com.calsavan.calltaxi.model.http.server.THAppLoginRes;
import com.calsavan.calltaxi.model.http.server.THCancelOrderByOrderIdRes;
import com.calsavan.calltaxi.model.http.server.THCheckVerCodeRes;
import com.calsavan.calltaxi.model.http.server.THGetBaseData;
import com.calsavan.calltaxi.model.http.server.THGetCurrOrderRes;
import com.calsavan.calltaxi.model.http.server.THGetDaijiaMoneyRes;
import com.calsavan.calltaxi.model.http.server.THGetEstimatedCostRes;
import com.calsavan.calltaxi.model.http.server.THGetHttpInfo;
import com.calsavan.calltaxi.model.http.server.THGetMyOrderRes;
import com.calsavan.calltaxi.model.http.server.THGetNearCarRes;
import com.calsavan.calltaxi.model.http.server.THGetOrderHisGpsRes;
import com.calsavan.calltaxi.model.http.server.THGetOrderHisRunRes;
import com.calsavan.calltaxi.model.http.server.THGetUdpAddrRes;
import com.calsavan.calltaxi.model.http.server.THGetUpdRes;
import com.calsavan.calltaxi.model.http.server.THGetVerCodeRes;
import com.calsavan.calltaxi.model.http.server.THGetWxPayInfoRes;
import com.calsavan.calltaxi.model.http.server.THGetYhqRes;
import com.calsavan.calltaxi.model.http.server.THGetZfbPayInfoRes;
import com.calsavan.calltaxi.model.http.server.THPassUpRes;
import com.calsavan.calltaxi.model.http.server.THPassengerRegisterRes;
import com.calsavan.calltaxi.model.http.server.THQueryCallCarResultByOrderIdRes;
import com.calsavan.calltaxi.model.http.server.THSelfGetPayRes;
import com.calsavan.calltaxi.model.http.server.THSendDaijiaOrderRes;
import com.calsavan.calltaxi.model.http.server.THSendImmOrderRes;
import com.calsavan.calltaxi.model.http.server.THSendPreOrderRes;
import com.calsavan.calltaxi.model.http.server.THSetCarPoolDirectionRes;
import com.calsavan.calltaxi.model.http.server.THStarratingRes;
import com.calsavan.calltaxi.model.http.server.THSurePayRes;
import com.calsavan.calltaxi.model.http.server.TSoftVersion;
import com.calsavan.calltaxi.model.http.server.TVehicleCertificationRes;
import com.calsavan.calltaxi.model.udp.server.TJPayNotice;
import com.calsavan.calltaxi.utils.TBase64Utils;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TTSUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashSet;

/** 
 * 处理Http
 */
public class THandlerHttp {
	
	/**
	 * Charset used both to decode Base64 payloads and to turn the decoded bytes into text.
	 */
	private static final String CHAR_CODE = "UTF-8";
	
	/** 单例 */
	private static THandlerHttp ins = new THandlerHttp();
	
	private THandlerHttp(){
	}
	
	/** 
	 * 获取单例
	 * @return
	 */
	public static THandlerHttp getInstance(){
		if (null == ins){
			ins = new THandlerHttp();
		}
		return ins;
	}
	
	/** 
	 * 已提示过有人抢单的订单号
	 */
	private HashSet<Integer> orderIdSet = new HashSet<Integer>();
	
	/** 
	 * 处理json 哪个类-注解 ,得到注解上的class,创建这个class
	 * @param json
	 * @param cls
	 */
	public <T> void handleJson(String json, Class<T> cls){
		// Nothing is parsed when the request class has no THttpAnno or its resClass is not a
		// TIHttpModel; the first case is logged, the second passes silently.
		try {
			if ((json != null) && (cls != null)){
				Class resCls = null;
				THttpAnno anno;
				// 注解上注明的返回类
				anno = cls.getAnnotation(THttpAnno.class);
				if (anno == null){
					TTools.javaErr();
				}else{
					Class tmpCls = anno.resClass();
					if (TIHttpModel.class.isAssignableFrom(tmpCls)){
						resCls = tmpCls;
					}
					if (resCls != null){
						// resCls is a raw Class here, so a resClass that is a TIHttpModel but not
						// a TAHttpJsonRes passes this call and fails with a ClassCastException
						// inside handleJsonRes, where it is logged.
						handleJsonRes(json, resCls);
					}
				}
			}else{
				TTools.javaErr(new Exception());
			}
		}catch(Exception e){
			TTools.javaErr(e);
		}
	}
	
	/** 
	 * 处理json 哪个类-注解
	 * @param json
	 * @param resCls
	 */
	public void handleJsonRes(String json, Class<? extends TAHttpJsonRes> resCls){
		try {
			if (json == null){
				TTools.javaErr(new Exception());
			}else if (resCls == null){
				TTools.javaErr("\u627e\u4e0d\u5230\u53cd\u9988\u7c7b");
				TTools.javaErr();
			}else{
				// resClass needs a public no-argument constructor; the throwaway instance only
				// supplies json2Obj, which returns the parsed object or null, and null is logged
				// and stops the flow.
				TAHttpJsonRes obj = (TAHttpJsonRes)resCls.newInstance().json2Obj(json);
				if (obj == null){
					TTools.javaErr("JSON\u89e3\u6790\u5931\u8d25 " + json);
				}else{
					TTools.javaDeb("parseRes : " + obj);
					// 处理返回事件
					Method methodHandler = this.getClass().getDeclaredMethod("handler", resCls);
					if (obj != null){
						// The handler's side effects happen before noticeView, which needs the
						// object to be Serializable and is what receivers registered with
						// TDataRecvManager get.
						methodHandler.invoke(this, obj);
					}
					// 通知view更新
					TDataRecvManager.getInstance().noticeView(obj);
				}
			}
		}catch(Exception e){
			TTools.javaErr(e);
			// Logs the raw JSON and class for every failure above, whether in parsing, lookup or a
			// handler.
			TTools.javaErr("json : " + json + " ---  cls : " + resCls);
		}
	}
	
	/** 
	 * 处理THGetHttpInfo 返回
	 */
	private void handler(final THGetHttpInfo res) throws UnsupportedEncodingException, Exception{
		boolean isSuccess = res.isSuccess();
		if (!isSuccess){
			TTools.javaErr("\u83b7\u53d6http\u57fa\u672c\u4fe1\u606f\u5931\u8d25  \uff1a " + res.getMsg());
			ToastUtils.getInstance().showToast(res.getMsg());
		}else{
			// 解码
			String json = new String(TBase64Utils.decode(res.getResult(), CHAR_CODE), CHAR_CODE);
			TGlobalData.baseData = new Gson().fromJson(json, THGetBaseData.class);
			TTools.javaDeb("\u57fa\u672c\u4fe1\u606f:" + TGlobalData.baseData);
			if (null == TGlobalData.baseData){
				TTools.javaErr();
			}else{
				// 判断是否有优惠 ,如果disCount 为0  ， 有优惠
				if (0 == TGlobalData.baseData.getDisCount()){
					TGlobalData.isHaveYh = true;
				}else{
					TGlobalData.isHaveYh = false;
				}
				// 通知view获取基本信息
				TDataRecvManager.getInstance().noticeView(TGlobalData.baseData);
				// 自动获取udp地址
				THGetUdpAddr getUdpAddr = new THGetUdpAddr();
				// Views receive the base data here and the THGetHttpInfo response itself
				// afterwards from handleJsonRes; both UDP lookups are sent only after baseData is
				// stored, each with the SIM number from TGlobalData.sim.
				getUdpAddr.setMobilenumber(TGlobalData.sim);
				THttpUtils.getInstance().sendData(getUdpAddr);
				// 获取国道车udp地址
				THNetGetUdpAddr getNetUdpAddr = new THNetGetUdpAddr();
				getNetUdpAddr.setMobilenumber(TGlobalData.sim);
				THttpUtils.getInstance().sendData(getNetUdpAddr);
			}
		}
	}
	
	/** 
	 * 获取udp地址
	 */
	private void handler(final THGetUdpAddrRes res){
		if (null == res){
			TTools.javaErr();
		}else{
			TGlobalData.udpIp = res.getUdpip();
			// udpIp is overwritten even when the reply has none; the port is then left at its old
			// value and only the error is logged.
			if (null == TGlobalData.udpIp){
				TTools.javaErr();
			}else{
				TGlobalData.udpPort = res.getUdpport();
				TTools.javaDeb("udp \u5730\u5740:" + TGlobalData.udpIp + " : " + TGlobalData.udpPort);
			}
		}
	}

	/** 
	 * 获取更新
	 */
	private void handler(final THGetUpdRes res) throws UnsupportedEncodingException, Exception{
		if (null == res){
			TTools.javaErr();
		}else{
			if (!res.isSuccess()){
				// 显示获取失败信息
				ToastUtils.getInstance().showToast("\u83b7\u53d6\u66f4\u65b0\u5931\u8d25 : " + res.getMsg());
			}else{
				String json = res.getResult();
				// An empty result is reported by a toast and no update runs; the second check
				// below does the same when the decoded text is empty.
				if ((null == json) || (0 == json.length())){
					// 显示获取失败信息
					ToastUtils.getInstance().showToast("\u83b7\u53d6\u66f4\u65b0\u5931\u8d25,\u65e0\u66f4\u65b0\u4fe1\u606f");
				}else{
					json = new String(TBase64Utils.decode(json), CHAR_CODE);
					TTools.javaDeb("\u66f4\u65b0\u7ed3\u679c \uff1a " + json);
					if ((null == json) || (0 == json.length())){
						// 显示获取失败信息
						ToastUtils.getInstance().showToast("\u89e3\u7801\u66f4\u65b0\u5931\u8d25,\u65e0\u66f4\u65b0\u4fe1\u606f");
					}else{
						// The decoded JSON becomes a TSoftVersion that TAppUpdate acts on; a Gson
						// failure throws out of this handler into the catch in handleJsonRes, so
						// the view is not notified.
						TSoftVersion softVersion = new Gson().fromJson(json, TSoftVersion.class);
						TAppUpdate.getInstance().doAppUpdate(softVersion);
					}
				}
			}
		}
	}
	
	/** 
	 * 获取附近车辆
	 */
	private void handler(final THGetNearCarRes res){
	}
	
	/** 
	 * 获取验证码
	 */
	private void handler(final THGetVerCodeRes res){
	}

	/** 
	 * 验证验证码
	 */
	private void handler(final THCheckVerCodeRes res){
	}
	
	/** 
	 * 获取我的订单
	 */
	private void handler(final THGetMyOrderRes res){
	}
	
	/** 
	 * 获取订单历史运行信息
	 */
	private void handler(final THGetOrderHisRunRes res){}
	
	/** 
	 * 发送即时订单返回
	 */
	private void handler(final THSendImmOrderRes res){
		if (null != res){
			// An immediate order reply carries the UDP address to use, replacing the one from the
			// address lookup without the null check that handler makes.
			TGlobalData.udpIp = res.getUdpip();
			TGlobalData.udpPort = res.getUdpport();
		}
	}
	
	/** 
	 * http 发送评分
	 */
	private void handler(final THStarratingRes res){}
	
	/** 
	 * 获取历史位置信息
	 */
	private void handler(final THGetOrderHisGpsRes res){}
	
	/** 
	 * 查询订单处理结果
	 */
	private void handler(final THQueryCallCarResultByOrderIdRes res){
		if (null == res){
			TTools.javaErr();
		}else{
			// 语音提示有人抢单
			int orderId = res.getOrderid();
			// orderIdSet holds ids already announced, so repeated replies for one order speak only
			// once while the process runs; only state 5 records the id, so an order seen earlier
			// in another state is still announced when it reaches 5.
			if (!orderIdSet.contains(orderId)){
				// 订单状态5 : 已被抢单
				if (5 == res.getOrderstate()){
					// 调用tts发音
					TTSUtils.getInstance().speak("\u6709\u4eba\u62a2\u5355");
					// 记录订单号
					orderIdSet.add(orderId);
				}
			}
		}
		
	}
	
	/** 
	 * 取消订单
	 */
	private void handler(final THCancelOrderByOrderIdRes res){}
	
	/**
	 * 提前预约
	 */
	private void handler(final THSendPreOrderRes res) {}
	
	/** 
	 * 车辆认证
	 */
	private void handler(final TVehicleCertificationRes res){}
	
	/** 
	 * 代驾发送订单
	 */
	private void handler(final THSendDaijiaOrderRes res){}
	
	/** 
	 * 代驾金额结算
	 */
	private void handler(final THGetDaijiaMoneyRes res){}
	
	/** 
	 * 获取正在进行中的订单
	 */
	private void handler(final THGetCurrOrderRes res){}
	
	/** 
	 * 获取司机推送
	 */
	private void handler(final THPassUpRes res){}
	
	/** 
	 * 设置拼车行驶方向
	 */
	private void handler(final THSetCarPoolDirectionRes res){}
	
	/** 
	 * 乘客登录返回 
	 * 1.获取token
	 * 2.设置映射
	 */
	private void handler(final THAppLoginRes res){
		if (res != null){
			// 获取token
			TGlobalData.token = res.getToken();
			// The token from the reply is kept in memory and saved to preferences under FLAG_TOKEN
			// before TMapUtil.initHttp runs.
			TTools.spSetInfo(TGlobalData.FLAG_TOKEN, TGlobalData.token);
			// 获取信息
			TMapUtil.getInstance().initHttp();
		}
	}
	
	/** 
	 * 获取微信支付
	 */
	private void handler(final THGetWxPayInfoRes res){}
	
	/** 
	 * 获取支付宝支付
	 */
	private void handler(final THGetZfbPayInfoRes res){}
	
	/** 获取包裹微信支付 */
	private void handler(final THDeliveryGetWxPayInfoRes res){}
	
	/** 获取包裹支付宝支付 */
	private void handler(final THDeliveryGetZfbPayInfoRes res){}
	
	/** 
	 * 乘客注册返回
	 * 1.获取token
	 * 2.设置映射
	 */
	private void handler(final THPassengerRegisterRes res){
		if (res != null){
			// 获取token
			TGlobalData.token = res.getToken();
			// Registration ends the same way as login: token saved in memory and preferences, then
			// initHttp.
			TTools.spSetInfo(TGlobalData.FLAG_TOKEN, TGlobalData.token);
			// 获取信息
			TMapUtil.getInstance().initHttp();
		}
	}
	
	/** 
	 * 获取优惠券
	 */
	private void handler(final THGetYhqRes res){}
	
	/** 
	 * 自己获取支付
	 */
	private void handler(final THSelfGetPayRes res){
		if (res != null){
			try {
				TJPayNotice payNotice = new TJPayNotice();
				// Numeric fields arrive as strings; if orderid, log, lat or totle_fee is null or
				// not a number, parsing throws, the catch logs it and no pay notice is sent.
				payNotice.orderid = Integer.parseInt(res.getOrderid());
				payNotice.empCode = res.getEmpCode();
				payNotice.log = Double.parseDouble(res.getLog());
				payNotice.lat = Double.parseDouble(res.getLat());
				payNotice.tradeTime = res.getTradeTime();
				payNotice.totle_fee = Double.parseDouble(res.getTotle_fee());
				payNotice.devId = res.getDevId();
				payNotice.cph = res.getCph();
				payNotice.minus = res.getMinus();
				payNotice.pay_fee = res.getPay_fee();
				payNotice.tripTicketNo = res.getTripTicketNo();
				payNotice.note = res.getNote();
				payNotice.color = res.getColor();
				// 通知view支付成功
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable(THandlerUdp.FLUSH_VIEW, payNotice);
				msg.setData(bundle);
				// The notice goes to THandlerUdp.handlerPay under THandlerUdp.FLUSH_VIEW instead
				// of through TDataRecvManager; the raw response still reaches views afterwards
				// through handleJsonRes.
				THandlerUdp.handlerPay.sendMessage(msg);
			}catch(Exception e){
				TTools.javaErr(e);
			}
		}
	}
	
	/** 
	 * 确认支付
	 */
	private void handler(final THSurePayRes res){}
	
	/** 
	 * 预估价
	 */
	private void handler(final THGetEstimatedCostRes res){}
	
	/** 
	 * 国道车即时
	 */
	private void handler(final THNetSendImmOrderRes res){
		if (null != res){
			// The THNet responses fill udpNetIp and udpNetPort, kept apart from udpIp and udpPort,
			// so the other address is left unchanged.
			TGlobalData.udpNetIp = res.getUdpip();
			TGlobalData.udpNetPort = res.getUdpport();
		}
	}
	
	/** 
	 * 国道车预约
	 */
	private void handler(final THNetSendPreOrderRes res){}
	
	/** 
	 * 获取国道车udp地址
	 */
	private void handler(final THNetGetUdpAddrRes res){
		if (null == res){
			TTools.javaErr();
		}else{
			// Same rule as the other lookup: udpNetIp is overwritten even when missing, and the
			// port is only set with a non-null address.
			TGlobalData.udpNetIp = res.getUdpip();
			if (null == TGlobalData.udpNetIp){
				TTools.javaErr();
			}else{
				TGlobalData.udpNetPort = res.getUdpport();
				TTools.javaDeb("NetCar udp \u5730\u5740:" + TGlobalData.udpNetIp + " : " + TGlobalData.udpNetPort);
			}
		}
	}
	
	/** 
	 * 国道车预估价
	 */
	private void handler(final THNetGetEstimatedCostRes res){}
	
	/** 
	 * 国道车获取行程记录
	 */
	private void handler(final THNetGetOrderHisGpsRes res){}
	
	/** 
	 * 国道车取消订单
	 */
	private void handler(final THNetCancelOrderByOrderIdRes res){}
	
	/** 
	 * 国道车获取周边车辆
	 */
	private void handler(final THNetGetNearCarRes res){}
	
	/** 
	 * 获取同城快递费用
	 */
	private void handler(final THGetOrderCostRes res){}
	
	/** 
	 * 取消快递订单
	 */
	private void handler(final THCancelOrderByIdRes res){}
	
	/** 
	 * 完成快递订单
	 */
	private void handler(final THCompleteOrderRes res){}
	
	/** 
	 * 获取同城快递历史订单
	 */
	private void handler(final THDeliveryGetMyOrderRes res){}
	
	/** 
	 * 获取同城快递订单详情
	 */
	private void handler(final THDeliveryGetOrderDetailRes res){}
	
	/** 
	 * 快递评分
	 */
	private void handler(final THDeliveryStarratingRes res){}
	
	/** 
	 * 同城快递发订单
	 */
	private void handler(final THSendDeliveryOrderRes res){
		if (null != res){
			// A delivery order reply writes the same udpIp and udpPort used by taxi orders, so the
			// latest order of either kind decides the address.
			TGlobalData.udpIp = res.getUdpip();
			TGlobalData.udpPort = res.getUdpport();
		}
	}
	
}
