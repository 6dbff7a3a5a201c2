/*
 * Shows a trip's fare from the TJPayNotice passed under "payInfo" and lets the rider pay by
 * WeChat, Alipay or cash. A pay tap fills a request from the notice and sends it through
 * THttpUtils while a progress dialog shows. The server's reply comes back through recvData,
 * because the fragment registers with TDataRecvManager in onTResume. WeChat pay data goes to the
 * WeChat API, and its outcome returns later as TWxPayRes; Alipay order info goes to PayTask on a
 * worker thread, and its result comes back through mHandler. Both paths end in paySuccess and
 * showInput(false). When pay_fee is "input", the rider types the amount, which overwrites the
 * notice's fees before sending.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.dialog.THudProgressDialog;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.client.THGetWxPayInfo;
import com.calsavan.calltaxi.model.http.client.THGetZfbPayInfo;
import com.calsavan.calltaxi.model.http.client.THSurePay;
import com.calsavan.calltaxi.model.http.server.THGetWxPayInfoRes;
import com.calsavan.calltaxi.model.http.server.THGetZfbPayInfoRes;
import com.calsavan.calltaxi.model.http.server.THSurePayRes;
import com.calsavan.calltaxi.model.http.server.TWxPayRes;
import com.calsavan.calltaxi.model.udp.server.TJPayNotice;
import com.calsavan.calltaxi.utils.PayResult;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付Fragment
 * 
 */

