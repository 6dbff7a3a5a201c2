/*
 * Logs a user in with a phone number and an SMS verification code. Tapping tv_vcode checks the
 * number, starts a 60-second countdown on the handler and sends a THGetVerCode request. Tapping
 * btn_login checks both fields, disables the button and sends THAppLogin. Replies arrive later
 * through recvData, which is registered with TDataRecvManager only between onTResume and onTPause.
 * A successful login saves the number and unique code to preferences, sets TGlobalData and goes
 * back, and location-change messages refresh the city title.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.client.THAppLogin;
import com.calsavan.calltaxi.model.http.client.THGetVerCode;
import com.calsavan.calltaxi.model.http.server.THAppLoginRes;
import com.calsavan.calltaxi.model.http.server.THGetVerCodeRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class TLoginFragment extends TBaseFragment implements View.OnClickListener,
		TIRecvData {

	private EditText edt_phoneNum, edt_vcode;
	private TextView tv_reg;
	private TextView tv_vcode;
	private Button btn_login;
	private TextView txtInfoTitle;
	// Shared by the countdown task and recvData; setting it to 0 makes the next tick end the
	// countdown.
	private int tvCounter = 60;// 获取验证码计时器初始计数
	private final String LOGINTITLE = "登录-";
	private ImageButton btn_head_back;

	// Used only to schedule the countdown task; it is also the object that callbacks are removed
	// from.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * 倒计时任务
	 */
	private Runnable task = new Runnable() {

		@Override
		public void run() {

			// Each tick schedules the next one before decrementing. Starting from 60, ticks at 1
			// to 60 seconds show 59 down to 0, and the tick at 61 seconds makes the button
			// clickable again.
			if (tvCounter > 0) {
				handler.postDelayed(this, 1000);
				tvCounter--;
				tv_vcode.setText("剩" + tvCounter + "秒");
			} else {
				tv_vcode.setClickable(true);
				tv_vcode.setText("获取验证码");
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.f_login,
				null);

		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		// 手机号
		edt_phoneNum = (EditText) view.findViewById(R.id.edt_phoneNum);
		// Pre-fills the last saved login number, falling back to the field's current text when
		// nothing is stored.
		edt_phoneNum.setText(TTools.spGetInfo(TGlobalData.FLAG_SIM,
				edt_phoneNum.getText().toString()));

		// 验证码
		edt_vcode = (EditText) view.findViewById(R.id.edt_vcode);
		// 获取验证码
		tv_vcode = (TextView) view.findViewById(R.id.tv_vcode);
		tv_vcode.setOnClickListener(this);
		// 注册
		tv_reg = (TextView) view.findViewById(R.id.tv_reg);
		tv_reg.setOnClickListener(this);
		// 登录
		btn_login = (Button) view.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		// 设置标题
		txtInfoTitle = (TextView) view.findViewById(R.id.txt_info_title);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			TPageCtrl.backFragment();
			break;
		case R.id.tv_vcode:
			httpGetVerCode();
			break;
		case R.id.tv_reg:
			TRegisterFragment registerFragment = new TRegisterFragment();
			TPageCtrl.replaceFragment(registerFragment);
			break;
		case R.id.btn_login:
			httpCheckCode();
			break;
		default:
			break;
		}

	}

	@Override
	public void onTResume() {
		super.onTResume();
		setAppTitle();
		// Paired with removeRecver in onTPause, so replies reach this fragment only while it is
		// resumed.
		TDataRecvManager.getInstance().addRecver(this);
	}

	@Override
	public void onTPause() {
		super.onTPause();
		// 关闭软键盘
		if (getActivity() != null) {
			if (getActivity().getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		TDataRecvManager.getInstance().removeRecver(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops any pending tick so the task no longer updates tv_vcode after the view is gone.
		handler.removeCallbacks(task);
	}

	@Override
	public void recvData(Object obj) {
		// Any non-null reply, including a location change, reaches the final step that re-enables
		// the login button.
		if (null != obj) {
			if (obj instanceof THGetVerCodeRes) {
				THGetVerCodeRes retObj = (THGetVerCodeRes) obj;
				if (retObj.isSuccess()) {
					// 请查收短信！
					ToastUtils.getInstance().showToast("请查收短信！");
				} else {
					// Resets the countdown at once so the user can request a code again after a
					// failure.
					tvCounter = 0;
					tv_vcode.setClickable(true);
					tv_vcode.setText("获取验证码");
					ToastUtils.getInstance().showToast("获取短信验证码失败！");
				}

			} else if (obj instanceof THAppLoginRes) {
				THAppLoginRes retObj = (THAppLoginRes) obj;
				if (retObj.isSuccess()) {
					// 登录成功保存登陆手机号、唯一码
					TTools.spSetInfo(TGlobalData.FLAG_SIM, edt_phoneNum
							.getText().toString());
					TTools.spSetInfo(TGlobalData.UNIQUE_CODE, retObj
							.getUnique_code());
					// Reads the number back from preferences so the global value matches what was
					// stored.
					TGlobalData.sim = TTools.spGetInfo(TGlobalData.FLAG_SIM, "");
					TGlobalData.isLogined = true;
					TPageCtrl.backFragment();
				}
				// Shows the server message on both success and failure.
				ToastUtils.getInstance().showToast(retObj.getMsg());
			} else if (obj instanceof TMapUtil.MapChange) {
				TMapUtil.MapChange mapChange = (TMapUtil.MapChange) obj;
				int locationsState = mapChange.getIsChanged();
				// 刷新定位状态
				if (locationsState == 1) {
					setAppTitle();
				}

			}
			// 恢复登陆按钮点击
			btn_login.setEnabled(true);
		}
	}

	/**
	 * 设置标题
	 */
	private void setAppTitle() {
		// The title is left unchanged while no city name is known.
		String cityName = TMapUtil.getInstance().getCityName();
		if (null != cityName && cityName.length() > 0) {
			txtInfoTitle.setText(LOGINTITLE + cityName);
		}
	}

	/**
	 * 手机号码是否不正确（不正确时提示）
	 */
	private boolean isPhoneNumWrong() {
		boolean state = false;
		// Accepts 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For example,
		// 13812345678 matches and 12812345678 fails.
		String patternRegex = "^1(3|4|5|7|8)\\d{9}$";
		Pattern pattern = Pattern.compile(patternRegex);
		Matcher matcher = pattern.matcher(edt_phoneNum.getText().toString());
		if (!matcher.matches()) {
			ToastUtils.getInstance().showToast("手机号码不正确！");
			state = true;
		}
		return state;
	}

	/**
	 * 获取手机验证码
	 */
	private void httpGetVerCode() {
		if (isPhoneNumWrong())
			return;
		tvCounter = 60;// 计时器启动60秒
		// Removes any pending tick first so two countdown chains never run at once.
		handler.removeCallbacks(task);
		handler.postDelayed(task, 1000);
		tv_vcode.setClickable(false);
		// 获取手机验证码
		THGetVerCode getVerCode = new THGetVerCode();
		getVerCode.setMobilenumber(edt_phoneNum.getText().toString());
		THttpUtils.getInstance().sendData(getVerCode);
	}

	/**
	 * 校验短信验证码并登录
	 */
	public void httpCheckCode() {
		if (isPhoneNumWrong())
			return;
		// Returns early when the inherited isNull check flags the code field, using the label for
		// its message.
		if (isNull(edt_vcode, "短信验证码"))
			return;
		// Stays disabled until recvData receives a reply, which prevents duplicate login requests.
		btn_login.setEnabled(false);
		THAppLogin appLogin = new THAppLogin();
		appLogin.setMobilenumber(edt_phoneNum.getText().toString());
		appLogin.setCheckcode(edt_vcode.getText().toString());
		THttpUtils.getInstance().sendData(appLogin);

	}
}
