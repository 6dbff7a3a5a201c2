/*
 * Runs a delivery order form in which the sender and recipient addresses are picked on a POI
 * search page, the goods weight, value and level are picked from dialogs, and one of five image
 * buttons picks a tip. Each address or goods pick writes the same value into two requests, the
 * order request and the quote request. Once both addresses and all three goods values are set, an
 * asynchronous driving-route search runs, and its distance completes the quote request, which is
 * then sent. Replies come back through recvData only while the fragment is registered, between
 * onTResume and onTPause. Submitting shows a countdown dialog and sends the order; a successful
 * reply starts status polling, and later status updates close the dialog and either open the
 * current-order page or stop polling.
 */
package com.calsavan.calltaxi.fragment.delivery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.TDaojishiDialog;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.CallTaxiActivity;
import com.calsavan.calltaxi.db.model.TDBMapSearchWords;
import com.calsavan.calltaxi.db.model.TJPlaceData;
import com.calsavan.calltaxi.fragment.TSearhPoiFragement;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.TGetDeliveryOrderStatus;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.client.TAHCancelOrderByOrderId;
import com.calsavan.calltaxi.model.http.delivery.client.THCancelOrderById;
import com.calsavan.calltaxi.model.http.delivery.client.THGetOrderCost;
import com.calsavan.calltaxi.model.http.delivery.client.THSendDeliveryOrder;
import com.calsavan.calltaxi.model.http.delivery.server.THCancelOrderByIdRes;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetOrderDetailRes;
import com.calsavan.calltaxi.model.http.delivery.server.THGetOrderCostRes;
import com.calsavan.calltaxi.model.http.delivery.server.THSendDeliveryOrderRes;
import com.calsavan.calltaxi.model.udp.server.Ta3NoticeOrderStatus;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for every tappable control in the form, and as the TIRecvData
 * receiver for HTTP replies and pushed order-status notices.
 */
public class TDeliverySendOrderFragment extends TBaseFragment implements View.OnClickListener, TIRecvData {
	private ImageView ivBack = null;
	private TextView tvTitle = null;
	private Button btnRightMenu = null;

	private EditText etRecvName = null;// 收件人姓名
	private EditText etRecvPhone = null;// 收件人电话
	private EditText etRecvAddress = null;// 收件人地址
	private EditText etSendName = null;// 发件人姓名
	private EditText etSendPhone = null;// 发件人电话
	private EditText etSendAddress = null;// 发件人地址
	private EditText etGoodsName = null;// 物品名称
	private EditText etGoodsWeight = null;// 物品重量
	private EditText etGoodsPrice = null;// 物品价格
	private EditText etGoodsLevel = null;// 配送级别
	private EditText etGoodsNote = null;// 备注(发送给送货人)

	private ImageButton imgBtn_xf01 = null;
	private ImageButton imgBtn_xf02 = null;
	private ImageButton imgBtn_xf03 = null;
	private ImageButton imgBtn_xf04 = null;
	private ImageButton imgBtn_xf05 = null;

	private CheckBox cbPushMsg = null;// 是否前往目的地推送

	private TextView tvGoodsCost;// 运费
	private TextView tvGoodsProtocol;// 快递协议

	private THSendDeliveryOrder sendDeliveryOrder;// 要提交的数据
	/**
	 * Only the labels are shown; onClickDialogRes maps the picked index to the value sent, so
	 * index 0, 1 and 2 become "5", "10" and "30".
	 */
	private String[] goodsWeightStrs = { "0~5KG", "5~10KG", "10KG以上" };
	/**
	 * The picked index maps to the sent value "100", "500" or "2000" in onClickDialogRes.
	 */
	private String[] goodsPriceStrs = { "0~100元", "100~500元", "500元以上" };
	/**
	 * The picked index 0 to 3 is sent as the string "0" to "3".
	 */
	private String[] goodsLevelStrs = { "普通级别，当天到货", "2小时内到货", "5小时内到货", "8小时内到货" };

	/**
	 * The order of this list must match imgBtnNormal and imgBtnChoosed, because choosedXF uses the
	 * same index i to pick the drawables for each button.
	 */
	private ArrayList<ImageButton> imgBtnList = new ArrayList<ImageButton>();
	/**
	 * Set to 0, 5, 10, 15 or 20 by the tip buttons and read only when the order is submitted.
	 */
	private float tip = 0;// 快递员小费
	/**
	 * One instance lives for the whole fragment and collects fields from every pick, so a later
	 * pick resends it with all the earlier values still set.
	 */
	private THGetOrderCost getOrderCost;

