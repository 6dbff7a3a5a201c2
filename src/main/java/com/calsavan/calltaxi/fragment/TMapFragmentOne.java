/*
 * Home map screen where the user picks a ride mode (taxi, net car or valet driver), sees nearby
 * cars and is sent to an order already in progress. getTBaseView inflates the layout, and
 * defineView binds the widgets and runs initView, which applies the branding flags and the
 * server's base data through setMenu. init then asks for nearby cars and the current order.
 * Between onTResume and onTPause the fragment is registered with TDataRecvManager, and recvData
 * dispatches each reply by its type. The inherited fuctionCarType, lastNavigationBarChoose and
 * isMoved2CurrPlace carry the selection and one-time camera state across these calls.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.dialog.CustomDialog;
import com.calsavan.calltaxi.fragment.delivery.TDeliverySendOrderFragment;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.client.THGetCurrOrder;
import com.calsavan.calltaxi.model.http.netserver.THNetGetNearCarRes;
import com.calsavan.calltaxi.model.http.server.THGetBaseData;
import com.calsavan.calltaxi.model.http.server.THGetCurrOrderRes;
import com.calsavan.calltaxi.model.http.server.THGetHttpInfo;
import com.calsavan.calltaxi.model.http.server.THGetNearCarRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.calsavan.calltaxi.view.TSendOrderView;
import com.calsavan.calltaxi.widgets.RoundImageView;
import com.calsavan.calltaxi.widgets.TWaveView;

import java.util.ArrayList;
import java.util.List;

// 首页
public class TMapFragmentOne extends TABaseMapFragment implements TIRecvData, View.OnClickListener
{
	// 打车模式
	private Button btnTaxi = null;
	// 网约请求
	private Button btnNetAboutCar = null;
	// 代驾请求
	private Button btnDaiJiaBtn = null;

	// 导航条1，2
	private View	viewNavigatonBarOne = null;
	/**
	 * The separator next to btnNetAboutCar is shown and hidden with the net car button, and this
	 * one with the valet button.
	 */
	private View	viewNavigatonBarTwo = null;

	// 客服
	private RoundImageView rivFM_kf = null;
	// 约车
	private RoundImageView rivFM_yanche = null;
	// 同城快递
	private RoundImageView rivFM_delivery = null;

	// 打车按钮 列表
	private List<Button> btnList = new ArrayList<Button>();

	/**
	 * Receives the chosen car type from setNavigationBar and every non-null object passed to
	 * recvData.
	 */
	private TSendOrderView sendOrderView = null;

	private TextView tvImtAppTitle = null;
	/**
	 * Prefix for the title bar; initView replaces it for the isDC and isHL brands, and setAppTitle
	 * appends the city name.
	 */
	private String APPTITLE = "易行-";

	// 上一次导航条选择，防止重复选择
	private int lastNavigationBarChoose = -1;

	// 是否已经移动到当前位置，如果isMoved2CurrPlace==false 则moveToCurrentPlace
	private boolean isMoved2CurrPlace = false;

	/**
	 * Kept so that intoOrder does not open a second prompt while the first is still on screen.
	 */
	private CustomDialog customDialog = null;

	@Override
	@SuppressLint("InflateParams")
	public View getTBaseView(LayoutInflater inflater)
	{
		// The inflated root is stored in the inherited view field, and every findViewById below
		// and in the delayed runnable searches it.
		view = inflater.inflate(R.layout.f_map_one, null);
		return view;
	}

	@Override
	protected void defineView()
	{
		// The base class runs first, and then the inherited ivImt_logo is restyled and its click
		// handler removed.
		super.defineView();

		ivImt_logo.setImageResource(R.drawable.ydlogo);
		ivImt_logo.setOnClickListener(null);
		tvImtAppTitle = (TextView) view.findViewById(R.id.tvImt_AppTitle);

		btnTaxi = (Button) view.findViewById(R.id.btn_taxi);
		btnNetAboutCar = (Button) view.findViewById(R.id.btn_net_about_car);
		btnDaiJiaBtn = (Button) view.findViewById(R.id.btn_daijia);
		viewNavigatonBarOne = view.findViewById(R.id.view_navigation_bar_one);
		viewNavigatonBarTwo = view.findViewById(R.id.view_navigation_bar_two);

		// Order matters only to changeNavigationBarTextColor and the visible-count check in
		// setMenu, both of which walk this list.
		btnList.add(btnTaxi);
		btnList.add(btnNetAboutCar);
		btnList.add(btnDaiJiaBtn);

		btnTaxi.setOnClickListener(this);
		btnNetAboutCar.setOnClickListener(this);
		btnDaiJiaBtn.setOnClickListener(this);

		rivFM_kf = (RoundImageView) view.findViewById(R.id.rivFM_kf);
		rivFM_kf.setOnClickListener(this);

		rivFM_yanche = (RoundImageView) view.findViewById(R.id.rivFM_yanche);
		rivFM_yanche.setOnClickListener(this);

		rivFM_delivery = (RoundImageView) view.findViewById(R.id.rivFM_delivery);
		rivFM_delivery.setOnClickListener(this);

		sendOrderView = (TSendOrderView) view.findViewById(R.id.view_sendOrderView);
		sendOrderView.setBaseFragment(this);

		// Runs last, because initView touches every field bound above.
		initView();

	}

	private void initView()
	{
		// Any exception here is only logged, which can leave the layout with some visibility
		// changes applied and others not.
		try {
			// 显示界面
			view.findViewById(R.id.navigation_bar).setVisibility(View.VISIBLE);
			sendOrderView.setVisibility(View.VISIBLE);
			viewNavigatonBarOne.setVisibility(View.VISIBLE);
			viewNavigatonBarTwo.setVisibility(View.VISIBLE);
			rivFM_kf.setVisibility(View.VISIBLE);
			rivFM_yanche.setVisibility(View.VISIBLE);
			if (TGlobalData.IS_DELIVERY)
				rivFM_delivery.setVisibility(View.VISIBLE);
			else
				rivFM_delivery.setVisibility(View.GONE);
			ibtImt_rightMenu.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) view.findViewById(R.id.base_map).getLayoutParams())
					.setMargins(0, 0, 0, (int) (180.0F * TGlobalData.DP));

			// The brand flags are checked in order, and only the first one that is true applies
			// its logo, title prefix and service button style.
			if (TGlobalData.isHQ) {
				view.findViewById(R.id.navigation_bar).setVisibility(View.VISIBLE);
				view.findViewById(R.id.rivFM_yanche)
						.setBackgroundResource(R.drawable.kf_bg_btn_selector);
				rivFM_kf.setVisibility(View.GONE);
			}
			else if (TGlobalData.isDC) {
				ivImt_logo.setImageResource(R.drawable.d_chuang_logo);
				rivFM_kf.setBackgroundResource(R.drawable.dhzc_bg_btn_selector);
				APPTITLE = "通达-";
			}
			else if (TGlobalData.isHL) {
				ivImt_logo.setImageResource(R.drawable.hllogo);
				view.findViewById(R.id.navigation_bar).setVisibility(View.VISIBLE);
				rivFM_kf.setBackgroundResource(R.drawable.kf_bg_btn_selector);
				APPTITLE = "畅途出行-";
			}
			else {
				view.findViewById(R.id.navigation_bar).setVisibility(View.VISIBLE);

				// 客服电话
				rivFM_kf.setVisibility(View.VISIBLE);
				rivFM_kf.setBackgroundResource(R.drawable.kf_bg_btn_selector);
			}

			// Runs after the branding so that, under IS_CONTROL, the service-phone check in
			// setMenu decides rivFM_kf visibility even when isHQ hid it.
			setMenu();

			// Without usable base data every control is hidden and the map takes the full height,
			// until a THGetBaseData reply runs initView again.
			if (!baseDataStatusUseful()) {
				sendOrderView.setVisibility(View.GONE);
				view.findViewById(R.id.navigation_bar).setVisibility(View.GONE);
				viewNavigatonBarOne.setVisibility(View.GONE);
				viewNavigatonBarTwo.setVisibility(View.GONE);
				rivFM_kf.setVisibility(View.GONE);
				rivFM_yanche.setVisibility(View.GONE);
				rivFM_delivery.setVisibility(View.GONE);
				ibtImt_rightMenu.setVisibility(View.GONE);
				((RelativeLayout.LayoutParams) view.findViewById(R.id.base_map)
						.getLayoutParams())
						.setMargins(0, 0, 0, 0);
			}
		} catch (Exception e) {
			TTools.javaErr(e);
		}
	}

	// 设置控制条件
	private void setMenu()
	{
		// Without base data nothing here changes, and the buttons keep whatever visibility they
		// already had.
		if (TGlobalData.baseData != null)
			if (TGlobalData.IS_CONTROL) {
				// 是否显示打车模式
				if (1 != TGlobalData.baseData.getTaxsup()) {
					btnTaxi.setVisibility(View.VISIBLE);
					fuctionCarType = TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI;
				}
				else {
					btnTaxi.setVisibility(View.GONE);

					// 网约车可用
					if (TGlobalData.baseData.getNetCar() == 0) {
						fuctionCarType = TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR;
						sendOrderView.setCurrOrderType(TaxiEnums.ORDER_TYPE.NET_ORDER_REAL);

						// 网约车不可用，代驾可用
					}
					else if (TGlobalData.baseData.getValetDriver() == 0) {
						fuctionCarType = TaxiEnums.T_FUNCTIONCAR_TYPE.DAIJIA;
						sendOrderView.setCurrOrderType(TaxiEnums.ORDER_TYPE.ORDER_DJ);
					}
				}

				// 是否显示网约车模式
				if (1 != TGlobalData.baseData.getNetCar()) {
					btnNetAboutCar.setVisibility(View.VISIBLE);
					viewNavigatonBarOne.setVisibility(View.VISIBLE);
				}
				else {
					btnNetAboutCar.setVisibility(View.GONE);
					viewNavigatonBarOne.setVisibility(View.GONE);
				}

				// 是否显示代驾模式
				if (1 != TGlobalData.baseData.getValetDriver()) {
					btnDaiJiaBtn.setVisibility(View.VISIBLE);
					viewNavigatonBarTwo.setVisibility(View.VISIBLE);
				}
				else {
					btnDaiJiaBtn.setVisibility(View.GONE);
					viewNavigatonBarTwo.setVisibility(View.GONE);
				}

				// 计算可见个数，如果可见个数<=1，则都不显示
				int btnI = 0;
				for (Button btn : btnList) {
					if (btn != null && btn.getVisibility() == View.VISIBLE)
						btnI++;
				}
				if (btnI <= 1) {
					btnTaxi.setVisibility(View.GONE);
					btnNetAboutCar.setVisibility(View.GONE);
					btnDaiJiaBtn.setVisibility(View.GONE);
					viewNavigatonBarOne.setVisibility(View.GONE);
					viewNavigatonBarTwo.setVisibility(View.GONE);
				}

				// 设置打车条
				setNavigationBar(fuctionCarType);

				String sPhoneNum = TGlobalData.baseData.getServicetel();
				if (sPhoneNum != null && sPhoneNum.length() > 0)
					rivFM_kf.setVisibility(View.VISIBLE);
				else
					rivFM_kf.setVisibility(View.GONE);
			}
			else {
				// When IS_CONTROL is off, the base data is rewritten to mark both extra services
				// as 0 and no button visibility is changed here.
				TGlobalData.baseData.setValetDriver(0);
				TGlobalData.baseData.setNetCar(0);
			}
	}

	// 设置打车模式
	private void setNavigationBar(int functionCarTypeNum)
	{
		// Choosing the mode already active only logs, and skips both the car query and the
		// recolouring.
		if (lastNavigationBarChoose == functionCarTypeNum)
			TTools.javaErr("重复选择");
		else {
			fuctionCarType = functionCarTypeNum;
			lastNavigationBarChoose = functionCarTypeNum;
			try {
				// Nearby cars are requested around the camera target; if the map or its position
				// is not ready, the query is skipped but the mode still switches.
				if (aMap != null)
					if (aMap.getCameraPosition() != null)
						if (aMap.getCameraPosition().target != null)
							getNearEmptyCar(
									aMap.getCameraPosition().target.latitude,
									aMap.getCameraPosition().target.longitude);

				if (fuctionCarType == TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI) {
					changeNavigationBarTextColor(btnTaxi);
					if (sendOrderView != null)
						sendOrderView.setCarType(TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI);
				}
				else if (fuctionCarType == TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR) {
					changeNavigationBarTextColor(btnNetAboutCar);
					if (sendOrderView != null)
						sendOrderView.setCarType(TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR);
				}
				else if (fuctionCarType == TaxiEnums.T_FUNCTIONCAR_TYPE.DAIJIA) {
					changeNavigationBarTextColor(btnDaiJiaBtn);
					if (sendOrderView != null)
						sendOrderView.setCarType(TaxiEnums.T_FUNCTIONCAR_TYPE.DAIJIA);
				}
			} catch (Exception e) {
				TTools.javaErr(e);
			}
		}
	}

	// 颜色改变
	private void changeNavigationBarTextColor(Button btn)
	{
		// Every button is first set to the unselected colour, and then only the one matching btn
		// is set to the selected colour.
		if (btnList == null || btn == null)
			return;
		else {
			for (int i = 0; i < btnList.size(); i++) {
				btnList.get(i).setTextColor(getResources().getColor(R.color.chauffeur_tv_head_false));
				if (btnList.get(i).equals(btn))
					btnList.get(i).setTextColor(getResources().getColor(R.color.chauffeur_tv_head_true));
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// The base handler runs first for its own views, and ids not listed below fall to the
		// default branch.
		super.onClick(v);
		if (v != null)
			switch (v.getId()) {
			// 拨打客服
			case R.id.rivFM_kf:
				callKf();
				break;

			// 约车
			case R.id.rivFM_yanche:
				if (TGlobalData.isHQ)
					callKf();
				else {
					// An empty TGlobalData.sim sends the user to the login page instead of opening
					// the booking page.
					if (TGlobalData.sim.length() > 0) {
						TBaseFragment fragment = new TYcFragment();
						TPageCtrl.addFragment(fragment);
					}
					else
						jump2Reg();
				}
				break;

			// 同城快递
			case R.id.rivFM_delivery:
				TBaseFragment fragment = new TDeliverySendOrderFragment();
				TPageCtrl.addFragment(fragment);
				break;

			// 打车
			case R.id.btn_taxi:
				// The mode switches before the sim check, so a user who is not logged in still
				// gets the new mode, with the login page pushed on top.
				setNavigationBar(TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI);
				if (TGlobalData.sim.length() <= 0)
					jump2Reg();
				break;

			// 网约车
			case R.id.btn_net_about_car:
				setNavigationBar(TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR);
				if (TGlobalData.sim.length() <= 0)
					jump2Reg();
				break;

			// 代驾
			case R.id.btn_daijia:
				setNavigationBar(TaxiEnums.T_FUNCTIONCAR_TYPE.DAIJIA);
				if (TGlobalData.sim.length() <= 0)
					jump2Reg();
				break;

			default:
				break;
			}
	}

	/**
	 * Static, and does nothing when baseData is null. ACTION_CALL dials the service number
	 * directly rather than opening the dialer.
	 */
	static void callKf()
	{
		if (TGlobalData.baseData != null) {
			String sPhoneNum = TGlobalData.baseData.getServicetel();
			if (sPhoneNum == null || sPhoneNum.length() <= 0)
				ToastUtils.getInstance().showToast("电话信息有误");
			else {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sPhoneNum));
				TGlobalData.activity.startActivity(intent);
			}
		}
	}

	// 跳转到登录界面
	private void jump2Reg()
	{
		TBaseFragment fragment = new TLoginFragment();
		TPageCtrl.addFragment(fragment);
	}

	@Override
	protected void init()
	{
		// The server queries run only once base data exists; otherwise the THGetHttpInfo branch of
		// recvData calls getCurrOrder later.
		super.init();
		if (TGlobalData.baseData != null) {

			// 搜索附近空车
			getNearEmptyCar(TMapUtil.getInstance().getLat(), TMapUtil.getInstance().getLon());

			// 查询当前订单
			getCurrOrder();
		}

		if (aMap != null)
			sendOrderView.setaMap(aMap);
	}

	// 查询当前订单
	private void getCurrOrder()
	{
		// With no sim the login page opens instead, so this path can push that page from init or
		// from recvData.
		if (TGlobalData.sim.length() > 0) {
			THGetCurrOrder currOrder = new THGetCurrOrder(TGlobalData.sim);
			THttpUtils.getInstance().sendData(currOrder);
		}
		else jump2Reg();
	}

	@Override
	public void onTResume()
	{
		super.onTResume();
		// Replies reach recvData only while the fragment is resumed, because onTPause removes it
		// again.
		TDataRecvManager.getInstance().addRecver(this);

		setAppTitle();
	}

	@Override
	public void onTPause()
	{
		super.onTPause();
		TDataRecvManager.getInstance().removeRecver(this);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position)
	{
		super.onCameraChangeFinish(position);
		if (position != null && sendOrderView != null)
			sendOrderView.onCameraChangeFinish(position);
	}

	@Override
	public void recvData(Object obj)
	{
		if (obj != null) {
			if (obj instanceof THGetHttpInfo) {
				// A message containing "不支持" shows an alert and clears the inherited
				// canGetBaseInfo flag, but processing still goes on to the base-data check.
				if (((THGetHttpInfo) obj).getMsg().contains("不支持")) {
					new AlertDialog.Builder(TGlobalData.activity)
							.setTitle("该地区不支持此业务").show();
					canGetBaseInfo = false;
				}

				// 如果基础数据没查询到
				if (!baseDataStatusUseful())
					return;

				// 移动到当前位置
				move2CurrPlace();

				// 查询当前订单
				getCurrOrder();
			}

			// 附近车辆信息返回
			else if (obj instanceof THGetNearCarRes) {
				showScanTaxiInMap((THGetNearCarRes) obj);
				// The wave animation is hidden three seconds after the car list arrives, looking
				// up the twv view at that moment.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						((TWaveView) view.findViewById(R.id.twv))
								.setVisibility(View.GONE);
					}
				}, 3000);
			}

			// 基础数据返回
			else if (obj instanceof THGetBaseData) {
				// Fresh base data reinitialises the order panel and rebuilds the whole layout,
				// including the mode selection in setMenu.
				if (sendOrderView == null)
					TTools.javaErr();
				if (sendOrderView != null)
					sendOrderView.init();
				initView();
			}

			// 查询当前订单返回
			else if (obj instanceof THGetCurrOrderRes)
				intoOrder((THGetCurrOrderRes) obj);

			// 网约车
			else if (obj instanceof THNetGetNearCarRes)
				showScanTaxiInMap((THNetGetNearCarRes) obj);

			else if (obj instanceof TMapUtil.MapChange) {
				TMapUtil.MapChange mapChange = (TMapUtil.MapChange) obj;
				int locationsState = mapChange.getIsChanged();

				// A state of 1 refreshes the city in the title. The first MapChange also centres
				// the map once, and isMoved2CurrPlace blocks any later repeat.
				if (locationsState == 1)
					setAppTitle();
				if (!isMoved2CurrPlace) {
					move2CurrPlace();
					isMoved2CurrPlace = true;
				}
			}

			// Every non-null object is also forwarded to the order panel, including types none of
			// the branches above matched.
			if (sendOrderView != null)
				sendOrderView.recvData(obj);
		}
	}

	// 设置标题
	public void setAppTitle()
	{
		// An empty or missing city name leaves the title unchanged.
		String cityName = TMapUtil.getInstance().getCityName();
		if (cityName != null && cityName.length() > 0)
			tvImtAppTitle.setText(APPTITLE + cityName);
	}

	// 进入订单
	private void intoOrder(final THGetCurrOrderRes res)
	{
		if (res == null)
			TTools.javaErr();
		else {
			if (res.isSuccess()) {
				// A reply that arrives while the prompt is still showing is ignored, so there is
				// at most one prompt at a time.
				if ((customDialog == null || !customDialog.isShowing())) {// 先决条件，customDialog空或者没有显示
					CustomDialog.Builder builder = new CustomDialog.Builder(TGlobalData.activity);
					builder.setMessage("您有订单正在执行，是否进入");
					builder.setTitle("进入订单");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();

							Bundle bundle = new Bundle();
							TBaseFragment fragment;

							// Call types 0 or 1 open TCurrOrderFragment and 6 or 7 open
							// TNetCurrOrderFragment; any other value only dismisses the dialog.
							if (res.getCalltype() == 0 || res.getCalltype() == 1)
								fragment = new TCurrOrderFragment();
							else if (res.getCalltype() == 6 || res.getCalltype() == 7)
								fragment = new TNetCurrOrderFragment();
							else
								return;
							// The chosen page receives the order id under the key "orderId".
							bundle.putInt("orderId", res.getOrderid());
							fragment.setArguments(bundle);
							TPageCtrl.addFragment(fragment);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					// Stored so that the check above can see whether this prompt is still showing.
					customDialog = builder.create();
					customDialog.show();
				}
			}
		}
	}
}
