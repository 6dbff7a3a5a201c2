/*
 * Base screen for one delivery order. onCreateView gets the layout from the subclass through
 * getTBaseView, binds every widget in defineView, then hands over to the subclass's init.
 * Subclasses assign currOrderDetail and call updOrderInfo, which fills the driver, recipient,
 * sender, goods and freight fields and sets the title and right-hand button from the order state.
 * onClick sends the back icon to the previous page, the right-hand button to the subclass handler,
 * and each phone button to telephoneCalls with the matching number from currOrderDetail.
 */
package com.calsavan.calltaxi.fragment.delivery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.logic.TGetDeliveryOrderStatus;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetOrderDetailRes;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.brasania.xtxbtaxiapp.R;

public abstract class TABaseCurrOrderFragment extends TBaseFragment implements
		View.OnClickListener {

	/**
	 * Holds the Bundle given to onCreateView so subclasses can read it in init; it is null when
	 * the fragment is created fresh.
	 */
	protected Bundle savedInstanceState;

	protected ImageView ivBack;
	protected TextView tvTitle;
	protected Button btnRightMenu;

	// 司机信息
	protected TextView tvCurrOrderDriverName; // 司机姓名
	protected Button btnDriverPhoneCall; // 打给司机
	protected TextView tvCurrOrderCarNo; // 车牌号码
	protected TextView tvCurrOrderCheckCode; // 查验码

	// 收件人信息
	protected TextView tvCurrOrderRecvName; // 收货人姓名
	protected Button btnRecvPhoneCall; // 打给收货人
	protected EditText etCurrOrderRecvAddress; // 收货地址

	// 发件人信息
	protected TextView tvCurrOrderSendName; // 发件人姓名
	protected Button btnSendPhoneCall; // 打给发件人
	protected EditText etCurrOrderSendAddress; // 寄货地址

	// 货物信息
	protected TextView tvCurrOrderGoodsName; // 货物名称
	protected TextView tvCurrOrderGoodsWeight; // 货物重量
	protected TextView tvCurrOrderGoodsPrice; // 货物价格
	protected TextView tvCurrOrderGoodsLevel; // 物件级别
	protected EditText etCurrOrderNote; // 货物备注

	// 运费
	protected TextView tvCurrOrderGoodCost;

	/**
	 * Order shown on screen; it stays null until a subclass assigns it. While it is null, the
	 * phone buttons do nothing and updOrderInfo reports an error instead of filling views.
	 */
	protected THDeliveryGetOrderDetailRes currOrderDetail = null;

	/**
	 * Last state read from currOrderDetail by updOrderInfo; it stays 0 until that method succeeds
	 * once.
	 */
	protected int orderStatus = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order of these steps matters: view must be set before defineView's findViewById
		// calls, and init runs last so subclasses see bound widgets.
		super.onCreateView(inflater, container, savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		view = getTBaseView(inflater);
		defineView();
		init();
		return view;
	}

	private void defineView() {
		ivBack = (ImageView) view.findViewById(R.id.iv_delivery_logo);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) view.findViewById(R.id.tv_delivery_title);
		btnRightMenu = (Button) view.findViewById(R.id.btn_delivery_rightMenu);
		// 司机信息
		tvCurrOrderDriverName = (TextView) view
				.findViewById(R.id.tv_curr_order_driver_name);
		btnDriverPhoneCall = (Button) view
				.findViewById(R.id.btn_driver_phone_call);
		tvCurrOrderCarNo = (TextView) view.findViewById(R.id.tv_curr_order_carNo);
		tvCurrOrderCheckCode = (TextView) view
				.findViewById(R.id.tv_curr_order_checkCode);
		// 收件人信息
		tvCurrOrderRecvName = (TextView) view
				.findViewById(R.id.tv_curr_order_recv_name);
		btnRecvPhoneCall = (Button) view
				.findViewById(R.id.btn_recv_phone_call);
		etCurrOrderRecvAddress = (EditText) view
				.findViewById(R.id.et_curr_order_recv_address);
		// 发件人信息
		tvCurrOrderSendName = (TextView) view
				.findViewById(R.id.tv_curr_order_send_name);
		btnSendPhoneCall = (Button) view
				.findViewById(R.id.btn_send_phone_call);
		etCurrOrderSendAddress = (EditText) view
				.findViewById(R.id.et_curr_order_send_address);
		// 货物信息
		tvCurrOrderGoodsName = (TextView) view
				.findViewById(R.id.tv_curr_order_goods_name);
		tvCurrOrderGoodsWeight = (TextView) view
				.findViewById(R.id.tv_curr_order_goods_weight);
		tvCurrOrderGoodsPrice = (TextView) view
				.findViewById(R.id.tv_curr_order_goods_price);
		tvCurrOrderGoodsLevel = (TextView) view
				.findViewById(R.id.tv_curr_order_goods_level);
		etCurrOrderNote = (EditText) view.findViewById(R.id.et_curr_order_note);
		// 运费
		tvCurrOrderGoodCost = (TextView) view.findViewById(R.id.tv_curr_order_goods_cost);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delivery_logo:
			TPageCtrl.backFragment();

			break;
		case R.id.btn_delivery_rightMenu: // 标题栏右边按钮
			handlerRightMenuRes();
			break;
		case R.id.btn_driver_phone_call:
			if (currOrderDetail != null) {
				telephoneCalls(currOrderDetail.getTel());
			}
			break;
		case R.id.btn_recv_phone_call:
			if (currOrderDetail != null) {
				telephoneCalls(currOrderDetail.getRecvPhone());
			}
			break;
		case R.id.btn_send_phone_call:
			if (currOrderDetail != null) {
				telephoneCalls(currOrderDetail.getSendPhone());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The returned root must contain every id defineView looks up, including the title bar ids.
	 */
	protected abstract View getTBaseView(LayoutInflater inflater);

	// 处理不同状态下，右边的按钮事件
	protected abstract void handlerRightMenuRes();

	/**
	 * Must run after defineView, because every field written here is bound there.
	 */
	protected void updOrderInfo() {
		if (currOrderDetail == null) {
			TTools.javaErr();
		} else {
			try {
				tvCurrOrderDriverName.setText(currOrderDetail.getName());
				tvCurrOrderCarNo.setText(currOrderDetail.getCarno());
				tvCurrOrderCheckCode.setText(currOrderDetail.getCheckCode());
				tvCurrOrderRecvName.setText(currOrderDetail.getRecvName());
				etCurrOrderRecvAddress.setText(currOrderDetail.getDest());
				tvCurrOrderSendName.setText(currOrderDetail.getSendName());
				etCurrOrderSendAddress.setText(currOrderDetail.getAddr());
				tvCurrOrderGoodsName.setText(currOrderDetail.getObjName());
				tvCurrOrderGoodsWeight.setText(getObjectWeight(currOrderDetail
						.getObjSize()));
				tvCurrOrderGoodsPrice.setText(getGoodsPrice(currOrderDetail
						.getObjPrice()));
				 // A null level leaves the field empty; any other value is shown through the level
				 // map.
				 String goodsLevelStr = currOrderDetail.getObjLevel();
				 if (goodsLevelStr==null) {
					 tvCurrOrderGoodsLevel.setText("");
				}else{
					tvCurrOrderGoodsLevel.setText(TaxiEnums.mapDeliveryGoodsLevel.get(goodsLevelStr));
				}
				
				// An empty note hides the note field entirely rather than showing a blank box.
				if(TTools.isNull(currOrderDetail.getNote())){
					etCurrOrderNote.setVisibility(View.GONE);
				}else{
					etCurrOrderNote.setText(currOrderDetail.getNote());
					etCurrOrderNote.setVisibility(View.VISIBLE);
				}
				// The freight amount is shown with " 元" appended, so a value of 25 shows as "25
				// 元".
				tvCurrOrderGoodCost.setText(currOrderDetail.getYyje()+" 元");

				// 订单状态
				orderStatus = currOrderDetail.getOrderState();
				// A state missing from the map clears the title and hides the right-hand button;
				// the switch below can show the button again for state 5 or 14.
				String sStatus = TaxiEnums.mapDeliveryOrderState
						.get(orderStatus);
				if (sStatus != null) {
					tvTitle.setText(sStatus);
					btnRightMenu.setVisibility(View.VISIBLE);
				} else {
					tvTitle.setText("");
					btnRightMenu.setVisibility(View.GONE);
				}

				// This runs after the map lookup, so it overrides that visibility. State 5 offers
				// "取消" and state 14 offers "完成". States 6, 7 and 10 show a toast and leave the
				// page. State 8 hides all action buttons and stops the order polling.
				switch (orderStatus) {
				case 5:
					btnRightMenu.setVisibility(View.VISIBLE);
					btnRightMenu.setText("取消");
					break;
				case 6:
				case 7:
				case 10: // 中心取消了订单
					ToastUtils.getInstance().showToast("中心取消了订单");
					TPageCtrl.backFragment();
					break;
				case 8: // 隐藏操作按钮并停止查询订单状态
					btnRightMenu.setVisibility(View.GONE);
					btnDriverPhoneCall.setVisibility(View.GONE);
					btnRecvPhoneCall.setVisibility(View.GONE);
					btnSendPhoneCall.setVisibility(View.GONE);
					TGetDeliveryOrderStatus.getInstance().stopHttpGetOrderInfo();
					break;
				case 14:
					btnRightMenu.setVisibility(View.VISIBLE);
					btnRightMenu.setText("完成");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				TTools.javaErr();
			}
		}
	}

	// 货物重量：0~5KG、5~10KG、10KG以上
	private String getObjectWeight(String weight) {
		// Upper bounds are inclusive. "5" gives "0~5KG" and "7" gives "5~10KG". Empty input, zero,
		// a negative value or a non-numeric string all return "".
		String weightRes = "";
		try {
			if (!TextUtils.isEmpty(weight)) {
				int goodWeightInt = Integer.parseInt(weight);
				if (0 < goodWeightInt && goodWeightInt <= 5) {
					weightRes = "0~5KG";
				} else if (5 < goodWeightInt && goodWeightInt <= 10) {
					weightRes = "5~10KG";
				} else if (10 < goodWeightInt) {
					weightRes = "10KG以上";
				}
			}
		} catch (NumberFormatException e) {
			TTools.javaErr(e);
		} catch (Exception e) {
			TTools.javaErr(e);
		}

		return weightRes;
	}

	// 货物价格：0~100元、100~500元、500元以上
	private String getGoodsPrice(String price) {
		// Same banding as the weight, with prices in yuan. "100" gives "0~100元" and "101" gives
		// "100~500元". "abc" is logged as a NumberFormatException and returns "".
		String priceRes = "";
		try {
			if (!TextUtils.isEmpty(price)) {
				int priceInt = Integer.parseInt(price);
				if (0 < priceInt && priceInt <= 100) {
					priceRes = "0~100元";
				} else if (100 < priceInt && priceInt <= 500) {
					priceRes = "100~500元";
				} else if (500 < priceInt) {
					priceRes = "500元以上";
				}
			}
		} catch (NumberFormatException e) {
			TTools.javaErr(e);
		} catch (Exception e) {
			TTools.javaErr(e);
		}
		return priceRes;
	}

	protected void telephoneCalls(String sPhoneNum) {
		// A null or empty number only shows a toast. Otherwise ACTION_CALL places the call
		// directly, which on Android requires the CALL_PHONE permission.
		if (sPhoneNum == null || sPhoneNum.length() <= 0) {
			ToastUtils.getInstance().showToast("电话信息有误");
		} else {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ sPhoneNum));
			startActivity(intent);
		}
	}

	/**
	 * Called once at the end of onCreateView, after all widgets are bound.
	 */
	protected abstract void init();
}
