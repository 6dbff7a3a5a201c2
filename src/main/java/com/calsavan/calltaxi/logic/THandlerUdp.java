/*
 * Dispatches decoded UDP server messages to per-type handler overloads found by reflection,
 * acknowledges them with a generic response, and turns payment notices into payment pages.
 * handlerData maps the frame's command flag to a message class and invokes the private handler
 * method whose parameter is exactly that class. It then passes the body to TDataRecvManager for
 * views. The payment handlers parse the notice's JSON and post it to the static handlerPay under
 * the FLUSH_VIEW key, which opens a taxi or delivery pay fragment.
 */
package com.calsavan.calltaxi.logic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.fragment.TPayFragment;
import com.calsavan.calltaxi.fragment.delivery.TDeliveryPayFragment;
import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.udp.client.T03GenRes;
import com.calsavan.calltaxi.model.udp.gen.TCon2Server;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;
import com.calsavan.calltaxi.model.udp.server.T81GenRes;
import com.calsavan.calltaxi.model.udp.server.T82OrderProcess;
import com.calsavan.calltaxi.model.udp.server.T83NoticeOrderStatus;
import com.calsavan.calltaxi.model.udp.server.T87PayNotice;
import com.calsavan.calltaxi.model.udp.server.T88RealCost;
import com.calsavan.calltaxi.model.udp.server.TJPayNotice;
import com.calsavan.calltaxi.model.udp.server.Ta3NoticeOrderStatus;
import com.calsavan.calltaxi.model.udp.server.Ta7JPayNotice;
import com.calsavan.calltaxi.model.udp.server.Ta7PayNotice;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("HandlerLeak") public class THandlerUdp {
	/**
	 * Bundle key under which a parsed payment notice travels from the handler methods to
	 * handlerPay.
	 */
	public static final String FLUSH_VIEW = "FLUSH_VIEW";
	/**
	 * Rewritten by handlerPay for each accepted notice: true when the notice's class implements
	 * TIDeliveryModel.
	 */
	public static boolean isDeliveryPay =false;
	/**
	 * Created during class initialization without a Looper argument, so it delivers on the thread
	 * that first loads this class. It overrides dispatchMessage, so messages reach this code
	 * directly instead of handleMessage.
	 */
	public static Handler handlerPay = new Handler() {
		
		public void dispatchMessage(android.os.Message msg) {
			try {
				
				//是否响应推送支付通知
				if(msg!=null&&TGlobalData.isHavePay)
				{
					Bundle data = msg.getData();
					Serializable object = data.getSerializable(FLUSH_VIEW);
					
					// Anything else under the key, including a missing entry, is ignored.
					if(object instanceof TJPayNotice)
					{
						TJPayNotice payNotice =null;
						// Delivery notices are recognised by implementing TIDeliveryModel and are
						// cast to Ta7JPayNotice; the flag set here also chooses the fragment class
						// below.
						if(TIDeliveryModel.class.isAssignableFrom(object.getClass()))
						{
							payNotice =(Ta7JPayNotice)object;
							isDeliveryPay = true;
						}else
						{
							payNotice =(TJPayNotice)object;
							isDeliveryPay = false;
						}
						
						
						// A null or empty empCode opens no page; only the cash-payment toast is
						// shown.
						if(payNotice.empCode!=null&&payNotice.empCode.length()>0)
						{
							TPayFragment fragment;
							
							if(isDeliveryPay)
							{
								fragment = new TDeliveryPayFragment();
							}else
							{
								fragment = new TPayFragment();
							}
							Bundle bundle =new Bundle();
							// The fragment gets the original object under payInfo, so the delivery
							// fragment receives the Ta7JPayNotice subtype intact.
							bundle.putSerializable("payInfo", object);
							fragment.setArguments(bundle);
							TPageCtrl.addFragment(fragment);
						}else
						{
							ToastUtils.getInstance().showToast("未启动电子支付,请现金支付!");
						}
					}
				}
			} catch (Exception e) {
				TTools.javaErr(e);
			}
		};
	};
	
	
	private THandlerUdp(){}
	
	private static THandlerUdp  ins =new THandlerUdp();
	
	
	public static THandlerUdp getInstance()
	{
		if(ins==null)
		{
			ins=new THandlerUdp();
		}
		return ins;
	}
	
	
	public void handlerData(TCon2Server con2Server)
	{
		try {
			TTools.javaDeb("recv : "+con2Server);;
			// Frames without a body are logged and dropped before any lookup, acknowledgement or
			// view notice.
			if(con2Server.getMsgBody()==null){TTools.javaDeb("该协议无消息体");return;}
			
			TICon2ServerProtoItem parm =(TICon2ServerProtoItem)con2Server.getMsgBody();;
			
			byte msgId =con2Server.getCmdflag();
			
			// An id with no registered class yields null, and the frame is ignored without
			// logging.
			Class<?> clazz =  TCon2Server.protoUtils.getMsgInfoById(msgId);;
			
			if(clazz!=null)
			{
				
				// 按消息类型反射调用对应的handler重载
				Method methodHandler = getClass().getDeclaredMethod("handler", clazz);
				
				if(parm !=null)
				{
					methodHandler.invoke(this, parm);
				}else
				{
					methodHandler.invoke(this);
				}
				
				// Views are notified only after the handler returned normally; a handler exception
				// suppresses this notification.
				TDataRecvManager.getInstance().noticeView(parm);
			}
		} catch (NoSuchMethodException e) {
			TTools.javaErr(e);
		} catch (IllegalArgumentException e) {
			TTools.javaErr(e);
		} catch (IllegalAccessException e) {
			TTools.javaErr(e);
		} catch (InvocationTargetException e) {
			TTools.javaErr(e);
		}catch (Exception e) {
			TTools.javaErr(e);
		}
	}
	
	/**
	 * Acknowledges a received item with a T03GenRes carrying res, echoing the command flag and
	 * serial of its parent TCon2Server frame. A null item sends nothing.
	 */
	private void sendGenRes(TICon2ServerProtoItem recvItem, byte res)
	{
		if(recvItem!=null)
		{
			T03GenRes sendItem = new T03GenRes();
			sendItem.setRes(res);
			TCon2Server serverSend = (TCon2Server)recvItem.getParent();
			sendItem.setResId(serverSend.getCmdflag());;
			sendItem.setResUnicode(serverSend.getCmdserial());
			TUdpClientThread.getInstance().send(sendItem);
		}
	}
	
	
	/**
	 * T81GenRes is accepted without an acknowledgement; every other overload here acknowledges
	 * with 0.
	 */
	private void handler( T81GenRes recvItem){}
	private void handler( T82OrderProcess recvItem)
	{
		sendGenRes(recvItem, (byte)0);
	}
	private void handler( T83NoticeOrderStatus recvItem)
	{
		sendGenRes(recvItem, (byte)0);
	}
	
	/**
	 * The acknowledgement goes out before parsing, so the server is acknowledged even if the JSON
	 * is bad. A Gson parse exception reaches handlerData wrapped in InvocationTargetException and
	 * is logged there.
	 */
	private void handler( T87PayNotice recvItem)
	{
		if(recvItem ==null ){TTools.javaErr(); return;}
		sendGenRes(recvItem, (byte)0);
		
		// Gson returns null for empty text, which takes the error branch.
		TJPayNotice data =  new Gson().fromJson(recvItem.getData().trim(), TJPayNotice.class);
		if(data ==null )
		{
			TTools.javaErr();
		}else
		{
			Message m = new Message();
			Bundle bundle=new Bundle();
			bundle.putSerializable(FLUSH_VIEW, data);
			m.setData(bundle);
			
			handlerPay.sendMessage(m);
		}
		
	}
	
	private void handler( T88RealCost recvItem)
	{
		if(recvItem ==null ){TTools.javaErr(); return;}
		sendGenRes(recvItem, (byte)0);
	}
	
	private void handler( Ta3NoticeOrderStatus recvItem)
	{
		if(recvItem ==null ){TTools.javaErr(); return;}
		sendGenRes(recvItem, (byte)0);
	}
	
	/**
	 * Same flow as the T87PayNotice overload, but it parses Ta7JPayNotice, which handlerPay treats
	 * as a delivery payment.
	 */
	private void handler( Ta7PayNotice recvItem)
	{
		if(recvItem ==null ){TTools.javaErr(); return;}
		sendGenRes(recvItem, (byte)0);
		
		
		Ta7JPayNotice data =  new Gson().fromJson(recvItem.getData().trim(),Ta7JPayNotice.class);
		if(data ==null )
		{
			TTools.javaErr();
		}else
		{
			Message m = new Message();
			Bundle bundle=new Bundle();
			bundle.putSerializable(FLUSH_VIEW, data);
			m.setData(bundle);
			
			handlerPay.sendMessage(m);
		}
		
		
	}
	
	
}
