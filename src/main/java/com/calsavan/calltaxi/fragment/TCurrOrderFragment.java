/*
 * Shows the passenger's current taxi order on a map, and lets them call the driver, cancel the
 * order, report their position or set a carpool direction. onCreateView builds the view and leaves
 * a progress dialog showing. While the fragment is resumed, it registers with the receive manager
 * and polls the order by id, and recvData dispatches each incoming object by its type. A full
 * order result replaces currOrder, and a status notice patches its state and car position; both
 * paths end in updOrderInfo, which refreshes the labels, the button visibility and the map
 * markers. updOrderInfo may then start an asynchronous drive-route search, whose callback writes
 * the pickup estimate onto the taxi marker.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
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
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.CallTaxiActivity;
import com.calsavan.calltaxi.dialog.TDialogCancelOrder;
import com.calsavan.calltaxi.dialog.THudProgressDialog;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.TGetOrderStatus;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.client.THCancelOrderByOrderId;
import com.calsavan.calltaxi.model.http.client.THPassUp;
import com.calsavan.calltaxi.model.http.client.THSetCarPoolDirection;
import com.calsavan.calltaxi.model.http.server.THCancelOrderByOrderIdRes;
import com.calsavan.calltaxi.model.http.server.THPassUpRes;
import com.calsavan.calltaxi.model.http.server.THQueryCallCarResultByOrderIdRes;
import com.calsavan.calltaxi.model.http.server.THSetCarPoolDirectionRes;
import com.calsavan.calltaxi.model.udp.server.T83NoticeOrderStatus;
import com.calsavan.calltaxi.notification.NotificationExtend;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.calsavan.calltaxi.utils.UmengEventUtils;
import com.calsavan.calltaxi.widgets.TExpandView;

import java.util.Arrays;

public class TCurrOrderFragment extends TBaseFragment implements View.OnClickListener, TIRecvData, LocationSource, TExpandView.TIExpViewClickListener
{
	/**
	 * Read from the fragment arguments in onCreateView. Zero means unset, and status notices are
	 * ignored while it is zero or differs from the notice's order id.
	 */
	protected int orderId = 0;
	/**
	 * Latest order details. It stays null until the first order result arrives, and several
	 * methods read it without a check, so they must only run after that.
	 */
	protected THQueryCallCarResultByOrderIdRes currOrder = null;

	protected AMap aMap = null;
	protected TextureMapView mapView = null;

	protected ImageButton btn_head_back;
	protected Button iv_phone_call;
	protected ImageView iv_male;

	protected TextView tvFco_name;
	protected TextView tvFco_sy;
	protected TextView tvFco_hpl;
	protected TextView tvFco_zj;
	protected TextView tvFco_status;
	protected TextView tvFco_cph;
	protected TextView tvFco_cx;
	protected TextView tvFco_gs;

	protected TextView  tvDynamicDisplayMoney;

	protected TExpandView tevFco_cancel = null; //取消
	protected TExpandView tevFco_pinche = null;
	protected TExpandView tevFco_up = null; //位置报到

	protected TDialogCancelOrder dialogCancel = null;
	protected NotificationExtend notification = new NotificationExtend();

	private Marker taxiMarker;
	private Marker selfMarker;
	/**
	 * Built once on the first driver update. Once it is non-null, addDriver2Map moves the existing
	 * taxi marker instead of adding a new one.
	 */
	private MarkerOptions taxiMarkerOptions = null;

	/**
	 * Non-null after the first call to addSelf2Map, which then only moves selfMarker.
	 */
	private MarkerOptions selfPos = null;


	private Marker startMarker;
	private Marker endMarker = null;

	/**
	 * Car position used for the last route search. getPassTime starts a new search only when the
	 * current car position differs from this pair.
	 */
	protected double lastCarLat = 0;
	protected double lastCarLon = 0;

	protected RouteSearch routeSearch = null;
	protected RouteSearch.DriveRouteQuery query = null;

	/**
	 * Pickup estimate text written by the route callback. It stays empty until a search succeeds.
	 */
	protected String carTime = "";
	/**
	 * Time of the last successful route result, used to allow at most one search per 1.5 seconds.
	 */
	protected long lastCalTime = 0;



	/**
	 * getPassTime only requests drive routes, so only onDriveRouteSearched does real work here.
	 */
	protected RouteSearch.OnRouteSearchListener onRouteSearchListener = new  RouteSearch.OnRouteSearchListener()
	{
		@Override
		public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode)
		{
		}

		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int errorCode)
		{
			// A failed search leaves carTime and lastCalTime unchanged, so a later update with a
			// moved car can search again.
			if(AMapException.CODE_AMAP_SUCCESS == errorCode)
			{
				if(null == result)
				{
					TTools.javaErr();
				}
				else
				{
					long time = 0L;
					if(null != result.getPaths() && result.getPaths().size() > 0)
					{
						time = result.getPaths().get(0).getDuration();	//	备选路线不累加，取第一条
					}
					
					// Converts the duration to whole minutes by truncation and clamps it to at
					// least one. For example, 90 s gives 1, 30 s gives 0 and is raised to 1, and
					// 600 s gives 10.
					time = time/60;
					if(time <= 0)
					{
						time = 1;
					}
					carTime = "预计" + time + "分钟接驾";
					if(null != taxiMarker)
					{
						taxiMarker.setTitle(carTime);
						taxiMarker.showInfoWindow();
					}
					
					lastCalTime = System.currentTimeMillis();
				}
			}
		}

		@Override
		public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode)
		{
			TTools.javaDeb("onBusRouteSearched"+errorCode);
		}

		@Override
		public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode)
		{
		}
	};

	

	public TCurrOrderFragment()
	{
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		view = inflater.inflate(R.layout.f_curr_order, null);

		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		iv_phone_call = (Button) view.findViewById(R.id.iv_phone_call);
		iv_phone_call.setOnClickListener(this);
		iv_male = (ImageView) view.findViewById(R.id.iv_male);


		tvFco_name = (TextView) view.findViewById(R.id.tvFco_name);
		tvFco_sy = (TextView) view.findViewById(R.id.tvFco_sy);
		tvFco_hpl = (TextView)view.findViewById(R.id.tvFco_hpl);
		tvFco_zj = (TextView) view.findViewById(R.id.tvFco_zj);
		tvFco_status = (TextView) view.findViewById(R.id.tvFco_status);
		tvFco_cph = (TextView) view.findViewById(R.id.tvFco_cph);
		tvFco_cx = (TextView) view.findViewById(R.id.tvFco_cx);
		tvFco_gs = (TextView) view.findViewById(R.id.tvFco_gs);

		tvDynamicDisplayMoney = (TextView)view.findViewById(R.id.tv_dynamic_displaymoney);


		mapView = (TextureMapView) view.findViewById(R.id.mapFco_map);
		// The map view gets onCreate with the saved state before initMap calls getMap on it.
		mapView.onCreate(savedInstanceState);
		initMap();

		tevFco_cancel = (TExpandView) view.findViewById(R.id.tevFco_cancel);
		tevFco_pinche = (TExpandView) view.findViewById(R.id.tevFco_pinche);
		tevFco_up = (TExpandView) view.findViewById(R.id.tevFco_up);
		tevFco_cancel.setOnExpClickListener(this);
		tevFco_pinche.setOnExpClickListener(this);
		tevFco_up.setOnExpClickListener(this);

		// The arguments must carry an int under "orderId". A missing key yields zero, which makes
		// recv drop every status notice.
		orderId = getArguments().getInt("orderId");

		// The dialog stays up until updOrderInfo receives the first order.
		THudProgressDialog.getInstance().show();

		return view;
	}

	/**
	 * Redraws everything from currOrder. It is called for each full order result and for each
	 * status notice.
	 */
	private void updOrderInfo()
	{
		if(null == currOrder)
		{
			TTools.javaErr();
		}
		else
		{
			THudProgressDialog.getInstance().dismiss();
			if("女".equals(currOrder.getSex()))
			{
				iv_male.setImageResource(R.drawable.female);
			}
			else
			{
				iv_male.setImageResource(R.drawable.male);
			}

			tvFco_name.setText(currOrder.getName() + "");

			//	车辆信息
			tvFco_cph.setText("车牌号:" + currOrder.getCarno());
			tvFco_cx.setText("车型:" + TaxiEnums.mapCarType.get(currOrder.getVeltype()));

			tvFco_gs.setText("公司:" + currOrder.getOwnername());
			String empcode = currOrder.getEmpcode();
			// Keeps the first and last four characters and stars the rest. For example, 12
			// characters become 4 + 4 stars + 4; 9 characters leave one star; anything shorter
			// shows blank.
			if(empcode != null && empcode.length() >= 9)
			{
				//	证件号中间部分用*遮挡
				byte[] data = new byte[empcode.length() - 8]; 
				Arrays.fill(data, (byte)'*');
				empcode = empcode.substring(0, 4) + new String(data) + empcode.substring(empcode.length() - 4);
			}
			else
			{
				empcode = "";
			}
			tvFco_zj.setText("证件号:" + empcode);

			tvFco_sy.setText(String.format("完成%d笔/爽约%d次", currOrder.getOrdercount(), currOrder.getCancelcount()));
			tvFco_hpl.setText(String.format("好评率%.1f%%", currOrder.getPraiserate()));

			int orderStatus = currOrder.getOrderstate();
			// A state with no text in the map shows an empty status label.
			String sStatus = TaxiEnums.mapOrderState.get(orderStatus);
			if(sStatus != null)
			{
				tvFco_status.setText(sStatus);
			}
			else
			{
				tvFco_status.setText("");
			}

			// showButton first resets the three action views to their defaults, and the switch
			// below then overrides them for certain states. Swapping the two would undo those
			// overrides.
			showButton();
			switch(orderStatus)
			{
				case 14:
					tevFco_cancel.setVisibility(View.GONE);
					tevFco_up.setVisibility(View.GONE);
					break;
				case 25:
					tevFco_up.setVisibility(View.VISIBLE);
					break;

				// These states toast that the center cancelled the order and leave the page. The
				// marker and route steps after the switch still run.
				case 0:
				case 4:
				case 6:
				case 7:
				case 10:
				{
					ToastUtils.getInstance().showToast("中心取消了订单");
					TPageCtrl.backFragment();
				}
				break;

				case 8:
				{
					tevFco_cancel.setVisibility(View.GONE);
					tevFco_up.setVisibility(View.GONE);
					tevFco_pinche.setVisibility(View.GONE);
				}
				break;
				default:
					break;
			}

			// The markers are placed before getPassTime because it only searches when taxiMarker
			// exists.
			addStartEndMarker();
			addDriver2Map();
			addSelf2Map();

			getPassTime();
		}
	}
	
	/**
	 * Carpool is hidden when baseData is missing or its share flag is 1. Position report is shown
	 * for every order type except booking.
	 */
	protected void showButton()
	{
		if(null == TGlobalData.baseData || 1 == TGlobalData.baseData.getShareTaxiFlag())
		{
			tevFco_pinche.setVisibility(View.GONE);	//	拼车
		}
		else
		{
			tevFco_pinche.setVisibility(View.VISIBLE);
		}
		
		tevFco_cancel.setVisibility(View.VISIBLE);
		if(TaxiEnums.ORDER_TYPE.ORDER_BOOKING != currOrder.getOrdertype())
		{
			tevFco_up.setVisibility(View.VISIBLE);	//	位置报到
		}
		else
		{
			tevFco_up.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the start and end markers on the first call; later calls only move them and show them
	 * again, so updates do not stack duplicate markers.
	 */
	protected void addStartEndMarker()
	{
		if(null == startMarker)
		{
			MarkerOptions options = new MarkerOptions();
			options.position(new LatLng(currOrder.getmLatitude(), currOrder.getmLongitude()));
			options.draggable(true);
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.dh_start));
			startMarker = aMap.addMarker(options);
			startMarker.setTitle(currOrder.getInfo());
		}
		else
		{
			startMarker.setPosition(new LatLng(currOrder.getmLatitude(), currOrder.getmLongitude()));
			startMarker.setVisible(true);
		}

		if(null == endMarker)
		{
			MarkerOptions options = new MarkerOptions();
			options.position(new LatLng(currOrder.getDestlat(), currOrder.getDestlng()));
			options.draggable(true);
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.dh_end));
			endMarker = aMap.addMarker(options);
			endMarker.setTitle(currOrder.getDest());
		}
		else
		{
			endMarker.setPosition(new LatLng(currOrder.getDestlat(), currOrder.getDestlng()));
			endMarker.setVisible(true);
		}
	}

	/**
	 * The first call adds the taxi marker, titled with carTime only when an estimate exists and
	 * the state is 5. Later calls move the marker and refresh its title. State 14 hides it on
	 * either path.
	 */
	protected void addDriver2Map()
	{
		if(null == taxiMarkerOptions)
		{
			taxiMarkerOptions = new MarkerOptions();
			taxiMarkerOptions.position(new LatLng(currOrder.getCarLatitude(), currOrder.getCarLongitude()));
			taxiMarkerOptions.draggable(true);
			taxiMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi_poi));
			
			if(null != carTime && carTime.length() > 0 && 5 == currOrder.getOrderstate())
			{
				taxiMarkerOptions.title(carTime);
				taxiMarker = aMap.addMarker(taxiMarkerOptions);
				taxiMarker.showInfoWindow();
			}
			else
			{
				taxiMarker = aMap.addMarker(taxiMarkerOptions);
			}
		}
		else
		{
			if(null != carTime && carTime.length() > 0 && 5 == currOrder.getOrderstate())
			{
				taxiMarker.setTitle(carTime);
			}
			taxiMarker.setPosition(new LatLng(currOrder.getCarLatitude(), currOrder.getCarLongitude()));
			taxiMarker.setVisible(true);
			taxiMarker.showInfoWindow();
		}
		
		if(14 == currOrder.getOrderstate())
		{
			taxiMarker.setVisible(false);
		}
	}

	/**
	 * Places the passenger marker at the location held by TMapUtil. On calls after the first,
	 * state 14 switches its icon to the taxi image.
	 */
	protected void addSelf2Map()
	{
		if(null == selfPos)
		{
			selfPos = new MarkerOptions();
			selfPos.position(new LatLng(TMapUtil.getInstance().getLat(), TMapUtil.getInstance().getLon()));
			selfPos.icon(BitmapDescriptorFactory.fromResource(R.drawable.curr_point));
			selfMarker = aMap.addMarker(selfPos);
		}
		else
		{
			if(14 == currOrder.getOrderstate())
			{
				selfMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.taxi_poi));
			}
			selfMarker.setPosition(new LatLng(TMapUtil.getInstance().getLat(), TMapUtil.getInstance().getLon()));
			selfMarker.setVisible(true);
			selfMarker.showInfoWindow();	
		}
	}

	/**
	 * For any state other than 5, the taxi marker shows the state's text. For state 5, a drive
	 * route from the car to the pickup point may be requested.
	 */
	private void getPassTime()
	{
		if(null != currOrder)
		{
			if(5 != currOrder.getOrderstate())
			{
				if(taxiMarker != null)
				{
					taxiMarker.setTitle(TaxiEnums.mapOrderState.get(currOrder.getOrderstate()));
				}
			}
			else
			{
				// The product is zero if any one of the four coordinates is exactly 0.0, so no
				// search is made in that case.
				if(0.0 != currOrder.getmLatitude() * currOrder.getmLongitude() * currOrder.getCarLatitude() * currOrder.getCarLongitude())
				{
					if(taxiMarker != null)
					{
						TTools.javaDeb("-------------" + lastCarLat + "---" + currOrder.getCarLatitude());
						
						// For example, a car move that arrives 1.0 s after the last result is
						// skipped and lastCarLat keeps its old value, so the next differing
						// position after the 1.5 s window still triggers a search.
						if((lastCarLat != currOrder.getCarLatitude() || lastCarLon != currOrder.getCarLongitude())
								&& System.currentTimeMillis() - lastCalTime > 1500)	//	车辆位置变化时才重新计算，1.5秒内不重复获取
						{
							lastCarLat = currOrder.getCarLatitude();
							lastCarLon = currOrder.getCarLongitude();
							
							taxiMarker.setTitle("...");	//	开始查询
							taxiMarker.setVisible(true);
							taxiMarker.showInfoWindow();

							// A new RouteSearch is built for each request, and its result arrives
							// on onRouteSearchListener.
							routeSearch = new RouteSearch(TGlobalData.context);
							routeSearch.setRouteSearchListener(onRouteSearchListener);
							final LatLonPoint driver = new LatLonPoint(currOrder.getCarLatitude(), currOrder.getCarLongitude());
							final LatLonPoint passenger = new LatLonPoint(currOrder.getmLatitude(), currOrder.getmLongitude());
							RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driver, passenger);
							query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");

							routeSearch.calculateDriveRouteAsyn(query);

							TTools.javaDeb("cal recv time");
						}
					}
				}
			}
		}
	}



	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The map view must receive the fragment's save and destroy events to keep its own state
		// and release its resources.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * aMap is fetched only while it is null, so the setup runs once per fragment instance. clear
	 * removes existing overlays before the camera moves to the user's location.
	 */
	private void initMap()
	{
		if (aMap == null)
		{
			aMap = mapView.getMap();
			aMap.setLocationSource(this);

			UiSettings mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setMyLocationButtonEnabled(true);

			aMap.clear();

			setUpMap();
			move2CurrPlace();
		}
	}

	private void move2CurrPlace()
	{
		// Centres on the coordinates held by TMapUtil, at zoom level DEF_FD.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TMapUtil.getInstance().getLat(), TMapUtil.getInstance().getLon()), TMapUtil.DEF_FD));
	}

	private void setUpMap()
	{
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}


	/**
	 * The map calls this when location display is enabled. The listener is never given location
	 * fixes here; the camera is only recentred.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener)
	{
		if (aMap != null)
		{
			move2CurrPlace();
		}
	}

	@Override
	public void deactivate()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_head_back:
			{
				back();
			}
			break; 
			case R.id.iv_phone_call:	//拨打司机电话
			{
				// Pressing call before the first order result arrives only shows a wait toast.
				if(null == currOrder)
				{
					ToastUtils.getInstance().showToast("订单信息暂时无法获取，请等待");
				}
				else
				{
					String sPhoneNum = currOrder.getTel();
					if(null != sPhoneNum && sPhoneNum.length() > 0)
					{
						// ACTION_CALL dials directly and needs the call-phone permission; without
						// it, startActivity throws a SecurityException.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sPhoneNum));
						startActivity(intent);
					}
					else
					{
						ToastUtils.getInstance().showToast("电话信息有误");
					}
				}
			}
			break;
			case R.id.tevFco_cancel:
			{
				try
				{
					// The confirm callback sends the cancel request with the chosen reason. The
					// reply comes back through recvData, which dismisses this dialog.
					dialogCancel = new TDialogCancelOrder(TGlobalData.activity, R.style.Dialog)
					{
						@Override
						public void funCancelOrderOk(String strReason)
						{
							THCancelOrderByOrderId cancelOrderByOrderId = new THCancelOrderByOrderId();
							cancelOrderByOrderId.setOrderId(orderId);
							cancelOrderByOrderId.setCancelres(strReason);
							THttpUtils.getInstance().sendData(cancelOrderByOrderId);
						}
					};
					dialogCancel.show();

					// The analytics event is logged when the dialog opens, not when the
					// cancellation is confirmed.
					UmengEventUtils.cancelOrder(TGlobalData.context, TGlobalData.sim, String.valueOf(orderId));
					break;
				}
				catch (Exception e)
				{
					TTools.javaErr(e);
				}
			}
			//	出错时继续执行位置报到
			case R.id.tevFco_up:
			{
				// Sends the passenger's current TMapUtil coordinates for this order. recvData
				// shows a failed reply as a toast.
				THPassUp passUp = new THPassUp();
				passUp.setOrderId(orderId);
				passUp.setmLatitude(TMapUtil.getInstance().getLat());
				passUp.setmLongitude(TMapUtil.getInstance().getLon());
				THttpUtils.getInstance().sendData(passUp);
			}
			break; 
			case R.id.tevFco_pinche:
			{
				// currOrder is read here without a check, so it must already hold an order.
				THSetCarPoolDirection setCarPoolDirection = new THSetCarPoolDirection();
				setCarPoolDirection.setDir(currOrder.getDest());
				setCarPoolDirection.setOrderId(currOrder.getOrderid());
				setCarPoolDirection.setSim(TGlobalData.sim);
				THttpUtils.getInstance().sendData(setCarPoolDirection);
			}
			break; 
		}
	}



	@Override
	public void onTResume()
	{
		super.onTResume();

		if(null != mapView)
		{
			mapView.onResume();
			TTools.javaDeb("mv : " + mapView);
		}

		// Because registration happens here and is removed in onTPause, order updates reach the
		// fragment only while it is resumed.
		TDataRecvManager.getInstance().addRecver(this);
		TGetOrderStatus.getInstance().startHttpGetOrderInfo(orderId);

		notification.cancelNotification(); 	//	取消通知栏信息。
	}

	@Override
	public void onTPause()
	{
		super.onTPause();

		if(null != mapView)
		{
			mapView.onPause();
		}

		TDataRecvManager.getInstance().removeRecver(this);
		// Stops the order polling started in onTResume.
		TGetOrderStatus.getInstance().stopHttpGetOrderInfo();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		
		//  当activity不可见的时候显示通知栏消息。
		if(!CallTaxiActivity.isActivityShow && null != currOrder)
		{
			notification.setName(currOrder.getName());
			notification.setCarNum(currOrder.getCarno());
			notification.setConpany(currOrder.getOwnername());
			notification.showNotification(); 	//显示通知栏消息
		}
	}



	/**
	 * Dispatches by runtime type. Objects of any other type, and null, are ignored.
	 */
	@Override
	public void recvData(Object obj)
	{
		if(null != obj)
		{
			if(obj instanceof T83NoticeOrderStatus)									//	订单状态变化了。
			{
				recv((T83NoticeOrderStatus) obj);
			}
			else if(obj instanceof THQueryCallCarResultByOrderIdRes)		//	订单信息。
			{
				// Each result replaces the whole order object, including fields changed earlier by
				// status notices.
				currOrder = (THQueryCallCarResultByOrderIdRes) obj;
				updOrderInfo();
			}
			else if(obj instanceof THPassUpRes)						//	位置报到的回应。
			{
				THPassUpRes res = (THPassUpRes) obj;
				if(!res.isSuccess())
				{
					ToastUtils.getInstance().showToast(res.getMsg());
				}
			}
			else if(obj instanceof THCancelOrderByOrderIdRes)	//	执行取消订单操作后的回应。
			{
				THCancelOrderByOrderIdRes res = (THCancelOrderByOrderIdRes) obj;
				// The dialog is dismissed on both success and failure. Only success leaves the
				// page.
				if(null != dialogCancel && dialogCancel.isShowing())
				{
					dialogCancel.dismiss();
				}

				if(res.isSuccess())
				{
					TPageCtrl.backFragment();
				}
				else
				{
					ToastUtils.getInstance().showToast(res.getMsg());
				}
			}
			else if(obj instanceof THSetCarPoolDirectionRes)		//	设置拼车方向的回应。
			{
				THSetCarPoolDirectionRes res = (THSetCarPoolDirectionRes) obj;
				ToastUtils.getInstance().showToast(res.getMsg());
			}
		}
	}

	/**
	 * Ignores notices until a full order has arrived, because it patches currOrder rather than
	 * building a new one.
	 */
	protected void recv(T83NoticeOrderStatus res)
	{
		if(null != currOrder)
		{
			T83NoticeOrderStatus.T83JNoticeOrderStatus orderStatus = res.getOrderStatus();

			if(null == orderStatus)
			{
				TTools.javaErr();
			}
			else
			{
				if(!orderStatus.isRes())
				{
					TTools.javaErr("收到订单状态失败");
				}
				else
				{
					// Notices for other orders are dropped, and so are all notices while orderId
					// is still zero.
					if (0 == orderId || orderStatus.getOrderid() != orderId)
					{
						return;
					}

					int status = orderStatus.getOrderstate();

					if(null != orderStatus)
					{
						// Only the state and car position are copied. The other fields keep the
						// values from the last full result.
						currOrder.setOrderstate(status);
						currOrder.setCarLatitude(orderStatus.getCarLatitude());
						currOrder.setCarLongitude(orderStatus.getCarLongitude());
						updOrderInfo();
					}
				}
			}
		}	
	}

	/**
	 * Time of the last back press that showed the hint toast.
	 */
	private long lastBack = 0L;
	protected void back()
	{
		// Since lastBack starts at 0, the first press always shows the toast. Presses at 0 s and 2
		// s leave the page; presses at 0 s and 4 s just show the toast twice.
		if(System.currentTimeMillis() - lastBack > 3000)	//	距上一次点击超过3秒，才提示。
		{
			ToastUtils.getInstance().showToast("再按一次返回");
			lastBack = System.currentTimeMillis();
		}
		else
		{
			TPageCtrl.backFragment();
		}	
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The key is read from event.getKeyCode rather than the keyCode parameter. Back goes
		// through the double-press rule, and false is returned after it.
		if(KeyEvent.KEYCODE_BACK == event.getKeyCode())
		{
			back();
			return false;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