@SuppressLint({ "InflateParams", "DefaultLocale" })
public class TPayFragment extends TBaseFragment implements View.OnClickListener,
		TIRecvData {
	// Read from the "payInfo" argument; every pay request built here reads its fields, and in
	// input mode its pay_fee and totle_fee are replaced by the typed amount.
	protected TJPayNotice payNotice = null;

	private TextView tv_fee;
	private EditText et_fee;
	private TextView tv_note;

	private LinearLayout ll_inputFee;
	// Compared case-insensitively, so "INPUT" also switches to manual amount entry.
	private final String S_INPUT = "input";

	private LinearLayout ll_zf;
	private ImageButton btn_head_back;
	private TextView tv_wxpay;
	private View viewByWxpay;
	private TextView tv_alipay;
	private View ViewByAlipay;
	private TextView tv_xjpay;
	// True while the amount-entry row is shown; onClick reads it to decide whether the typed
	// amount replaces the notice's fees.
	private boolean isInput = false;

	/*
	 * 声明一个Handler 用来处理支付宝支付的结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				// 判断resultStatus 为 “9000” 则代表 支付成功
				String resultStatus = payResult.getResultStatus();
				// 支付宝支付成功与否的判断需根据resultStatus
				if (TextUtils.equals(resultStatus, "9000")) {
					paySuccess(true);
				} else {
					// 判断resultStatus 为 “8000” 则代表 支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						// The pending case calls neither paySuccess branch, so the status text and
						// the payment options stay as they were.
						Toast.makeText(TGlobalData.activity, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 其他值就可以判断为支付失败,或者系统返回的错误
						paySuccess(false);
						TTools.javaDeb(payResult.getResult() + " , "
								+ payResult.getResultStatus() + " , "
								+ payResult.getMemo());
					}
				}
				// Every handled result, the pending one included, hides the amount-entry row.
				showInput(false);
			} catch (Exception e) {
				TTools.javaErr(e);
				ToastUtils.getInstance().showToast(
						"支付宝支付失败，请选择其它支付方式");
			}
		}
	};

	@SuppressLint("DefaultLocale")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.f_pay, null);
		tv_fee = (TextView) view.findViewById(R.id.tv_fee);
		et_fee = (EditText) view.findViewById(R.id.et_fee);

		tv_note = (TextView) view.findViewById(R.id.tv_note);

		ll_inputFee = (LinearLayout) view.findViewById(R.id.ll_inputFee);
		ll_zf = (LinearLayout) view.findViewById(R.id.ll_zf);
		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		tv_wxpay = (TextView) view.findViewById(R.id.tv_wxpay);
		viewByWxpay = view.findViewById(R.id.view_byWxpay);

		tv_alipay = (TextView) view.findViewById(R.id.tv_alipay);
		ViewByAlipay = view.findViewById(R.id.view_byAlipay);

		// 微信
		if (0 == TGlobalData.baseData.getWxpay()) {
			tv_wxpay.setVisibility(View.VISIBLE);
			viewByWxpay.setVisibility(View.VISIBLE);
			tv_wxpay.setOnClickListener(this);
		} else {
			tv_wxpay.setVisibility(View.GONE);
			viewByWxpay.setVisibility(View.GONE);
		}

		// 支付宝
		if (0 == TGlobalData.baseData.getAlipay()) {
			tv_alipay.setVisibility(View.VISIBLE);
			ViewByAlipay.setVisibility(View.VISIBLE);
			tv_alipay.setOnClickListener(this);
		} else {
			tv_alipay.setVisibility(View.GONE);
			ViewByAlipay.setVisibility(View.GONE);
		}

		// The cash option is always shown and always clickable.
		tv_xjpay = (TextView) view.findViewById(R.id.tv_xjpay);
		tv_xjpay.setOnClickListener(this);

		// A missing argument bundle throws here and is caught below, so the fee and note keep
		// their layout text.
		try {
			Bundle b = getArguments();
			payNotice = (TJPayNotice) b.getSerializable("payInfo");

			if (payNotice != null) {
				String sFee = "";
				// An empty pay_fee shows an error text; "input" shows the entry row and leaves
				// tv_fee empty; a value such as "25" shows "25元".
				if (payNotice.pay_fee.length() > 0) {
					if (payNotice.pay_fee.equalsIgnoreCase(S_INPUT)) {
						showInput(true);
					} else {
						showInput(false);
						sFee = payNotice.pay_fee + "元";
					}
				} else {
					sFee = "参数获取异常";
				}
				tv_fee.setText(sFee);

				// The note appears only when TGlobalData.isHaveYh is set and the notice carries
				// non-empty note text.
				if (TGlobalData.isHaveYh && payNotice.note.length() > 0) {
					tv_note.setText(payNotice.note);
					tv_note.setVisibility(View.VISIBLE);
					setNoteColor(payNotice.color);
				} else {
					tv_note.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			TTools.javaErr(e);
		}
		return view;
	}

	private void setNoteColor(String color) {
		// Black stays in place when color is empty or does not parse.
		int color_Black = 0xFF000000;
		tv_note.setTextColor(color_Black);

		if (color == null || color.length() < 1) {
			return;
		}

		try {
			// Parsed as hex with alpha forced opaque, so "ff0000" gives 0xFFFF0000; an eight-digit
			// value such as "80ff0000" overflows int in parseInt and lands in the catch, leaving
			// black.
			int hexVal = Integer.parseInt(color, 16) | 0xFF000000;
			tv_note.setTextColor(hexVal);
		} catch (NumberFormatException e) {
			TTools.javaErr(e);
		}
	}

	// Switches between the amount-entry row and the fixed fee text, and records the mode for
	// onClick.
	private void showInput(boolean isInput) {
		this.isInput = isInput;

		if (isInput) {
			ll_inputFee.setVisibility(View.VISIBLE);
			tv_fee.setVisibility(View.GONE);
		} else {
			ll_inputFee.setVisibility(View.GONE);
			tv_fee.setVisibility(View.VISIBLE);
		}

	}

	// Returns the typed amount, or 0 after a toast when the text is not a valid double; callers
	// treat 0 or less as a reason to stop.
	private double getInputFee() {
		double res = 0;
		if (et_fee.getText() != null) {
			if (et_fee.getText().toString() != null) {
				// 字符转换成数字
				try {
					res = Double.parseDouble(et_fee.getText().toString());
				} catch (Exception e) {
					ToastUtils.getInstance().showToast("输入有误，请检查您的输入");
				}
			}
		}

		return res;
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		try {
			switch (v.getId()) {
			case R.id.btn_head_back:
				// 返回按钮
				TPageCtrl.backFragment();
				break;
			case R.id.tv_wxpay:
				// 微信支付
				if (payNotice != null) {
					// A non-positive amount stops silently, apart from getInputFee's toast for
					// unparsable text; a valid entry such as "12.5" sets totle_fee to 12.5 and
					// pay_fee to "12.5".
					if (isInput) {
						if (0 >= getInputFee()) {
							break;
						}

						payNotice.totle_fee = getInputFee();
						payNotice.pay_fee = getInputFee() + "";
					}

					// A zero or negative fee sends the rider to cash; a non-numeric pay_fee throws
					// and is logged by the catch at the end.
					if (Float.valueOf(payNotice.pay_fee) <= 0) {
						ToastUtils.getInstance().showToast("请选择现金支付");
						break;
					}

					sendWxPayInfo();
				}
				break;
			case R.id.tv_alipay:// 支付宝支付
				if (payNotice != null) {
					// Runs the same checks as the WeChat branch before requesting Alipay order
					// info.
					if (isInput) {
						if (0 >= getInputFee()) {
							break;
						}

						payNotice.totle_fee = getInputFee();
						payNotice.pay_fee = getInputFee() + "";
					}

					if (Float.valueOf(payNotice.pay_fee) <= 0) {
						ToastUtils.getInstance().showToast("请选择现金支付");
						break;
					}

					sendZfbPayInfo();
				}
				break;
			case R.id.tv_xjpay:// 现金支付
				// The page closes right after the request is sent; recvData shows the message of a
				// THSurePayRes only when it reports failure.
				THSurePay pay = new THSurePay();
				pay.setOrderId(payNotice.orderid);
				pay.setMobilenumber(TGlobalData.sim);
				THttpUtils.getInstance().sendData(pay);
				TPageCtrl.backFragment();
				break;
			}
		} catch (Exception e) {
			TTools.javaErr(e);
		}
	}

	protected void sendWxPayInfo() {
		THGetWxPayInfo payInfo = new THGetWxPayInfo();
		sendWxPayInfo(payInfo);
	}

	// Copies the notice fields into the request with pay type "WX_NATIVE", sends it and shows the
	// progress dialog; the reply arrives in recvData as THGetWxPayInfoRes.
	protected void sendWxPayInfo(THGetWxPayInfo payInfo) {
		if (payInfo == null) {
			TTools.javaErr("----微信支付请求失败: " + payInfo);
		}

		payInfo.setCallfee(payNotice.totle_fee);
		payInfo.setMobilenumber(TGlobalData.sim);
		payInfo.setOrderId(payNotice.orderid);
		payInfo.setPayType("WX_NATIVE");
		payInfo.setCph(payNotice.cph);
		payInfo.setDevid(payNotice.devId + "");
		payInfo.setEmpcode(payNotice.empCode);
		payInfo.setScsj(payNotice.tradeTime);
		payInfo.setTripTicketNo(payNotice.tripTicketNo);
		payInfo.setMinus(payNotice.minus);

		payInfo.setPay_fee(payNotice.pay_fee);

		THttpUtils.getInstance().sendData(payInfo);
		THudProgressDialog.getInstance().show();
	}

	protected void sendZfbPayInfo() {
		THGetZfbPayInfo payInfo = new THGetZfbPayInfo();
		sendZfbPayInfo(payInfo);
	}

	// Same as the WeChat request, but with pay type "ALI_QRCODE"; the reply arrives as
	// THGetZfbPayInfoRes.
	protected void sendZfbPayInfo(THGetZfbPayInfo payInfo) {
		if (payInfo == null) {
			TTools.javaErr("----支付宝支付请求失败: " + payInfo);
		}

		payInfo.setCallfee(payNotice.totle_fee);
		payInfo.setMobilenumber(TGlobalData.sim);
		payInfo.setOrderId(payNotice.orderid);
		payInfo.setPayType("ALI_QRCODE");
		payInfo.setCph(payNotice.cph);
		payInfo.setDevid(payNotice.devId + "");
		payInfo.setEmpcode(payNotice.empCode);
		payInfo.setScsj(payNotice.tradeTime);
		payInfo.setTripTicketNo(payNotice.tripTicketNo);
		payInfo.setMinus(payNotice.minus);

		payInfo.setPay_fee(payNotice.pay_fee);

		THttpUtils.getInstance().sendData(payInfo);
		THudProgressDialog.getInstance().show();
	}

	@Override
	public void onTResume() {
		super.onTResume();
		// Registering here lets recvData receive the pay replies; the fragment is removed only in
		// onDestroy, so replies still arrive while it is paused.
		TDataRecvManager.getInstance().addRecver(this);
	}

	@Override
	public void onTPause() {
		super.onTPause();
		// Hides a progress dialog left showing by a pending pay request.
		THudProgressDialog.getInstance().dismiss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TDataRecvManager.getInstance().removeRecver(this);
	}

	// Success hides the payment options; failure shows them again so the rider can choose another
	// method.
	private void paySuccess(boolean isSuccess) {
		if (isSuccess) {
			tv_fee.setText("支付成功");
			ll_zf.setVisibility(View.GONE);
		} else {
			tv_fee.setText("支付失败");
			ll_zf.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void recvData(Object obj) {
		if (obj == null) {
			return;
		}

		if (obj instanceof THGetWxPayInfoRes) {
			THGetWxPayInfoRes payInfoRes = (THGetWxPayInfoRes) obj;
			payWx(payInfoRes);
		} else if (obj instanceof THGetZfbPayInfoRes) {
			THGetZfbPayInfoRes payInfoRes = (THGetZfbPayInfoRes) obj;
			payZfb(payInfoRes);
		} else if (obj instanceof TWxPayRes) {
			TWxPayRes payRes = (TWxPayRes) obj;

			if (payRes.getErrCode() == 0) {
				paySuccess(true);
				showInput(false);
			} else if (-1 == payRes.getErrCode()) {
				paySuccess(false);
				showInput(false);
			}
		} else if (obj instanceof THSurePayRes) {
			THSurePayRes payRes = (THSurePayRes) obj;
			if (!payRes.isSuccess()) {
				ToastUtils.getInstance().showToast(payRes.getMsg());
			}
		}
	}

	// Turns the server's prepay data into a PayReq for the WeChat app; a failed reply only shows
	// its message.
	protected void payWx(THGetWxPayInfoRes payInfoRes) {
		if (payInfoRes == null) {
			return;
		}

		if (!payInfoRes.isSuccess()) {
			ToastUtils.getInstance().showToast(payInfoRes.getMsg());
			return;
		}

		try {
			String msg = payInfoRes.getMsg();
			if (!payInfoRes.isSuccess() && (msg != null) && (msg.length() > 0)) {
				ToastUtils.getInstance().showToast(msg);
			}

			THGetWxPayInfoRes.TJWxPayRes payRes = payInfoRes.getRv();
			PayReq req = new PayReq();
			req.appId = payRes.appid;
			req.packageValue = payRes.packageName;
			req.partnerId = payRes.partnerid;
			req.nonceStr = payRes.noncestr;
			req.sign = payRes.sign;
			req.prepayId = payRes.prepayid;
			req.timeStamp = payRes.timestamp;

			TTools.javaDeb("tWX", Thread.currentThread() + "----------"
					+ req.getType() + "," + req);
			IWXAPI api = WXAPIFactory.createWXAPI(TGlobalData.context,
					"YOUR_WX_APP_ID");
			api.registerApp("YOUR_WX_APP_ID");
			// A false return means the request did not reach the WeChat app.
			boolean res = api.sendReq(req);

			if (!res) {
				ToastUtils.getInstance().showToast("微信支付失败，请选择其它支付方式");
			}
		} catch (Exception e) {
			ToastUtils.getInstance().showToast("微信支付失败，请选择其它支付方式");
			TTools.javaErr(e);
		}
	}

	// PayTask.pay blocks until the payment ends, so it runs on a new thread, and the result string
	// is posted to mHandler to update the views.
	protected void payZfb(final THGetZfbPayInfoRes payInfoRes) {
		if (payInfoRes == null) {
			return;
		}

		if (!payInfoRes.isSuccess()) {
			ToastUtils.getInstance().showToast(payInfoRes.getMsg());
			return;
		}

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					// The order info is the reply's rv value converted to a string.
					final String orderInfo = payInfoRes.getRv() + "";
					// 构造PayTask 对象
					final PayTask alipay = new PayTask(TGlobalData.activity);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(orderInfo, true);

					TTools.javaDeb("----------- " + result);
					Message msg = new Message();
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					TTools.javaErr(e);
					ToastUtils.getInstance().showToast(
							"支付宝支付失败，请选择其它支付方式");
				}
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

}
