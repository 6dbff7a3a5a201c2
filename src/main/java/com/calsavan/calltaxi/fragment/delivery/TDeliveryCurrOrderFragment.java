/*
 * Shows one delivery order on an AMap map and keeps it up to date. On resume the fragment
 * registers with TDataRecvManager and starts order-info requests for orderId. Each order-detail
 * reply or matching status notice arrives in recvData, which stores the detail and calls
 * updOrderInfo to place the car, pickup and destination markers. In state 5 a driving route from
 * car to pickup is requested asynchronously, and the reply sets carTime, the title shown over the
 * car marker. The right-hand menu cancels the order in state 5 or completes it in state 14, and
 * those replies also come back through recvData.
 */
package com.calsavan.calltaxi.fragment.delivery;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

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
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.dialog.TDeliveryDialogCancelOrder;
import com.calsavan.calltaxi.dialog.TDialogCancelOrder;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.TGetDeliveryOrderStatus;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.delivery.client.THCancelOrderById;
import com.calsavan.calltaxi.model.http.delivery.client.THCompleteOrder;
import com.calsavan.calltaxi.model.http.delivery.server.THCancelOrderByIdRes;
import com.calsavan.calltaxi.model.http.delivery.server.THCompleteOrderRes;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetOrderDetailRes;
import com.calsavan.calltaxi.model.udp.server.Ta3NoticeOrderStatus;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;

public class TDeliveryCurrOrderFragment extends TABaseCurrOrderFragment implements TIRecvData,LocationSource {

	/**
	 * Kept as a field so recvData can dismiss the cancel dialog when the cancel reply arrives.
	 */
	protected TDialogCancelOrder dialogCancel = null;
	
	/**
	 * Read from the "orderId" argument in init. 0, which Bundle.getInt returns for a missing key,
	 * makes recvData drop every status notice.
	 */
	protected int orderId = 0;
	
	protected AMap aMap = null;
	protected TextureMapView mapView = null;
	
	/**
	 * Each of the three MarkerOptions stays null until its marker is first added. Null therefore
	 * means no marker yet, and later calls move the existing marker instead of adding another.
	 */
	private MarkerOptions taxiMarkerOptions = null;
	private MarkerOptions selfPos = null;
	private MarkerOptions destPos = null;
	
	private Marker taxiMarker,selfMarker,destMarker;
	
	/**
	 * Car position for which the last route query was started; getPassTime sends no new query
	 * while the car stays exactly here.
	 */
	protected double lastCarLat = 0;
	protected double lastCarLon = 0;
	protected RouteSearch routeSearch = null;
	protected RouteSearch.DriveRouteQuery query = null;
	/**
	 * Last ETA text from onDriveRouteSearched, reapplied to the car marker by addDriver2Map in
	 * state 5; empty until the first successful route result.
	 */
	protected String carTime = "";
	/**
	 * Time of the last successful route result, used by getPassTime to throttle queries; the
	 * initial 0 lets the first query through.
	 */
	protected long lastCalTime = 0;
	
