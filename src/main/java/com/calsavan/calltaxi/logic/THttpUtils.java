/*
 * Sends HTTP requests built from model objects and routes the replies. sendData(model) picks the
 * delivery, net-car or taxi base URL from TGlobalData.baseData by the interface the model
 * implements. sendData(side, model) appends the TSign parameter string and fetches the URL,
 * asynchronously on the UI thread and blocking elsewhere. The reply callback trims the text after
 * the last brace and reports failures as TResError. Session-expiry replies go to handlerSession,
 * which opens the login page, and everything else goes to THandlerHttp with the model's class.
 */
package com.calsavan.calltaxi.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.calsavan.baselibs.proto.utils.TByteUtil;
import com.calsavan.baselibs.proto.utils.TDeclaredFields;
import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.fragment.TLoginFragment;
import com.calsavan.calltaxi.model.TIDeliveryModel;
import com.calsavan.calltaxi.model.TINetCarModel;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;
import com.calsavan.calltaxi.model.http.TResError;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.calsavan.calltaxi.utils.TSign;
import com.brasania.xtxbtaxiapp.R;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class THttpUtils extends TAHttpUtils {
	public static String keyString="YOUR_SIGN_KEY";
	/**
	 * Read from a string resource during class initialization, so TGlobalData.context must be set
	 * before this class first loads.
	 */
	public static String QUERY_RSITE_HTTP =TGlobalData.context.getString(R.string.s_base_url);
	
	
	private static THttpUtils  ins =new THttpUtils();
	
	private static boolean isWifiConnected(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo.isConnected() ;
	}
	
	
	private THttpUtils(){}
	
	public static THttpUtils getInstance()
	{
		if(ins==null)
		{
			ins=new THttpUtils();
		}
		return ins;
	}
	
	/**
	 * TIDeliveryModel is tested first, so a model implementing both interfaces goes to the
	 * delivery URL, and a model implementing neither goes to the taxi site. Returns false for null
	 * or when the chosen route does not send.
	 */
	public boolean sendData(TIHttpModel  parm)
	{
		boolean res=false;
		
		if(parm ==null) return res;
		if(TIDeliveryModel.class.isAssignableFrom(parm.getClass()))
		{
			res= sendDeliveryData(parm);
		}else if(TINetCarModel.class.isAssignableFrom(parm.getClass()))
		{
			res= sendNetData(parm);
		}else
		{
			res= sendTaxiData(parm);
		}
		
		return res;
		
	}
	
	
	//发送配送的接口
	private boolean sendDeliveryData(TIHttpModel  parm)
	{
		boolean res=false;
		
		// Without baseData the request is dropped rather than queued: the error is logged, a toast
		// shows the city code, TMapUtil.initHttp is called and false is returned.
		if(TGlobalData.baseData!=null)
		{
			String side = TGlobalData.baseData.getDeliveryUrl();
			
			res=sendData(side, parm);;
		}else
		{
			TTools.javaErr("TGlobalData.baseData is null ");
			ToastUtils.getInstance().showToast("网络初始化错误："+TMapUtil.getInstance().getCityCode());
			TMapUtil.getInstance().initHttp();
		}
		return res;
	}
	
	//发送当前城市的接口
	private boolean sendTaxiData(TIHttpModel  parm)
	{
		boolean res=false;
		
		// Same baseData fallback as the delivery route.
		if(TGlobalData.baseData!=null)
		{
			String side = TGlobalData.baseData.getSite();
			
			res=sendData(side, parm);;
		}else
		{
			TTools.javaErr("TGlobalData.baseData is null ");
			ToastUtils.getInstance().showToast("网络初始化错误："+TMapUtil.getInstance().getCityCode());
			TMapUtil.getInstance().initHttp();
		}
		return res;
	}
	
	
	//发送网约车的接口
	private boolean sendNetData(TIHttpModel  parm)
	{
		boolean res=false;
		
		// Same baseData fallback as the delivery route.
		if(TGlobalData.baseData!=null)
		{
			String side = TGlobalData.baseData.getNetCarUrl();
			
			res=sendData(side, parm);;
		}else
		{
			TTools.javaErr("TGlobalData.baseData is null ");
			ToastUtils.getInstance().showToast("网络初始化错误："+TMapUtil.getInstance().getCityCode());
			TMapUtil.getInstance().initHttp();
		}
		return res;
	}
	
	
	
	/**
	 * Builds a query from the class-level THttpAnno reqType and each declared field. Unannotated
	 * fields get the prefix action; annotated ones use their fix value, or are skipped when
	 * isField is false. Null values become empty and values are URL-encoded. For reqType login
	 * with user "a b" and pwd null, the result is login?action.user=a+b&action.pwd=.
	 */
	private  String getParm(TIHttpModel  parm)
	{
		String res="";
		if(parm!=null)
		{
			try {
				
				Class<?> clazz = parm.getClass();;
				
				 THttpAnno anno = clazz.getAnnotation(THttpAnno.class);
				 if(anno==null){TTools.javaErr(); return res;}
				 
				 //对于没有注明path（通讯命令）的丢弃；
				 String reqType = anno.reqType();
				 
				 if(reqType ==null){TTools.javaErr(); return res;}
				 
				 Field[] fields = TDeclaredFields.getDeclaredFieldsOrder(clazz);
				 boolean isFormFix=false;
				 String parmItemFix="action";
				 
				 String parms="";
				 
				 if(fields!=null)
				 {
					 for (Field field : fields) {
						 
						 if(field==null)continue;
						 
						 field.setAccessible(true);
						 // Reset for every field so that one field's annotation settings do not
						 // carry over to the next field.
						 isFormFix=false;
						 parmItemFix="action";
						 
						 THttpAnno fieldThttpAnno = field.getAnnotation(THttpAnno.class);
						 
						 if(fieldThttpAnno!=null)
						 {
							 isFormFix=fieldThttpAnno.isField();
							 if(!isFormFix)continue;
							 parmItemFix=fieldThttpAnno.fix();
						 }
						 
						 
						 
						 
						 Object fieldObject = field.get(parm);
						 
						 if(fieldObject==null)
						 {
							 fieldObject="";
						 }
						 
						 parms +="&"+parmItemFix+"."+field.getName()+"="+(URLEncoder.encode(fieldObject.toString()));
					}

				 }
				
				 
				 // Every pair starts with &, so the first character is dropped; with no fields the
				 // result is reqType followed by a bare ?.
				 if(parms.length()>1)
				 {
					 parms=parms.substring(1);
				 }
				 
				 res =reqType+"?"+ parms;
			} catch (Exception e) {
				TTools.javaErr(e);
			}
		 
		}
		return res;
	}
	
	
	
	
	/**
	 * Returns true once the request was issued, or completed and handled when called off the UI
	 * thread, regardless of what the server answered. Returns false for a null model, an empty
	 * base URL or an exception while building or sending.
	 */
	public boolean sendData(String side, final TIHttpModel  parm)
	{
		boolean res=false;
		
		if(parm ==null) return res;
		
		if(side ==null || side.length()<=0)
		{
			return res;
		}
		
		try {
			
			// A disconnected state only shows a toast; the request is still attempted.
			if(!TGetNetConn.getInstance().isConn())
			{
				ToastUtils.getInstance().showToast("网络连接断开，请检查您的网络");
			}
			
			
			THttpCb cb = new THttpCb() {
				
				public void onRequestComplete(String result) {
					
					try {
						TTools.javaDeb("recv : "+ result);
						
						
						// Any reply containing } counts as an answer and marks the connection as
						// up. A null or brace-less reply is reported to views as a TResError
						// holding the request, with the model's THttpAnno desc as the toast prefix
						// when present.
						if(result != null && result.lastIndexOf('}')>=0)
						{
							TGetNetConn.getInstance().setConn(true);
						}else
						{
							TResError resError = new TResError();
							resError.setSer(parm);;
							
							String errhead="网络连接错误，";
							Class<? extends TIHttpModel> clazz = parm.getClass();
							
							THttpAnno  anno =clazz.getAnnotation(THttpAnno.class);
							
							if(anno!=null)
							{
								String fleg =anno.desc();
								if(fleg!=null && fleg.length()>0) errhead =fleg+"错误,";
							}
							
							TDataRecvManager.getInstance().noticeView(resError);
							
							
							ToastUtils.getInstance().showToast(errhead+"请检查您的网络");
							return;
						}
						
						// 去掉最后一个 '}' 之后的内容
						result=result.substring(0, (result.lastIndexOf('}')+1));
						
						result=changeTestIp(result);
						
						
						// After trimming, {"a":1} followed by a newline has its last } at index 6
						// and keeps 7 characters. The trimmed text is then matched against the
						// session-expiry phrase: a hit is posted to handlerSession, and anything
						// else is parsed by THandlerHttp as the response for the request's class.
						if(isSessionInvalid(result))
						{
							handlerSession.sendEmptyMessage(0);
						}else
						{
							THandlerHttp.getInstance().handleJson(result, parm.getClass());
						}
						
					} catch (Exception e) {
						TTools.javaErr(e);
					}
				}


			};
			
			
			TTools.javaDeb("sendData "+parm);
			
			String parmString = TSign.getInstance().getParm(parm);
			
			
			side +="/"+parmString;
			
			
			side=changeTestIp(side);
			
			
			
			// On the UI thread the request runs asynchronously and cb fires later. On any other
			// thread doGet blocks and cb runs inline, so handling has finished when sendData
			// returns.
			if(Thread.currentThread().equals(TSysGlobalData.uiThread))
			{
				doGetAsyn(side, cb);
			}else
			{
				String result = doGet(side);
				
				cb.onRequestComplete(result);
			}
			
			
			res=true;
		} catch (Exception e) {
			TTools.javaErr(e);
		}
		
		return res;
		
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler handlerSession = new Handler()
	{
		// Opens the login page unless no fragment is shown or the top one already is a
		// TLoginFragment, which keeps repeated expiry replies from stacking login pages.
		public void handleMessage(android.os.Message msg) {
			
			
			if(TPageCtrl.getLastFragment()!=null && !(TPageCtrl.getLastFragment() instanceof TLoginFragment))
			{
				TBaseFragment loginFragment = new TLoginFragment();
				TPageCtrl.addFragment(loginFragment);
				
				ToastUtils.getInstance().showToast("您已跨城市，请重新登录");
			}
		};
	};
	
	/**
	 * 判断session失效
	 */
	private boolean isSessionInvalid(String json)
	{
		// Detection is a plain substring match on the server's message text, so a change in that
		// wording stops it matching.
		if(json==null)return false;
		return json.contains("session失效,请重新登陆");
	}
	
	
	private static String changeTestIp(String side)
	{
		return side;
	}
	

	/**
	 * Hashes the platform-default bytes of strInfo and hex-encodes the digest with TByteUtil;
	 * returns empty text if the MD5 algorithm cannot be obtained.
	 */
	private static String MD5(String strInfo ) 
	{  
		MessageDigest md;
		try {
			md = MessageDigest.getInstance( "MD5" );
		} catch (Exception e) {
			TTools.javaErr(e);
			return "";
		}
        md.update( strInfo.getBytes() );  
        byte[] b = md.digest();  
        String des =TByteUtil.hex2String(b);
        return des;
    }  
	
	/**
	 * 
	 * @param text
	 *            要进行签名的原始明文
	 * @param key
	 *            密钥串
	 * @return 明文加密钥的MD5十六进制串
	 */
	public static String sign(String text, String key) {
		// The key is appended, not prepended: sign("a=1", "k") digests a=1k. Any failure yields
		// empty text.
		text += key;
		String resultString="";
		try {
			resultString=MD5(text);
		} catch (Exception e) {
			TTools.javaErr(e);
		}
		return resultString;
	}
	
	
}
