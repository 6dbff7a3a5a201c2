/*
 * Registers a passenger from a name, a phone number, an SMS code, an optional invite code and a
 * gender toggle. Tapping the code label checks the phone number, sends a code request and starts a
 * one-second countdown on the label. Tapping register checks the fields and sends the
 * registration. Replies arrive in recvData only while the fragment is registered with
 * TDataRecvManager, from onTResume to onTPause. A failed code reply resets the countdown, and a
 * successful registration saves the phone number and unique code locally before going back. The
 * register button is disabled while a request is pending and is re-enabled on any non-null reply.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.client.THGetVerCode;
import com.calsavan.calltaxi.model.http.client.THPassengerRegister;
import com.calsavan.calltaxi.model.http.server.THGetVerCodeRes;
import com.calsavan.calltaxi.model.http.server.THPassengerRegisterRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 */
@SuppressLint({"InflateParams","HandlerLeak"})
public class TRegisterFragment extends TBaseFragment implements View.OnClickListener,
		TIRecvData, CompoundButton.OnCheckedChangeListener {
	// 返回
	private ImageButton btn_head_back;
	private EditText edt_name;
	private EditText edt_phoneNum;
	private EditText edt_vcode;
	private TextView tv_vcode;
	// 邀请码
	private EditText edt_ycode;
	// 性别
	private String sex = "男";
	// sex keeps its initial value until the toggle first fires onCheckedChanged, so the toggle's
	// starting state in the layout should agree with it.
	private ToggleButton toggle_sex;;
	// 注册
	private Button btn_register;
	// 电召费
	private CheckBox checkbox_callfee;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent into the inherited view field, so the root's layout
		// attributes are not applied from a container.
		view = inflater
				.inflate(
						R.layout.f_register,
						null);
		btn_head_back = (ImageButton) view
				.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);

		edt_name = (EditText) view.findViewById(R.id.edt_name);
		edt_phoneNum = (EditText) view.findViewById(R.id.edt_phoneNum);
		edt_vcode = (EditText) view.findViewById(R.id.edt_vcode);
		tv_vcode = (TextView) view.findViewById(R.id.tv_vcode);
		tv_vcode.setOnClickListener(this);
		edt_ycode = (EditText) view.findViewById(R.id.edt_ycode);
		// Must run after edt_ycode is found, because it changes that field's visibility.
		setMenu();
		
		toggle_sex = (ToggleButton) view.findViewById(R.id.toggle_sex);
		toggle_sex.setOnCheckedChangeListener(this);
		btn_register = (Button) view.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);

		checkbox_callfee = (CheckBox) view
				.findViewById(R.id.checkbox_callfee);
		checkbox_callfee.setOnClickListener(this);

		// The fee line is hidden when base data is missing or the fee is zero or negative;
		// otherwise the label is the input_callfee string plus the fee plus 元, e.g. fee 5 gives
		// that string followed by 5元.
		if (TGlobalData.baseData == null || TGlobalData.baseData.getCallTaxiFee() <= 0) {
			checkbox_callfee.setVisibility(View.GONE);
		} else {
			checkbox_callfee.setText(getString(R.string.input_callfee)
					+ (TGlobalData.baseData.getCallTaxiFee()) + "元");
		}
		return view;
	}
	
	private void setMenu() {
		// 根据基础数据显示或隐藏邀请码输入框
		if (TGlobalData.baseData != null) {
			// When base data is null, neither branch runs and the invite field keeps the
			// visibility set in the layout.
			if (1 != TGlobalData.baseData.getYqm()) { // 1 不需要邀请码启用
				edt_ycode.setVisibility(View.VISIBLE);
			} else {
				edt_ycode.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other registered view, including the fee checkbox, match no case and do
		// nothing.
		switch (v.getId()) {
		case R.id.btn_head_back:
			TPageCtrl.backFragment();
			break;
		case R.id.tv_vcode: // 获取验证码
			this.httpGetVerCode();
			break;
		case R.id.btn_register: // 注册
			this.httpReg();
			break;
		}

	}

	@Override
	public void onTResume() {
		super.onTResume();
		// Paired with removeRecver in onTPause, so replies are delivered only while this page is
		// active.
		TDataRecvManager.getInstance().addRecver(this);
	}

	@Override
	public void onTPause() {
		super.onTPause();
		// The keyboard is hidden through the focused view's window token; with no focused view the
		// step is skipped.
		if (getActivity().getCurrentFocus() != null) {// 关闭键盘
			((InputMethodManager) getActivity().getSystemService(
					Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getActivity().getCurrentFocus().getWindowToken(),
					0);
		}
		TDataRecvManager.getInstance().removeRecver(this);
	}

	@Override
	public void recvData(Object dataObj) {
		if (dataObj == null) {
			return;
		}
		if (dataObj instanceof THGetVerCodeRes) {
			THGetVerCodeRes retObj = (THGetVerCodeRes) dataObj;
			if (retObj.isSuccess()) {
				ToastUtils.getInstance().showToast("请查收短信！");
			} else {
				// Setting the counter to 0 makes the pending countdown task take its reset branch
				// on its next run, and the label is also restored at once.
				tvCounter = 0;
				tv_vcode.setClickable(true);
				tv_vcode.setText("获取验证码");
				ToastUtils.getInstance().showToast("获取短信验证码失败！");
			}
		} else if (dataObj instanceof THPassengerRegisterRes) {
			THPassengerRegisterRes retObj = (THPassengerRegisterRes) dataObj;
			if (retObj.isSuccess()) {
				//1.将电话号码保存本地
				TTools.spSetInfo(TGlobalData.FLAG_SIM, edt_phoneNum.getText().toString());
				//2.将服务器端返回的唯一标识保存到本地
				TTools.spSetInfo(TGlobalData.UNIQUE_CODE, retObj.getUnique_code());
				//3.存储手机号码
				TGlobalData.sim = TTools.spGetInfo(TGlobalData.FLAG_SIM, "");
				//4.进入主页面
				TPageCtrl.backFragment();
			}
			// The server message is shown on success and on failure alike.
			ToastUtils.getInstance().showToast(retObj.getMsg());
		}
		// Runs for any non-null object, including a code reply, so the button is re-enabled after
		// either request.
		btn_register.setEnabled(true);
	}

	/** 检查手机号码格式是否正确 */
	// 表示把一个正则表达式编译成一个匹配模式
	private boolean isPhoneNumWrong() {
		boolean funCalRet;
		// Accepts exactly 11 digits that begin with 1 followed by 3, 4, 5, 7 or 8: 13812345678
		// matches, 12812345678 and 1381234567 do not. The method returns true when the number is
		// wrong.
		Pattern p = Pattern.compile("^1(3|4|5|7|8)\\d{9}$");
		Matcher m = p.matcher(edt_phoneNum.getText().toString());
		// 用于判断整个输入内容是否匹配模式
		if (!m.matches()) { // 格式不正确
			ToastUtils.getInstance().showToast("手机号码不正确！");
			funCalRet = true;
		} else {
			funCalRet = false;
		}
		return funCalRet;
	}
	
	// Each run with a count above 0 schedules itself one second later, decrements and shows the
	// rest. Starting at 60, the label shows 剩59秒 down to 剩0秒, and the next run makes it clickable
	// again, about 61 seconds after the tap.
	private Runnable task = new Runnable() {
		@Override
		public void run() {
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
	// Used only as a timer for the countdown task, on the looper of the thread that builds the
	// fragment.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/** 获取验证码 */
	private int tvCounter = 60;
	private void httpGetVerCode() {
		boolean isErr = this.isPhoneNumWrong();
		if (!isErr) { // 格式正确
			// The count restarts at 60 and the label stays unclickable until the countdown ends or
			// a failed reply resets it.
			tvCounter = 60;
			handler.postDelayed(task, 1000);
			tv_vcode.setClickable(false);
			THGetVerCode getVerCode = new THGetVerCode();
			getVerCode.setMobilenumber(edt_phoneNum.getText().toString());
			THttpUtils.getInstance().sendData(getVerCode);
		}
	}

	/** 发送注册请求 */
	public void httpReg() {
		// 前端验证手机号码格式是否正确
		boolean isErr = this.isPhoneNumWrong();
		// Checks run in order: phone format, then SMS code, then name, and the method stops at the
		// first field isNull reports for its label.
		if (isErr) {
			return;
		}
		// 前端验证验证码是否为空
		if (isNull(edt_vcode, "短信验证码"))
			return;
		// 前端验证姓名是否为空
		if (isNull(edt_name, "姓名"))
			return;
		THPassengerRegister passengerRegister = new THPassengerRegister();
		passengerRegister
				.setMobilenumber(edt_phoneNum.getText().toString());
		passengerRegister.setCheckcode(edt_vcode.getText().toString());
		passengerRegister.setName(edt_name.getText().toString());
		passengerRegister.setSex(sex);
		//判断基础数据是否获取成功
		if (TGlobalData.baseData == null) {
			ToastUtils.getInstance().showToast("操作过快，请等待..");
			return;
		}
		// 设置注册按钮不可点
		btn_register.setEnabled(false);
		// 是否有邀请码
		if (1 != TGlobalData.baseData.getYqm() && edt_ycode != null
				&& edt_ycode.getText() != null) {
			passengerRegister.setInvitecode(edt_ycode.getText().toString());
		} else {
			passengerRegister.setInvitecode("android");
		}
		// 发送注册请求
		THttpUtils.getInstance().sendData(passengerRegister);
	}

	/** 单选框监听 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			sex = "男";
		} else {
			sex = "女";
		}
	}
}