	/**
	 * Starts at 1 and changes only when the checkbox fires a change; submission copies it into the
	 * order.
	 */
	private int isPushMsg = 1;// 1表示要前往目的地推送信息，0表示不要推送

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");

	/**
	 * Both request objects are created once here, so values set by earlier picks stay in place
	 * until the fragment is discarded.
	 */
	public TDeliverySendOrderFragment() {
		sendDeliveryOrder = new THSendDeliveryOrder();
		getOrderCost = new THGetOrderCost();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// initView looks up every control through view, so the inflate must run before initView.
		view = inflater.inflate(R.layout.f_delivery_send_order, null);

		initView();

		return view;
	}

	private void initView() {
		ivBack = (ImageView) view.findViewById(R.id.iv_delivery_logo);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) view.findViewById(R.id.tv_delivery_title);
		tvTitle.setText(getString(R.string.s_delivery_title));
		btnRightMenu = (Button) view.findViewById(R.id.btn_delivery_rightMenu);
		btnRightMenu
				.setText(getString(R.string.s_delivery_info_commit));
		btnRightMenu.setOnClickListener(this);

		etRecvName = (EditText) view.findViewById(R.id.et_delivery_recv_name);
		etRecvPhone = (EditText) view
				.findViewById(R.id.et_delivery_recv_phone);
		etRecvAddress = (EditText) view
				.findViewById(R.id.et_delivery_recv_address);
		// A click on either address field opens a POI search page instead of relying on typed
		// text.
		etRecvAddress.setOnClickListener(this);
		etSendName = (EditText) view.findViewById(R.id.et_delivery_send_name);
		etSendPhone = (EditText) view
				.findViewById(R.id.et_delivery_send_phone);
		etSendAddress = (EditText) view
				.findViewById(R.id.et_delivery_send_address);
		etSendAddress.setOnClickListener(this);
		etGoodsName = (EditText) view
				.findViewById(R.id.et_delivery_goods_name);
		etGoodsWeight = (EditText) view
				.findViewById(R.id.et_delivery_goods_weight);
		etGoodsWeight.setOnClickListener(this);
		etGoodsPrice = (EditText) view
				.findViewById(R.id.et_delivery_goods_price);
		etGoodsPrice.setOnClickListener(this);
		etGoodsLevel = (EditText) view
				.findViewById(R.id.et_delivery_goods_level);
		etGoodsLevel.setOnClickListener(this);
		etGoodsNote = (EditText) view
				.findViewById(R.id.et_delivery_goods_note);

		imgBtn_xf01 = (ImageButton) view.findViewById(R.id.ibIp_xf01);
		imgBtn_xf02 = (ImageButton) view.findViewById(R.id.ibIp_xf02);
		imgBtn_xf03 = (ImageButton) view.findViewById(R.id.ibIp_xf03);
		imgBtn_xf04 = (ImageButton) view.findViewById(R.id.ibIp_xf04);
		imgBtn_xf05 = (ImageButton) view.findViewById(R.id.ibIp_xf05);
		imgBtn_xf01.setOnClickListener(this);
		imgBtn_xf02.setOnClickListener(this);
		imgBtn_xf03.setOnClickListener(this);
		imgBtn_xf04.setOnClickListener(this);
		imgBtn_xf05.setOnClickListener(this);
		imgBtnList.add(imgBtn_xf01);
		imgBtnList.add(imgBtn_xf02);
		imgBtnList.add(imgBtn_xf03);
		imgBtnList.add(imgBtn_xf04);
		imgBtnList.add(imgBtn_xf05);
		// Runs after all five buttons are in imgBtnList, so the first button starts highlighted
		// and matches the default tip of 0.
		choosedXF(imgBtn_xf01);