	@Override
	@SuppressLint("InflateParams")
	protected View getTBaseView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.f_delivery_curr_order, null);
		return view;
	}

	@Override
	protected void init() {
		try {
			// If no Bundle was set, getArguments() is null and the NullPointerException is caught
			// below, leaving orderId at 0 and the map not set up.
			orderId = this.getArguments().getInt("orderId");
			btnDriverPhoneCall.setOnClickListener(this);
			btnRecvPhoneCall.setOnClickListener(this);
			btnSendPhoneCall.setOnClickListener(this);
			btnRightMenu.setOnClickListener(this);

			mapView = (TextureMapView) view.findViewById(R.id.map_delivery);
			// The TextureMapView gets onCreate before initMap calls getMap; savedInstanceState
			// comes from the base class.
			mapView.onCreate(savedInstanceState);
			initMap();
		} catch (NullPointerException e) {
			TTools.javaErr(e);
		} catch (Exception e) {
			TTools.javaErr(e);
		}
		
	}

	private void initMap() {
		// The null check makes this a one-time setup even if init runs again.
		if (aMap == null) {
			aMap = mapView.getMap();
			// Registers this fragment as the map's LocationSource, so AMap calls activate and
			// deactivate here.
			aMap.setLocationSource(this);
			UiSettings mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示

			aMap.clear();
			mUiSettings.setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

			move2CurrPlace();
		}
	}
	
	private void move2CurrPlace(){
		// A zero in either coordinate makes the product zero and counts as no pickup position. For
		// example, lat 30.5 with lon 0 gives 0, so the camera falls back to TMapUtil's current
		// position, as it also does before any detail has arrived.
		if (currOrderDetail == null || 0 == currOrderDetail.getmLatitude()*currOrderDetail.getmLongitude()) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(TMapUtil.getInstance().getLat(), TMapUtil.getInstance().getLon()),
					TMapUtil.DEF_FD));
		}else {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(currOrderDetail.getmLatitude(), currOrderDetail.getmLongitude()),
					TMapUtil.DEF_FD));
		}
	}
	
	@Override
	protected void updOrderInfo() {
		super.updOrderInfo();
		// addSelf2Map and addDest2Map read currOrderDetail without a check, so this guard must
		// stay ahead of them.
		if (currOrderDetail == null) {
			TTools.javaErr();
			return;
		}
		// The driver marker is placed before getPassTime, which returns early while taxiMarker is
		// null.
		addDriver2Map();
		addSelf2Map();
		addDest2Map();
		getPassTime();
	}

	private void getPassTime(){
		if(currOrderDetail==null){
			return;
		}
		// Outside state 5 no ETA is computed; the car marker's title shows that state's label from
		// TaxiEnums.mapDeliveryOrderState instead.
		if(5 != currOrderDetail.getOrderState()){
			if (taxiMarker != null) {
				taxiMarker.setTitle(TaxiEnums.mapDeliveryOrderState.get(currOrderDetail.getOrderState()));
			}
			return;
		}
		// A zero in any of the four coordinates makes the product zero, so no route is requested.
		if (0 == currOrderDetail.getmLatitude()*currOrderDetail.getmLongitude()
				*currOrderDetail.getCarLatitude()*currOrderDetail.getCarLongitude()) {
			return;
		}
		if (taxiMarker == null) {
			return;
		}
		TTools.javaDeb("-------------"+lastCarLat+"---"+currOrderDetail.getCarLatitude());
		// Exact equality with the last queried car position: if the car has not moved, no new
		// query is sent.
		if (lastCarLat == currOrderDetail.getCarLatitude()&&lastCarLon == currOrderDetail.getCarLongitude()) {
			return;
		}
		// lastCalTime is set only when a successful route result arrives. For example, a result at
		// t=10.0 s blocks new queries until after t=11.5 s.
		if (System.currentTimeMillis()-lastCalTime <= 1500) {// 1.5秒内不重复获取
			return;
		}
		// The position is recorded before the query is sent, so if this query fails, the same
		// position is not queried again until the car moves.
		lastCarLat = currOrderDetail.getCarLatitude();
		lastCarLon = currOrderDetail.getCarLongitude();
		// "..." stays as the title until a successful onDriveRouteSearched replaces it with
		// carTime.
		taxiMarker.setTitle("...");
		taxiMarker.setVisible(true);
		taxiMarker.showInfoWindow();
		
		// A new RouteSearch is built for each query; its result arrives asynchronously in
		// onRouteSearchListener.
		routeSearch = new RouteSearch(TGlobalData.context);
		routeSearch.setRouteSearchListener(onRouteSearchListener);
		LatLonPoint carPos = new LatLonPoint(currOrderDetail.getCarLatitude(), currOrderDetail.getCarLongitude());
		LatLonPoint passPos = new LatLonPoint(currOrderDetail.getmLatitude(), currOrderDetail.getmLongitude());
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(carPos, passPos);
		query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
				null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		TTools.javaDeb("cal recv time");
	}
	
	protected void addDriver2Map() {
		try {
			// The first call creates and adds the marker; later calls only move it, show it and
			// refresh its title.
			if (taxiMarkerOptions == null) {
				taxiMarkerOptions = new MarkerOptions();
				taxiMarkerOptions.position(new LatLng(currOrderDetail.getCarLatitude(), currOrderDetail.getCarLongitude()));
				taxiMarkerOptions.draggable(true);
				taxiMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi_poi));
				// carTime is used only in state 5, and only after a route result has filled it.
				if (carTime != null && carTime.length() > 0&&5 == currOrderDetail.getOrderState()) {
					taxiMarkerOptions.title(carTime);
					taxiMarker = aMap.addMarker(taxiMarkerOptions);
					taxiMarker.showInfoWindow();
				} else {
					taxiMarker = aMap.addMarker(taxiMarkerOptions);
				}
			} else {
				if (carTime != null && carTime.length() > 0&&5 == currOrderDetail.getOrderState()) {
					taxiMarker.setTitle(carTime);
				}
				taxiMarker.setPosition(new LatLng(currOrderDetail.getCarLatitude(), currOrderDetail.getCarLongitude()));
				taxiMarker.setVisible(true);
				taxiMarker.showInfoWindow();
			}
		} catch (Exception e) {
			TTools.javaErr(e);
		}
	}

	protected void addSelf2Map() {
		if (selfPos == null) {
			selfPos = new MarkerOptions();
			// Only called from updOrderInfo after its null check, so currOrderDetail is non-null
			// here.
			selfPos.position(new LatLng(currOrderDetail.getmLatitude(), currOrderDetail.getmLongitude()));
			selfPos.icon(BitmapDescriptorFactory.fromResource(R.drawable.dh_start));
			selfMarker = aMap.addMarker(selfPos);
		} else {
			selfMarker.setPosition(new LatLng(currOrderDetail.getmLatitude(), currOrderDetail.getmLongitude()));
			selfMarker.setVisible(true);
			selfMarker.showInfoWindow();
		}
	}

	protected void addDest2Map() {
		if (destPos == null) {
			destPos = new MarkerOptions();
			// The destination uses getDestlat/getDestlng, not the pickup coordinates that
			// addSelf2Map uses.
			destPos.position(new LatLng(currOrderDetail.getDestlat(), currOrderDetail.getDestlng()));
			destPos.icon(BitmapDescriptorFactory.fromResource(R.drawable.dh_end));
			destMarker = aMap.addMarker(destPos);
		} else {
			destMarker.setPosition(new LatLng(currOrderDetail.getDestlat(), currOrderDetail.getDestlng()));
			destMarker.setVisible(true);
			destMarker.showInfoWindow();
		}
	}

	@Override
	public void recvData(Object obj) {
		 // Dispatch goes by the object's runtime type; types not listed here are ignored.
		 if (obj == null) {
			 TTools.javaErr();
			 return;
		 }else if (obj instanceof THDeliveryGetOrderDetailRes) {
				currOrderDetail = (THDeliveryGetOrderDetailRes)obj;
				updOrderInfo();
			} else if (obj instanceof THCancelOrderByIdRes) {
				THCancelOrderByIdRes cancelOrderByIdRes = (THCancelOrderByIdRes)obj;
				if (dialogCancel != null && dialogCancel.isShowing()) {
					dialogCancel.dismiss();
				}
				// On success the page is popped; on failure the server message is shown and the
				// page stays open.
				if (cancelOrderByIdRes.isSuccess()) {
					TPageCtrl.backFragment();
				}else {
					ToastUtils.getInstance().showToast(cancelOrderByIdRes.getMsg());
				}
			} else if (obj instanceof THCompleteOrderRes) {
				THCompleteOrderRes completeOrderRes = (THCompleteOrderRes)obj;
				// A failed completion is only logged; a successful one triggers nothing here.
				if (!completeOrderRes.isSuccess()) {
					TTools.javaDeb("----完成订单失败："+completeOrderRes.getMsg());
				}
			} else if (obj instanceof Ta3NoticeOrderStatus) {
				Ta3NoticeOrderStatus noticeOrderStatus = (Ta3NoticeOrderStatus)obj;
				Ta3NoticeOrderStatus.Ta3JNoticeOrderStatus orderStatus = noticeOrderStatus.getOrderStatus();
				if (orderStatus == null) {
					TTools.javaErr();
					return;
				}
				if (!orderStatus.isRes()) {
					TTools.javaErr("收到订单状态失败");
					return;
				}
				// Notices are applied only when they carry this fragment's orderId; with orderId
				// 0, none match.
				if (orderId == 0) {
					return;
				}
				if (orderStatus.getOrderid() != orderId) {
					return;
				}
				int status = orderStatus.getOrderstate();
				// A notice that arrives before the first order detail is dropped, because there is
				// no detail to update.
				if (currOrderDetail != null) {
					currOrderDetail.setOrderState(status);
					updOrderInfo();
				}
			}
	}
	
	protected RouteSearch.OnRouteSearchListener onRouteSearchListener = new RouteSearch.OnRouteSearchListener() {

		@Override
		public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
			return;
		}

		@Override
		public void onRideRouteSearched(RideRouteResult rideRouteResult,
				int errorCode) {
			return;
		}

		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
			// Only a successful search changes carTime and lastCalTime; with any other errorCode
			// the marker keeps its "..." title.
			if (AMapException.CODE_AMAP_SUCCESS == errorCode) {
				if (result == null) {
					TTools.javaErr();
					return;
				}
				long sumTime = 0;
				if (result != null&&result.getPaths()!=null) {
					if (result.getPaths().size()>0) {
						// Only the first path's duration is used; it is in seconds, as the
						// division by 60 below shows.
						sumTime = result.getPaths().get(0).getDuration();// 备选路线不累加，取第一条
					}
				}
				// Integer division rounds down, and the floor of 1 keeps the text from saying 0.
				// For example, 250 s gives 4 minutes, while 45 s gives 0 and becomes 1.
				sumTime = sumTime / 60;// 换成分钟
				sumTime = sumTime > 0 ? sumTime : 1;
				carTime = "预计" + sumTime + "分钟达到";
				if (taxiMarker != null) {
					taxiMarker.setTitle(carTime);
					taxiMarker.showInfoWindow();
				}
				lastCalTime = System.currentTimeMillis();
			}
		}

		@Override
		public void onBusRouteSearched(BusRouteResult busRouteResult,
				int errorCode) {
			TTools.javaDeb("onBusRouteSearched" + errorCode);
		}
	};
	
	@Override
	public void onTResume() {
		super.onTResume();
		if (mapView != null) {
			mapView.onResume();
			TTools.javaDeb("mv : "+mapView);
		}
		// The fetching and receiver registration started here are undone in onTPause, so updates
		// are requested only between resume and pause.
		TGetDeliveryOrderStatus.getInstance().startHttpGetOrderInfo(orderId);
		TDataRecvManager.getInstance().addRecver(this);
	}

	@Override
	public void onTPause() {
		super.onTPause();
		if (mapView != null) {
			mapView.onPause();
		}
		TDataRecvManager.getInstance().removeRecver(this);
		TGetDeliveryOrderStatus.getInstance().stopHttpGetOrderInfo();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mapView is assigned in init; the map view's state is saved together with the fragment's.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		if (aMap != null) {
			move2CurrPlace();
		}
	}

	@Override
	public void deactivate() {
		
	}

	@Override
	protected void handlerRightMenuRes() {
		// Switches on the base class's orderStatus field. State 5 opens a cancel dialog that asks
		// for a reason, state 14 sends the completion request at once, and any other state does
		// nothing.
		switch (orderStatus) {
		case 5:
			dialogCancel = new TDeliveryDialogCancelOrder(TGlobalData.activity, R.style.Dialog) {
				
				@Override
				public void funCancelOrderOk(String strReason) {
					THCancelOrderById cancelOrderById = new THCancelOrderById();
					cancelOrderById.setOrderId(orderId);
					cancelOrderById.setCancelres(strReason);
					THttpUtils.getInstance().sendData(cancelOrderById);
				}
				
			};
			dialogCancel.show();
			break;
		case 14:
			THCompleteOrder httpCompleteOrder = new THCompleteOrder();
			httpCompleteOrder.setOrderId(orderId);
			THttpUtils.getInstance().sendData(httpCompleteOrder);
			break;

		default:
			break;
		}
	}

}