		cbPushMsg = (CheckBox) view
				.findViewById(R.id.cb_delivery_order_pushMsg);
		cbPushMsg
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isPushMsg = 1;
						} else {
							isPushMsg = 0;
						}
					}
				});

		tvGoodsCost = (TextView) view
				.findViewById(R.id.tv_delivery_goods_cost);
		// Shows the cost hint with 0 until a quote reply replaces it in recvData.
		tvGoodsCost.setText(getString(
				R.string.s_delivery_info_goods_cost_hint, 0F));
		tvGoodsProtocol = (TextView) view
				.findViewById(R.id.tv_delivery_goods_protocol);
		tvGoodsProtocol.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids not listed here fall through to default and do nothing.
		switch (v.getId()) {
		
		// 接收方地址
		case R.id.et_delivery_recv_address:
			// A new search page is created for each click; its callback passes the chosen place
			// with this field's id, and any exception is only logged.
			TSearhPoiFragement recvPoiSearch = new TSearhPoiFragement();
			recvPoiSearch.setOnSearchPoi(new TSearhPoiFragement.TISearchPoiCallBack() {
				@Override
				public void onChoosePoi(TDBMapSearchWords searchWords) {
					try {
						onChoosePoiRes(
								R.id.et_delivery_recv_address,
								searchWords);
					} catch (Exception e) {
						TTools.javaErr(e);
					}
				}
			});
			TPageCtrl.addFragment(recvPoiSearch);

			break;
		// 发送方地址
		case R.id.et_delivery_send_address:

			TSearhPoiFragement sendPoiSearch = new TSearhPoiFragement();
			sendPoiSearch.setOnSearchPoi(new TSearhPoiFragement.TISearchPoiCallBack() {
				@Override
				public void onChoosePoi(TDBMapSearchWords searchWords) {
					try {
						onChoosePoiRes(
								R.id.et_delivery_send_address,
								searchWords);
					} catch (Exception e) {
						TTools.javaErr(e);
					}
				}
			});

			TPageCtrl.addFragment(sendPoiSearch);
			break;

		case R.id.et_delivery_goods_weight:// 物品重量选择
			showDialog(goodsWeightStrs, R.id.et_delivery_goods_weight);
			break;
		case R.id.et_delivery_goods_price:// 物品价格选择
			showDialog(goodsPriceStrs, R.id.et_delivery_goods_price);
			break;
		case R.id.et_delivery_goods_level:// 快递级别选择
			showDialog(goodsLevelStrs, R.id.et_delivery_goods_level);
			break;

		// Each tip button highlights itself and stores its amount; no quote is requested, because
		// the tip only goes into the submitted order.
		case R.id.ibIp_xf01:
			choosedXF(imgBtn_xf01);
			tip = 0;
			break;
		case R.id.ibIp_xf02:
			choosedXF(imgBtn_xf02);
			tip = 5;
			break;
		case R.id.ibIp_xf03:
			choosedXF(imgBtn_xf03);
			tip = 10;
			break;
		case R.id.ibIp_xf04:
			choosedXF(imgBtn_xf04);
			tip = 15;
			break;
		case R.id.ibIp_xf05:
			choosedXF(imgBtn_xf05);
			tip = 20;
			break;

		case R.id.tv_delivery_goods_protocol:// 跳转到快件协议
			TBaseFragment protocolFragment = new TGoodsProtocolFragment();
			TPageCtrl.addFragment(protocolFragment);
			break;

		case R.id.iv_delivery_logo:

			TPageCtrl.backFragment();
			break;
		case R.id.btn_delivery_rightMenu:
			sendDeliveryOrder();
			break;

		default:
			break;
		}
	}

	/**
	 * 选择起始点地址的返回结果
	 * 
	 * @param viewId
	 * @param searchWords
	 * @throws Exception 
	 */
	private void onChoosePoiRes(int viewId,
			TDBMapSearchWords searchWords) throws Exception {
		// The shown address is the description followed directly by the title, with no separator;
		// for example "North Road" and "City Mall" become "North RoadCity Mall". Recipient
		// coordinates go into the dest fields and sender coordinates into mLatitude/mLongitude. A
		// null result or null place data leaves the form unchanged.
		switch (viewId) {
		case R.id.et_delivery_recv_address:
			if (searchWords != null) {
				TJPlaceData placeData = searchWords.getRealData();
				if (placeData != null) {
					String sText = new StringBuilder().append(placeData.getDesc())
							.append(placeData.getTitle()).toString();
					etRecvAddress.setText(sText);
					// 给订单数据赋值
					sendDeliveryOrder.setDest(sText);
					sendDeliveryOrder.setDestlat(placeData.getLat());
					sendDeliveryOrder.setDestlng(placeData.getLon());

					// 获取快递费
					getOrderCost.setDestlat(placeData.getLat());
					getOrderCost.setDestlng(placeData.getLon());

					// Called after every address pick; getDeliveryCost itself holds off until all
					// required inputs are present.
					getDeliveryCost();
				}
			}
			break;
		case R.id.et_delivery_send_address:
			if (searchWords != null) {
				TJPlaceData placeData = searchWords.getRealData();
				if (placeData != null) {
					String sText = new StringBuilder().append(placeData.getDesc())
							.append(placeData.getTitle()).toString();
					etSendAddress.setText(sText);
					// 给订单数据赋值
					sendDeliveryOrder.setAddr(sText);
					sendDeliveryOrder.setmLatitude(placeData.getLat());
					sendDeliveryOrder.setmLongitude(placeData.getLon());

					// 获取快递费
					getOrderCost.setmLatitude(placeData.getLat());
					getOrderCost.setmLongitude(placeData.getLon());

					getDeliveryCost();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 物品描述dialog
	 * 
	 * @param dataStr
	 *            数据
	 * @param id
	 *            更新的view id
	 */
	private void showDialog(final String[] dataStr, final int id) {
		if (dataStr != null) {
			// The dialog is built on the shared TGlobalData.context, not on this fragment's
			// activity.
			AlertDialog dialog = new AlertDialog.Builder(TGlobalData.context).setItems(
					dataStr, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes the same array the dialog shows, so the label and the
							// index always agree.
							String res = dataStr[which];
							onClickDialogRes(res, id, which);
						}
					}).create();
			dialog.show();
		}
	}

	/**
	 * 物品描述dialog选择结果
	 * 
	 * @param choosedStr
	 *            选中内容
	 * @param id
	 *            点击选择的view的resid
	 * @param index
	 *            选择的下标
	 */
	private void onClickDialogRes(String choosedStr, int id,
			int index) {
		// Defaults apply only if the index matches no branch below; the three arrays give indices
		// 0 to 2 or 0 to 3, so in practice each branch overwrites them.
		String goodsWeightMax = "5";
		String goodsPriceMax = "100";
		String goodsLevelMax = "1";

		switch (id) {
		case R.id.et_delivery_goods_weight:
			etGoodsWeight.setText(choosedStr);
			if (index == 0) {
				goodsWeightMax = "5";
			}else if(1 == index){
				goodsWeightMax = "10";
			}else if(2 == index){
				goodsWeightMax = "30";
			}
			// The same value goes to both requests, so the quoted cost and the submitted order
			// describe the same goods.
			sendDeliveryOrder.setObjSize(goodsWeightMax);

			// 获取快递费
			getOrderCost.setObjSize(goodsWeightMax);

			getDeliveryCost();
			break;
		case R.id.et_delivery_goods_price:
			etGoodsPrice.setText(choosedStr);
			if (index == 0) {
				goodsPriceMax = "100";
			}else if(1 == index){
				goodsPriceMax = "500";
			}else if(2 == index){
				goodsPriceMax = "2000";
			}
			sendDeliveryOrder.setObjPrice(goodsPriceMax);

			// 获取快递费
			getOrderCost.setObjPrice(goodsPriceMax);

			getDeliveryCost();
			break;
		case R.id.et_delivery_goods_level:
			etGoodsLevel.setText(choosedStr);
			if (index == 0) {
				goodsLevelMax = "0";
			}else if(1 == index){
				goodsLevelMax = "1";
			}else if(2 == index){
				goodsLevelMax = "2";
			}else if(3 == index){
				goodsLevelMax = "3";
			}
			sendDeliveryOrder.setObjLevel(goodsLevelMax);

			// 获取快递费
			getOrderCost.setObjLevel(goodsLevelMax);

			getDeliveryCost();
			break;

		default:
			break;
		}
	}

	/**
	 * 小费选择，将所有的布局都设置成未选中状态，然后将选中的实体设置为选中状态
	 * 
	 * @param imgBtnXF
	 */
	private void choosedXF(ImageButton imgBtnXF) {
		// Every button is first reset to its normal drawable at index i, and then the button that
		// matches by reference gets the drawable at the same index in imgBtnChoosed. A null
		// argument does nothing. If a button is added without matching entries in both arrays, the
		// index exception is caught and logged, and buttons after that point keep their old
		// images.
		if (imgBtnXF != null) {
			try {
				for (int i = 0; i < imgBtnList.size(); i++) {
					if (imgBtnList.get(i) != null) {
						imgBtnList.get(i).setImageResource(
								imgBtnNormal[i]);
						if (imgBtnXF == imgBtnList.get(i)) {
							imgBtnXF.setImageResource(imgBtnChoosed[i]);
						}
					}
				}
			} catch (NullPointerException e) {
				TTools.javaErr(e);
			} catch (IndexOutOfBoundsException e) {
				TTools.javaErr(e);
			} catch (Exception e) {
				TTools.javaErr(e);
			}
		}
	}

	/**
	 * 未选中的状态的所有实体集合
	 */
	private int[] imgBtnNormal = new int[] {
			R.drawable.xf_00,
			R.drawable.xf_50,
			R.drawable.xf_100,
			R.drawable.xf_150,
			R.drawable.xf_200 };

	/**
	 * 选中状态的所有实体集合
	 */
	private int[] imgBtnChoosed = new int[] {
			R.drawable.xf_01,
			R.drawable.xf_51,
			R.drawable.xf_101,
			R.drawable.xf_151,
			R.drawable.xf_201 };

	/**
	 * 计算包裹费用
	 */
	private void getDeliveryCost() {
		// Checks the address text fields, not the stored coordinates, to decide that both
		// addresses are chosen; the three goods values are checked on the quote request itself.
		String recvAddress = etRecvAddress.getText().toString().trim();
		String sendAddress = etSendAddress.getText().toString().trim();

		if (getOrderCost == null) {
			TTools.javaErr();
		} else if (TTools.isNull(recvAddress) || TTools.isNull(sendAddress)
				|| TTools.isNull(getOrderCost.getObjSize())
				|| TTools.isNull(getOrderCost.getObjPrice())
				|| TTools.isNull(getOrderCost.getObjLevel())) {
			TTools.javaErr("----有参数为空，不能获取运费");
		} else {
			try {
				// This call only starts the asynchronous route search; the setters below run right
				// away, so the phone number, city and order time are already set when the route
				// callback sends the quote.
				getDistance(getOrderCost.getmLongitude(),
						getOrderCost.getmLatitude(),
						getOrderCost.getDestlng(), getOrderCost.getDestlat());

				getOrderCost.setMobilenumber(TGlobalData.sim);
				getOrderCost.setCity(TMapUtil.getInstance()
						.getCityCode());
				getOrderCost.setCityname(TMapUtil.getInstance()
						.getCityName());
				getOrderCost.setOrdertime(format.format(System.currentTimeMillis()));
			} catch (IllegalArgumentException e) {
				TTools.javaErr(e);
			} catch (Exception e) {
				TTools.javaErr(e);
			}
		}
	}

	/**
	 * 计算接送方之间的距离
	 * 
	 * @param mLongitude
	 * @param mLatitude
	 * @param destlng
	 * @param destlat
	 */
	private void getDistance(double mLongitude, double mLatitude,
			double destlng, double destlat) {
		// The product is zero if any coordinate is zero; for example, a sender latitude of 0.0
		// skips the search, so no quote is sent.
		if (0.0 == mLongitude * mLatitude * destlat * destlng) {
			TTools.javaDeb("-----------获取快递费用中经纬度存在0------------");
		} else {
			// 先获取距离
			routeSearchEstimate = new RouteSearch(TGlobalData.context);
			routeSearchEstimate
					.setRouteSearchListener(onRouteSearchListener);

			// LatLonPoint takes latitude first, so the stored longitude and latitude arguments are
			// swapped here.
			final LatLonPoint sendPos = new LatLonPoint(mLatitude,
					mLongitude);
			final LatLonPoint recvPos = new LatLonPoint(destlat, destlng);
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(sendPos, recvPos);
			// Asks for a default driving route with no waypoints, no polygons to avoid and an
			// empty road to avoid.
			queryEstimate = new RouteSearch.DriveRouteQuery(fromAndTo,
					RouteSearch.DrivingDefault, null, null, "");

			routeSearchEstimate.calculateDriveRouteAsyn(queryEstimate);
		}
	}

	private RouteSearch routeSearchEstimate = null;
	private RouteSearch.DriveRouteQuery queryEstimate = null;
	/**
	 * In meters; it stays 0 until a route succeeds, and the order submission sends whatever value
	 * it last held.
	 */
	private int distance = 0;// 上车到目的地的距离

	private RouteSearch.OnRouteSearchListener onRouteSearchListener = new RouteSearch.OnRouteSearchListener() {

		@Override
		public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
		}

		@Override
		public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
		}

		@Override
		public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
		}

		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
			// A failed search shows its code and sends no quote, so the cost label keeps its
			// previous value.
			if (AMapException.CODE_AMAP_SUCCESS != errorCode) {
				ToastUtils.getInstance().showToast("路径规划失败：" + errorCode);
			} else if (result == null) {
				TTools.javaErr();
			} else {
				double yj = 0;
				if (result.getPaths() != null && result.getPaths().size() > 0) {
					// Only the first path counts; for example, 12345.7 m becomes 12345 after the
					// int cast below.
					yj = result.getPaths().get(0).getDistance();// 备选路线不累加，取第一条
				}
				distance = (int) yj;
				getOrderCost.setDistance(String.valueOf(distance));
				// The reply comes back through recvData as a THGetOrderCostRes.
				THttpUtils.getInstance().sendData(getOrderCost);
				TTools.javaDeb("--------在获取包裹费用中，上车到目的地的距离(米)："
						+ distance);
			}
		}
	};

	/**
	 * 发送托运快递的参数
	 */
	private void sendDeliveryOrder() {
		// Checks run in order: the typed fields, then the values set by address and dialog picks,
		// then the two phone numbers. Only the first failure shows a toast, and the request is not
		// sent.
		try {
			String recvName = etRecvName.getText().toString();
			String recvPhone = etRecvPhone.getText().toString();
			String sendName = etSendName.getText().toString();
			String sendPhone = etSendPhone.getText().toString();
			String note = etGoodsNote.getText().toString();
			String goodsName = etGoodsName.getText().toString();

			if (TTools.isNull(recvName) || TTools.isNull(recvPhone)
					|| TTools.isNull(sendName) || TTools.isNull(sendPhone)
					|| TTools.isNull(goodsName)) {
				ToastUtils.getInstance().showToast("请将信息填写完整");
			} else if (TTools.isNull(sendDeliveryOrder.getAddr())
					|| TTools.isNull(sendDeliveryOrder.getDest())
					|| TTools.isNull(sendDeliveryOrder.getObjSize())
					|| TTools.isNull(sendDeliveryOrder.getObjPrice())
					|| TTools.isNull(sendDeliveryOrder.getObjLevel())) {
				ToastUtils.getInstance().showToast("请将信息填写完整");
			} else if (!isPhoneNum(recvPhone)) {
				ToastUtils.getInstance().showToast("接收方手机号不正确！");
			} else if (!isPhoneNum(sendPhone)) {
				ToastUtils.getInstance().showToast("发送方手机号不正确！");
			} else {
				sendDeliveryOrder.setObjName(goodsName);
				sendDeliveryOrder.setRecvName(recvName);
				sendDeliveryOrder.setRecvPhone(recvPhone);
				sendDeliveryOrder.setSendName(sendName);
				sendDeliveryOrder.setSendPhone(sendPhone);
				// The distance from the most recent successful route search, or 0 if none has
				// succeeded.
				sendDeliveryOrder.setYj(distance);
				sendDeliveryOrder.setTip(tip);
				sendDeliveryOrder.setNote(note);
				sendDeliveryOrder.setPushDst(isPushMsg);

				// The countdown dialog is a shared instance, so its settings and cancel handler
				// carry over from earlier uses.
				TDaojishiDialog.getInstance().setCancelable(false);

				TDaojishiDialog.getInstance().setMlCount(600);
				// Until the order reply arrives, cancelling only stops polling; recv replaces this
				// handler once there is an order id to cancel.
				TDaojishiDialog.getInstance().setOnCancel(
						new TDaojishiDialog.TIOnCancel() {
							@Override
							public void onTCancel(Dialog dialog) {
								TDaojishiDialog.getInstance().dismiss();
								// 停止获取订单详情
								TGetDeliveryOrderStatus.getInstance()
										.stopHttpGetOrderInfo();
							}
						});
				TDaojishiDialog.getInstance().show();

				boolean res = THttpUtils.getInstance().sendData(
						sendDeliveryOrder);
				// If sending fails immediately, the dialog is closed so the user is not left
				// waiting.
				if (!res) {
					TDaojishiDialog.getInstance().dismiss();
				}

			}
		} catch (Exception e) {
			// Any exception during validation or sending is logged, and the waiting dialog is
			// closed.
			TTools.javaErr(e);
			if (TDaojishiDialog.getInstance() != null) {
				TDaojishiDialog.getInstance().dismiss();
			}
		}
	}

	/**
	 * 判断手机号是否正确
	 * 
	 * @param number
	 * @return
	 */
	private boolean isPhoneNum(String number) {
		// Requires exactly 11 digits that start with 1, with a second digit of 3, 4, 5, 7 or 8;
		// "13912345678" matches, "16912345678" fails on the second digit, and "1391234567" fails
		// with only 10 digits.
		boolean res = false;

		if (!TTools.isNull(number)) {

			String regex = "^1(3|4|5|7|8)\\d{9}$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(number);
			if (matcher.matches()) {
				res = true;
			}
		}
		return res;
	}

	@Override
	public void onTResume() {
		super.onTResume();
		// Registration here and removal in onTPause mean replies that arrive while the fragment is
		// paused are not delivered to it.
		TDataRecvManager.getInstance().addRecver(this);

	}

	@Override
	public void onTPause() {
		super.onTPause();
		TDataRecvManager.getInstance().removeRecver(this);
	}

	@Override
	public void recvData(Object obj) {
		// Routes each reply by its runtime type; any type not listed is ignored.
		if (obj == null) {
			TTools.javaErr();
		} else if (obj instanceof THGetOrderCostRes) {
			THGetOrderCostRes getOrderCostRes = (THGetOrderCostRes) obj;
			try {
				if (getOrderCostRes.isSuccess()
						&& !TTools.isNull(getOrderCostRes.getPay_fee())) {
					// The fee is parsed as a float and shown to two decimals, so "12.5" becomes
					// "12.50 元". A fee that does not parse ends up in the last catch, which only
					// logs, so the label keeps its old text.
					tvGoodsCost.setText(String.format("%.2f 元", Float.parseFloat(getOrderCostRes
							.getPay_fee())));
				} else {
					ToastUtils.getInstance().showToast(getOrderCostRes.getMsg());
					tvGoodsCost.setText(String.format("%.2f 元", 0F));
				}

			} catch (NullPointerException e) {
				TTools.javaErr(e);
			} catch (IllegalFormatException e) {
				TTools.javaErr(e);
				tvGoodsCost.setText(String.format("%.2f 元", 0F));
			} catch (Exception e) {
				TTools.javaErr(e);
			}
		} else if (obj instanceof THSendDeliveryOrderRes) {// 提交订单的回复
			THSendDeliveryOrderRes sendDeliveryOrderRes = (THSendDeliveryOrderRes) obj;
			recv(sendDeliveryOrderRes);
		}else if (obj instanceof THDeliveryGetOrderDetailRes) {
			recv((THDeliveryGetOrderDetailRes)obj);
		}else if (obj instanceof Ta3NoticeOrderStatus) {
			recv((Ta3NoticeOrderStatus)obj);
		}else if (obj instanceof THCancelOrderByIdRes) {
			// Polling stops whether or not the cancellation succeeded. On failure the cancel is
			// resent at most once per order; for example, with orderId 42 the first failure sets
			// resentCancelId to 42 and resends, and a second failure does not resend.
			THCancelOrderByIdRes cancelOrderRes = (THCancelOrderByIdRes)obj;
			boolean res = cancelOrderRes.isSuccess();
			if (!res) {
				ToastUtils.getInstance().showToast("取消失败 ： "+cancelOrderRes.getMsg());
				// 重发取消, 每单只重发一次
				if (resentCancelId != orderId) {
					resentCancelId = orderId;
					cancelOrder("点错了，重发");
				}
			}
			// 停止获取订单详情
			TGetDeliveryOrderStatus.getInstance().stopHttpGetOrderInfo();
		}
	}

	/**
	 * 0 means no order has been accepted yet; pushed status notices are ignored until this is set
	 * and matches.
	 */
	private int orderId = 0;
	private int resentCancelId = 0; // 已重发过取消的订单

	/**
	 * 提交订单的回复处理
	 * 
	 * @param orderRes
	 */
	private void recv(THSendDeliveryOrderRes orderRes) {
		// On success the id is stored first, so a cancel sent right away already carries it. If
		// the dialog is gone, the user dismissed it before the reply arrived, so the new order is
		// cancelled immediately. Otherwise the cancel handler is replaced so that cancelling now
		// sends a cancellation, and polling starts for a positive id.
		if (orderRes != null) {
			if (orderRes.isSuccess()) {// 成功，请求订单详情
				orderId = orderRes.getOrderid();
				if (!TDaojishiDialog.getInstance().isShowing()) {// 回复前已取消等待，取消订单
					cancelOrder("点错了");
					return;
				}
				TDaojishiDialog.getInstance().setOnCancel(
						new TDaojishiDialog.TIOnCancel() {
							@Override
							public void onTCancel(Dialog dialog) {
								TDaojishiDialog.getInstance().dismiss();
								// 发送取消订单请求
								cancelOrder("点错了");
							}
						});
				if (orderId > 0) {
					TGetDeliveryOrderStatus.getInstance().startHttpGetOrderInfo(orderId);
				}
			} else {
				// A failed order closes the dialog and shows the server message; no polling
				// starts.
				TDaojishiDialog.getInstance().dismiss();
				ToastUtils.getInstance().showToast(
						"叫车失败 : " + orderRes.getMsg());
			}

		}
	}
	
	/**
	 * 处理返回来的orderid，请求回来的订单状态
	 * @param res
	 */
	private void recv(THDeliveryGetOrderDetailRes res){
		// Polled details go straight to ctrlOrderStatus; unlike the push path, the order id is not
		// compared here.
		if (res == null) {
			TTools.javaErr();
		}else{
			// 拿到一个状态
			int status = res.getOrderState();
			ctrlOrderStatus(status);
		}
	}

	/**
	 * 处理推送订单状态信息
	 */
	private void recv(Ta3NoticeOrderStatus res) {
		// A notice with a failure flag closes the waiting dialog but does not stop polling. A
		// successful notice is acted on only for the current order, and its state is shown as a
		// toast through the TaxiEnums lookup before it is handled.
		Ta3NoticeOrderStatus.Ta3JNoticeOrderStatus orderStatus = res.getOrderStatus();
		if (orderStatus == null) {
			TTools.javaErr();
		} else {
			if (!orderStatus.isRes()) {
				TTools.javaErr("收到订单状态失败");
				TDaojishiDialog.getInstance().dismiss();
			} else if (orderId != 0
					&& orderStatus.getOrderid() == orderId) {
				// 拿到一个状态
				int status = orderStatus.getOrderstate();
				ToastUtils.getInstance().showToast(
						TaxiEnums.mapDeliveryOrderState.get(status));
				
				ctrlOrderStatus(status);
			}
		}
	}
	
	/**
	 * 取消订单
	 */
	private synchronized void  cancelOrder(String cancelRes){
		// Uses whatever order id is current when the method is called; a null or empty reason
		// falls back to the default text.
		TAHCancelOrderByOrderId cancelOrderByOrderId = new THCancelOrderById();
		cancelOrderByOrderId.setOrderId(orderId);
		cancelOrderByOrderId.setCancelres(cancelRes == null || cancelRes.length()<=0 ? "点错了" : cancelRes);
		THttpUtils.getInstance().sendData(cancelOrderByOrderId);
	}

	/**
	 * 根据订单状态处理下一步
	 * @param status
	 */
	private void ctrlOrderStatus(int status) {
		// States 5, 14 and 9 close the dialog and open the current-order page. State 0 is only
		// logged, so waiting continues. State 10 closes the dialog, shows a toast and stops
		// polling. Any other state is ignored.
		if (5 == status
				|| 14 == status
				|| 9 == status) {
			if (TDaojishiDialog.getInstance() != null) {
				TDaojishiDialog.getInstance().dismiss();
			}

			// 跳转到订单详情
			jump2Detail();

		} else if (status == 0) {
			TTools.javaDeb("----无车抢单");
		} else if (10 == status) {// 没车，不能打车
			TDaojishiDialog.getInstance().dismiss();
			ToastUtils.getInstance().showToast("搜索无车");
			// 停止获取订单详情
			TGetDeliveryOrderStatus.getInstance().stopHttpGetOrderInfo();
		}
	}
	
	/**
	 * 跳出去看详细信息
	 */
	private void jump2Detail() {
		// The jump happens only while the activity is shown, and the order id is passed under the
		// key "orderId". If a fragment with the same tag is already in the fragment manager, it is
		// only logged and the page is not replaced.
		if (CallTaxiActivity.isActivityShow) {
			Bundle bundle = new Bundle();
			bundle.putInt("orderId", orderId);

			TBaseFragment fragment = new TDeliveryCurrOrderFragment();

			if (fragment != null) {
				Fragment tmpFragment = TGlobalData.activity.getFragmentManager()
						.findFragmentByTag(fragment.getSfTag());
				if (tmpFragment == null) {
					fragment.setArguments(bundle);
					TPageCtrl.replaceFragment(fragment);
				} else {
					TTools.javaErr(tmpFragment + " is exits .");
				}
			}
		}
	}
}
