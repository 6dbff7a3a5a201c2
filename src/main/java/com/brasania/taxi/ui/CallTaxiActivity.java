/*
 * Runs the screen where a rider places or follows an order and watches it on an AMap map: a plain
 * taxi call, a call to one chosen car, a booking, or a designated-driver (daijia) order. onCreate
 * reads the "orderstate" extra, registers the activity with ListenerHub, starts the poll threads
 * and calls initViews, which binds the views and ends in dispatchByOrderState to load intent data
 * or query an existing order. Requests go out through appData. Replies come back through the
 * public on* callbacks, which either update views directly or post Messages to uiHandler. State
 * shared with other screens lives in static ToolsUtil fields, mainly currOrderId and heartorderid.
 * onTaxiLocation only acts on replies whose orderId equals heartorderid, and onStop and onRestart
 * park and restore that id.
 */
package com.brasania.taxi.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.calsavan.baselibs.tools.Tts;
import com.brasania.taxi.common.ResultCode;
import com.brasania.taxi.control.CircleImageView;
import com.brasania.taxi.listener.ListenerHub;
import com.brasania.taxi.model.DaijiaOrder;
import com.brasania.taxi.model.DaijiaRequest;
import com.brasania.taxi.model.DestInfo;
import com.brasania.taxi.model.OrderResult;
import com.brasania.taxi.model.PriceInfo;
import com.brasania.taxi.model.RoutePoint;
import com.brasania.taxi.model.StatusInfo;
import com.brasania.taxi.model.TaxiOrderInfo;
import com.brasania.taxi.model.YuyueOrder;
import com.brasania.taxi.model.event.OrderEvent;
import com.brasania.taxi.presenter.OrderPresenter;
import com.brasania.taxi.request.RequestHelper;
import com.brasania.taxi.utils.ToolsUtil;
import com.brasania.xtxbtaxiapp.R;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Handles clicks for its own buttons and touches on the taxi-type scroll. It also acts as the
 * map's info-window adapter, so every marker's popup is built by getInfoContents and
 * fillInfoWindow using the current orderState.
 */
@SuppressLint("HandlerLeak") public class CallTaxiActivity extends XTXBActivity
    implements View.OnClickListener, View.OnTouchListener, InfoWindowAdapter {
  /**
   * Static, so the width is shared by every instance and by any class that reads it. It is
   * refreshed from the display metrics on each onResume.
   */
  public static int screenWidth;
  private TextView orderDistanceView;
  private TextView orderCarView, driverInfoView, orderMtypeView, orderEmpCodeView;
  private TextView daijiaDistanceView, daijiaTimeView, daijiaBaseCostView, daijiaWaitCostView;
  private RelativeLayout driverLayout, daijiaLayout;
  private LinearLayout payLayout;

  private CircleImageView driverPhotoView;

  private String selectedCarNo;
  /**
   * Set to true after an accepted request, but only while ToolsUtil.stringU is empty.
   * onTaxiLocation reads it to decide whether a dispatch status should close the progress dialog.
   */
  boolean isWaitingDispatch;
  OrderDialog orderDialog = null;
  /**
   * Set by sendOrder and sendDaijiaOrder. Cleared by dismissLoading and showYuyueInfo.
   */
  boolean isSearching;
  private LinearLayout sendOrderLayout;
  private LinearLayout daijiaSendLayout;
  private TextView employeeView;
  OrderResult orderResult;

  private TextView titleView;
  private TextView startView, endView;
  private DestInfo destInfo;

  private RatingBar ratingBar;

  private TextView sendOrderButton;
  private LinearLayout feeLayout;
  private ImageView xfImage1, xfImage2, xfImage3, xfImage4, xfImage5;
  private TextView taxiTabView, yzTaxiTabView;
  private LinearLayout taxiTypeLayout;
  private ScrollView taxiTypeScroll;
  private ImageView xiaofeiImage;
  private ImageView hechengImage;
  private LinearLayout feeMemoLayout;
  private TextView statusView;

  /**
   * Comes from the "orderstate" intent extra in onCreate and never changes afterwards. It selects
   * the branch taken in dispatchByOrderState, sendOrder, fillInfoWindow and onTaxiLocation, so
   * every one of those switches must agree on the same codes.
   */
  int orderState;

  private AMap aMap;
  private MapView mapView;
  private MarkerOptions myMarkerOptions;
  private Marker myMarker;

  private Button mapBackButton;

  private RelativeLayout orderTaxiLayout;
  private RelativeLayout orderDaijiaLayout;
  private LinearLayout okOrderDisLayout;
  private ImageView cancelOrderImage, cancelYuyueImage;
  private ImageView callDriverImage, callDriverYuyueImage, callDriverDaijiaImage,
      cancelDaijiaImage;
  private ImageView shangcheImage;

  /**
   * Overwritten by every onTaxiLocation reply and read by the three call-driver buttons. Until the
   * first reply arrives it is empty, so the dial URI is just "tel:".
   */
  private String driverTel = "";
  /**
   * Set to true when an accepted taxi is being tracked and reset on cancel, finish or no-car
   * results.
   */
  boolean isOrderActive = false;
  public OrderListener orderListener = null;
  /**
   * Flipped between 0 and 1 on each ACTION_DOWN in the taxi-type scroll. It is then applied to the
   * tabs on ACTION_UP.
   */
  int taxiTypeIndex = 0;

  public RequestHelper requestHelper = null;
  /**
   * Started in onCreate for every orderState except 1. It is stopped only by clearing its running
   * flag in onDestroy.
   */
  private StatusPollThread statusPollThread = null;

  Gson gson = null;

  int pollCount = 0;

  /**
   * Started by initViews. Its running flag is cleared when a booking, daijia or status-25 result
   * arrives, on cancel, and in onDestroy.
   */
  private TaxiPollThread taxiPollThread = null;

  /**
   * Holds the start and end pair that loadDaijiaOrder sends for coordinate conversion.
   */
  private RoutePoint[] routePoints = null;
  RoutePoint[] routePointArray = new RoutePoint[2];

  DaijiaOrder daijiaOrder = null;
  int orderId = 0;
  /**
   * Keeps heartorderid while the activity is stopped, so onRestart can put it back.
   */
  private int stoppedHeartOrderId = 0;
  YuyueOrder yuyueOrder = null;
  /**
   * Copied from ToolsUtil.intO and used as the starting progress of the order dialog.
   */
  int currentOrderNo = 0;
  /**
   * Both sendOrder and sendDaijiaOrder post refreshRunnable on this handler with a one-second
   * delay.
   */
  Handler handler = new Handler();
  Runnable refreshRunnable = new RefreshRunnable(this);

  TextView distanceValueView;
  private TextView daijiaMoneyView;
  private LinearLayout waitTimesLayout;
  private TextView daijiaSendButton;

  /**
   * Returns the great-circle distance in kilometres. Each coordinate first goes through GeoPoint's
   * microdegree integers, so it is truncated to six decimals (30.1234567 becomes 30123456 and then
   * 30.123456). Location.distanceBetween then writes metres into results[0], and dividing by 1000
   * turns, for example, 1530 m into 1.53.
   */
  private double distanceKm(
      double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
    GeoPoint fromPoint =
        new GeoPoint((int) (1000000 * fromLatitude), (int) (1000000 * fromLongitude));
    GeoPoint toPoint = new GeoPoint((int) (1000000 * toLatitude), (int) (1000000 * toLongitude));

    // Length 3 lets distanceBetween also store the initial and final bearings. Only index 0 is
    // used.
    float[] results = new float[3];
    Location.distanceBetween(
        fromPoint.getLatitudeE6() / 1e6,
        fromPoint.getLongitudeE6() / 1e6,
        toPoint.getLatitudeE6() / 1e6,
        toPoint.getLongitudeE6() / 1e6,
        results);

    return results[0] / 1000;
  }

  /**
   * handleAcceptedTaxi uses this with what=1 to hand the car's position to the UI thread through
   * uiHandler.
   */
  private void postTaxiMessage(int type, TaxiOrderInfo info) {
    Message message = new Message();
    message.what = type;
    message.obj = info;
    this.uiHandler.sendMessage(message);
  }

  /**
   * Used with MSG_TEXT to carry the reason text when onTaxiLocation ends an order.
   */
  private void postTextMessage(int type, String text) {
    Message message = new Message();
    message.what = type;
    message.obj = text;
    this.uiHandler.sendMessage(message);
  }

  /**
   * An interrupt ends the sleep early. The exception is only printed.
   */
  private void sleepQuietly(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Order matters here. The layout must be set before any findViewById, and mapView.onCreate must
   * see the saved state before dispatchByOrderState calls getMap. dispatchByOrderState runs last
   * because it reads the views, the map and the intent, and it may post to uiHandler.
   */
  private void initViews(Bundle savedInstanceState) {
    appData.attach(this);
    setContentView(R.layout.calltaxilayout);

    this.titleView = (TextView) findViewById(R.id.title);
    this.mapView = (MapView) findViewById(R.id.map);
    // The MapView needs its onCreate lifecycle call before its map is fetched in
    // dispatchByOrderState.
    this.mapView.onCreate(savedInstanceState);
    this.orderEmpCodeView = (TextView) findViewById(R.id.order_empcode);
    this.sendOrderLayout = (LinearLayout) findViewById(R.id.sendorderbtnlayout);

    this.daijiaSendLayout = (LinearLayout) findViewById(R.id.senddaijiabtnlayout);

    this.startView = (TextView) findViewById(R.id.txt_start);
    this.endView = (TextView) findViewById(R.id.txt_end);

    this.feeLayout = (LinearLayout) findViewById(R.id.ll_xf);

    // When the global flagL is "1", the extra-fee row is hidden from the start.
    if (ToolsUtil.flagL.equals("1")) this.feeLayout.setVisibility(View.GONE);

    this.xiaofeiImage = (ImageView) findViewById(R.id.img_xiaofei);
    this.xiaofeiImage.setOnClickListener(this);
    this.hechengImage = (ImageView) findViewById(R.id.img_hecheng);
    this.hechengImage.setOnClickListener(this);

    this.feeMemoLayout = (LinearLayout) findViewById(R.id.ll_xfmemo);

    this.statusView = (TextView) findViewById(R.id.tv_001);

    this.xfImage1 = (ImageView) findViewById(R.id.xf_01);
    this.xfImage1.setOnClickListener(this);
    this.xfImage2 = (ImageView) findViewById(R.id.xf_02);
    this.xfImage2.setOnClickListener(this);
    this.xfImage3 = (ImageView) findViewById(R.id.xf_03);
    this.xfImage3.setOnClickListener(this);
    this.xfImage4 = (ImageView) findViewById(R.id.xf_04);
    this.xfImage4.setOnClickListener(this);
    this.xfImage5 = (ImageView) findViewById(R.id.xf_05);
    this.xfImage5.setOnClickListener(this);

    this.orderCarView = (TextView) findViewById(R.id.order_car);
    this.orderDistanceView = (TextView) findViewById(R.id.order_dis);
    this.driverPhotoView = (CircleImageView) findViewById(R.id.img_driverphoto);
    this.orderMtypeView = (TextView) findViewById(R.id.order_mtype);
    this.employeeView = (TextView) findViewById(R.id.order_emplee);
    this.ratingBar = (RatingBar) findViewById(R.id.rat_sjrat);
    this.driverInfoView = (TextView) findViewById(R.id.order_driver);
    this.driverLayout = (RelativeLayout) findViewById(R.id.orderokdriver);
    this.daijiaLayout = (RelativeLayout) findViewById(R.id.orderokdaijialayout);
    this.payLayout = (LinearLayout) findViewById(R.id.paylayout);

    this.mapBackButton = (Button) findViewById(R.id.btn_map_back);
    this.mapBackButton.setOnClickListener(this);

    this.taxiTypeLayout = (LinearLayout) findViewById(R.id.ll_taxitype);

    // When the global flagP is "1", the taxi-type selector is hidden.
    if (ToolsUtil.flagP.equals("1")) this.taxiTypeLayout.setVisibility(View.GONE);

    this.orderTaxiLayout = (RelativeLayout) findViewById(R.id.ordertaxilayout);
    this.orderDaijiaLayout = (RelativeLayout) findViewById(R.id.orderdaijialayout);
    this.okOrderDisLayout = (LinearLayout) findViewById(R.id.okorderdisbtn);

    this.sendOrderButton = (TextView) findViewById(R.id.txt_sendorder);
    this.sendOrderButton.setOnClickListener(this);

    this.waitTimesLayout = (LinearLayout) findViewById(R.id.waittimeslayout);
    this.daijiaMoneyView = (TextView) findViewById(R.id.tv_daijia_money);
    this.distanceValueView = (TextView) findViewById(R.id.tv_daijia_distance);
    this.daijiaWaitCostView = (TextView) findViewById(R.id.txt_ok_daijia_fj_cost);
    this.daijiaBaseCostView = (TextView) findViewById(R.id.txt_ok_daijia_base_cost);
    this.daijiaDistanceView = (TextView) findViewById(R.id.txt_ok_daijia_distance);
    this.daijiaTimeView = (TextView) findViewById(R.id.txt_ok_daijia_time);
    this.daijiaSendButton = (TextView) findViewById(R.id.txt_daijia_sendorder);
    this.daijiaSendButton.setOnClickListener(this);

    this.cancelOrderImage = (ImageView) findViewById(R.id.img_qxorder);
    this.cancelOrderImage.setOnClickListener(this);
    this.cancelYuyueImage = (ImageView) findViewById(R.id.img_qxorder_yuyue);
    this.cancelYuyueImage.setOnClickListener(this);
    this.callDriverImage = (ImageView) findViewById(R.id.img_lxsj);
    this.callDriverImage.setOnClickListener(this);
    this.callDriverYuyueImage = (ImageView) findViewById(R.id.img_lxsj_yuyue);
    this.callDriverYuyueImage.setOnClickListener(this);
    this.callDriverDaijiaImage = (ImageView) findViewById(R.id.img_lxsj_daijia);
    this.callDriverDaijiaImage.setOnClickListener(this);
    this.cancelDaijiaImage = (ImageView) findViewById(R.id.img_qxorder_daijia);
    this.cancelDaijiaImage.setOnClickListener(this);
    this.shangcheImage = (ImageView) findViewById(R.id.img_shangche);
    this.shangcheImage.setOnClickListener(this);

    // If a poll thread already exists, its running flag is cleared before it is replaced, so only
    // the new thread keeps polling.
    if (taxiPollThread != null) {
      taxiPollThread.running = false;
      taxiPollThread = null;
    }
    taxiPollThread = new TaxiPollThread(this);
    taxiPollThread.running = true;
    taxiPollThread.start();

    this.taxiTabView = (TextView) findViewById(R.id.tv_taxi);
    this.taxiTabView.setOnClickListener(new TaxiTabClickListener(this));
    this.yzTaxiTabView = (TextView) findViewById(R.id.tv_yztaxi);
    this.yzTaxiTabView.setOnClickListener(new YzTaxiClickListener(this));
    this.taxiTypeScroll = (ScrollView) findViewById(R.id.sc_taxitype);
    this.taxiTypeScroll.setOnTouchListener(this);

    // Chooses what to load or request from orderState now that every view reference is set.
    dispatchByOrderState();
  }

  /**
   * Shows an accepted booking. It clears the map, redraws the pickup marker from yuyueOrder and
   * fills the driver card from taxiInfo. When orderType is 5 it also fills the daijia card, adds a
   * car marker and moves the camera to the car, which replaces the pickup-centred camera set
   * earlier.
   */
  private void showYuyueInfo(TaxiOrderInfo taxiInfo) {
    Log.i("xtxbtaxiapp", "yuyue|cTaxiLocation=" + taxiInfo.toString());
    isSearching = false;
    if (this.aMap != null) this.aMap.clear();

    if (this.yuyueOrder != null) {
      this.yuyueOrder.setDriverTel(taxiInfo.driverTel);
      LatLng startPos = new LatLng(this.yuyueOrder.getLatitude(), this.yuyueOrder.getLongitude());
      showPositionMarkers(
          "上车位置:" + this.yuyueOrder.getAddress(),
          startPos,
          new StringBuilder("下车位置:").append(this.yuyueOrder.getDestAddress()).toString());
      this.statusView.setText("预约成功");
      // Zoom 16 centres on the booked pickup point. The orderType 5 branch below then moves the
      // camera again, to the car at zoom 15.
      this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPos, 16f));
    }
    this.orderTaxiLayout.setVisibility(View.VISIBLE);
    this.okOrderDisLayout.setVisibility(View.VISIBLE);
    this.cancelYuyueImage.setVisibility(View.VISIBLE);
    this.callDriverYuyueImage.setVisibility(View.VISIBLE);
    this.sendOrderLayout.setVisibility(View.GONE);
    this.orderDistanceView.setVisibility(View.GONE);
    this.orderCarView.setText(taxiInfo.carNo);
    this.orderMtypeView.setText(
        new StringBuilder(String.valueOf(taxiInfo.mType))
            .append(" ")
            .append(ToolsUtil.carTypeText(taxiInfo.carType))
            .toString());
    this.orderDistanceView.setVisibility(View.GONE);
    // An empty company string is shown with the "unknown" label instead of a bare prefix.
    if (taxiInfo.company.equals("")) this.employeeView.setText("公司:未知");
    else this.employeeView.setText("公司:" + taxiInfo.company);
    this.ratingBar.setRating(taxiInfo.rating);
    if (taxiInfo.driverName.equals("")) this.driverInfoView.setText("司机:未知");
    else this.driverInfoView.setText("司机:" + taxiInfo.driverName);

    String strOrderCount = this.driverInfoView.getText().toString();
    DecimalFormat df2 = new DecimalFormat("0.00");

    // Appends the order count and the good-rate value to the driver line. For example, driver
    // "Li", 12 orders and a rate of 98.5 give "司机:Li  订单:12  好评率:98.50%".
    strOrderCount =
        new StringBuilder(String.valueOf(strOrderCount))
            .append("  订单:")
            .append(taxiInfo.orderCount)
            .append("  好评率:")
            .append(df2.format(taxiInfo.getGoodRate()))
            .append("%")
            .toString();
    this.driverInfoView.setText(strOrderCount);

    this.orderEmpCodeView.setText(taxiInfo.employeeCode);
    // Only these two gender values change the avatar. Any other value leaves the image from the
    // layout.
    if (taxiInfo.gender.equals("男"))
      this.driverPhotoView.setImageResource(R.drawable.nan); // 设置头像
    else if (taxiInfo.gender.equals("女")) this.driverPhotoView.setImageResource(R.drawable.nv);
    int distanceInt = (int) taxiInfo.distance;

    if (taxiInfo.orderType == 5) {
      this.orderDaijiaLayout.setVisibility(View.VISIBLE);
      // String.format without a Locale uses the device default, so the decimal separator follows
      // the user's locale.
      this.daijiaDistanceView.setText(
          "代驾距离: " + String.format("%.2f", Float.valueOf(taxiInfo.daijiaDistance)) + " 公里");
      this.daijiaTimeView.setText("代驾时间: " + taxiInfo.daijiaTime);
      this.daijiaBaseCostView.setText(
          "基本费用: " + String.format("%.2f", Float.valueOf(taxiInfo.daijiaBaseCost)) + " 元");
      this.daijiaWaitCostView.setText(
          "等候费用: " + String.format("%.2f", Float.valueOf(taxiInfo.daijiaWaitCost)) + " 元");
      this.daijiaSendLayout.setVisibility(View.GONE);
      // An existing daijiaOrder is refreshed in place. Otherwise a new one is created, so the
      // daijia cancel button always has an object to read the order number from.
      if (this.daijiaOrder != null) {
        this.daijiaOrder.updateFrom(taxiInfo);
        this.daijiaOrder.setOrderId(taxiInfo.orderId);
        this.daijiaOrder.setDriverTel(taxiInfo.driverTel);
      } else {
        this.daijiaOrder = new DaijiaOrder();
        this.daijiaOrder.setOrderId(taxiInfo.orderId);
        this.daijiaOrder.setDriverTel(taxiInfo.driverTel);
      }

      MarkerOptions options = null;
      Marker tempMarker = null;
      if (tempMarker == null) {
        options = new MarkerOptions();
        options.title(taxiInfo.carNo);
        options.snippet("速度:" + taxiInfo.speed / 1.0);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi_gpsvalid));
      }
      if (tempMarker == null) {
        tempMarker = this.aMap.addMarker(options);
      }

      LatLng tPosition = new LatLng(taxiInfo.latitude, taxiInfo.longitude);
      tempMarker.setPosition(tPosition);
      this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(tPosition, 15f));

      // Swaps the booking cancel and call buttons for their daijia counterparts.
      this.cancelYuyueImage.setVisibility(View.GONE);
      this.callDriverYuyueImage.setVisibility(View.GONE);
      this.cancelDaijiaImage.setVisibility(View.VISIBLE);
      this.callDriverDaijiaImage.setVisibility(View.VISIBLE);
    } else this.orderDaijiaLayout.setVisibility(View.GONE);
  }

  /**
   * Each call starts a new plain thread running GeoConvertThread with the URL and a request-type
   * tag.
   */
  private void requestGeoConvert(String url, int requestType) {
    new Thread(new GeoConvertThread(this, url, requestType)).start();
  }

  /**
   * Draws or updates the single "me" marker and centres the camera on it at zoom 15. Title and
   * snippet are cut to 20 characters plus "...", so a 25-character address shows its first 20
   * characters followed by "...". The marker options are built only once, and later calls change
   * just the snippet. The marker is added only once and then moved. Any exception, for example a
   * null aMap, is swallowed.
   */
  private void showPositionMarkers(String title1, LatLng startPos, String snippet1) {
    try {
      if (snippet1.length() > 20) snippet1 = snippet1.substring(0, 20) + "...";
      if (title1.length() > 20) title1 = title1.substring(0, 20) + "...";
      if (this.myMarkerOptions == null) {
        this.myMarkerOptions = new MarkerOptions();
        this.myMarkerOptions.position(startPos);
        this.myMarkerOptions.title(title1);
        // An empty snippet is not stored when the options are first built, so fillInfoWindow sees
        // a null snippet and hides that line.
        if (!snippet1.equals("")) this.myMarkerOptions.snippet(snippet1);
        this.myMarkerOptions.draggable(true);
        this.myMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_me));
      } else {
        this.myMarkerOptions.snippet(snippet1);
      }
      if (this.myMarker == null) {
        this.myMarker = this.aMap.addMarker(this.myMarkerOptions);
        // The info window opens automatically only when the marker is first added.
        this.myMarker.showInfoWindow();
      } else this.myMarker.setPosition(startPos);

      this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPos, 15f));
    } catch (Exception e) {
    }
  }

  /**
   * Adds one taxi_poi marker for each non-null TaxiOrderInfo in taxiList. The markers build up on
   * the map until the next aMap.clear.
   */
  private void addTaxiMarkers(HashMap currentLoc, ArrayList taxiList) {
    for (int pos = 0; pos < taxiList.size(); pos++) {
      TaxiOrderInfo t = (TaxiOrderInfo) taxiList.get(pos);
      if (t != null) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(t.latitude, t.longitude));
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi_poi));
        this.aMap.addMarker(options);
      }
    }
  }

  /**
   * Redraws the map for a live taxi order. It clears the map, puts the pickup marker at the start
   * stored in ToolsUtil.abObject, adds a fresh car marker at the reported position and zooms to 16
   * on the car. It then fills the driver card. The distance it shows is the one handleAcceptedTaxi
   * computed.
   */
  private void showTaxiLocation(TaxiOrderInfo taxiInfo) {
    if (this.aMap != null) this.aMap.clear();

    showPositionMarkers("上车位置", ToolsUtil.abObject.getStartLatLng(), ToolsUtil.abObject.getStartTitle());

    MarkerOptions options = null;
    Marker tempMarker = null;
    if (tempMarker == null) {
      options = new MarkerOptions();
      options.title(taxiInfo.carNo);
      options.snippet("速度:" + taxiInfo.speed / 1.0);
      options.icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi_gpsvalid));
    }

    if (tempMarker == null) {
      tempMarker = this.aMap.addMarker(options);
    }

    LatLng tPosition = new LatLng(taxiInfo.latitude, taxiInfo.longitude);
    tempMarker.setPosition(tPosition);

    this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(tPosition, 16f));

    this.orderTaxiLayout.setVisibility(View.VISIBLE);
    this.okOrderDisLayout.setVisibility(View.VISIBLE);
    this.cancelOrderImage.setVisibility(View.VISIBLE);
    this.callDriverImage.setVisibility(View.VISIBLE);
    this.shangcheImage.setVisibility(View.VISIBLE);
    this.orderCarView.setText(taxiInfo.carNo);
    this.orderMtypeView.setText(
        new StringBuilder(String.valueOf(taxiInfo.mType))
            .append(" ")
            .append(ToolsUtil.carTypeText(taxiInfo.carType))
            .toString());

    DecimalFormat df = new DecimalFormat("0.00");
    // A distance of 0.3 km or less shows the arrival text, set only the first time after being
    // armed. A larger value, for example 1.234, shows "1.23 公里" and re-arms the flag, so a later
    // approach sets the arrival text again.
    if (taxiInfo.distance <= 0.3) {
      if (!nearbyNotified) {
        nearbyNotified = true;
        this.orderDistanceView.setText("车辆抵达附近!");
      }
    } else {
      nearbyNotified = false;
      this.orderDistanceView.setText(new StringBuilder(String.valueOf(df.format(taxiInfo.distance)))
          .append(" 公里")
          .toString());
    }

    if (taxiInfo.company.equals("")) this.employeeView.setText("公司:未知");
    else this.employeeView.setText("公司:" + taxiInfo.company);

    this.ratingBar.setRating(taxiInfo.rating);

    if (taxiInfo.driverName.equals("")) this.driverInfoView.setText("司机:未知");
    else this.driverInfoView.setText("司机:" + taxiInfo.driverName);

    String strOrderCount = this.driverInfoView.getText().toString();
    DecimalFormat df2 = new DecimalFormat("0.00");

    strOrderCount =
        new StringBuilder(String.valueOf(strOrderCount))
            .append("  订单:")
            .append(taxiInfo.orderCount)
            .append("  好评率:")
            .append(df2.format(taxiInfo.getGoodRate()))
            .append("%")
            .toString();

    this.driverInfoView.setText(strOrderCount);
    this.orderEmpCodeView.setText(taxiInfo.employeeCode);
    if (taxiInfo.gender.equals("男"))
      this.driverPhotoView.setImageResource(R.drawable.nan); // 设置头像
    else if (taxiInfo.gender.equals("女")) this.driverPhotoView.setImageResource(R.drawable.nv);
    int distanceInt = (int) taxiInfo.distance;

    if (taxiInfo.orderType == 5) {
      this.orderDaijiaLayout.setVisibility(View.VISIBLE);
      this.daijiaDistanceView.setText(String.format("%.2f", Float.valueOf(taxiInfo.daijiaDistance)));
      this.daijiaTimeView.setText(taxiInfo.daijiaTime);
      this.daijiaBaseCostView.setText(
          String.format("%.2f", Float.valueOf(taxiInfo.daijiaBaseCost)));
      this.daijiaWaitCostView.setText(
          String.format("%.2f", Float.valueOf(taxiInfo.daijiaWaitCost)));
    } else {
      this.orderDaijiaLayout.setVisibility(View.GONE);
    }

    // Status 14 switches the status line to the boarded text and hides the cancel and boarding
    // buttons.
    if (taxiInfo.orderStatus == 14) {
      this.statusView.setText("您已上车");
      hideOrderButtons();
    }
  }

  /**
   * Index 0 highlights the taxi tab. Any other index highlights the second tab, and the other tab
   * gets the plain background and grey text.
   */
  private void setTabSelected(int idx) {
    if (idx == 0) {
      this.taxiTabView.setBackgroundResource(R.drawable.title_menu_current);
      this.taxiTabView.setTextColor(getResources().getColor(R.color.blue));
      this.yzTaxiTabView.setBackgroundResource(R.drawable.title_menu_bg);
      this.yzTaxiTabView.setTextColor(getResources().getColor(R.color.grey));
    } else {
      this.yzTaxiTabView.setBackgroundResource(R.drawable.title_menu_current);
      this.yzTaxiTabView.setTextColor(getResources().getColor(R.color.blue));
      this.taxiTabView.setBackgroundResource(R.drawable.title_menu_bg);
      this.taxiTabView.setTextColor(getResources().getColor(R.color.grey));
    }
  }

  /**
   * Prepares an accepted taxi for display. It clears the waiting flag, hides the send and booking
   * buttons and records the car number globally. It then stores the rider-to-car distance in
   * taxiInfo.distance, remembers taxiInfo as lastTaxiInfo and posts it with what=1.
   */
  private void handleAcceptedTaxi(TaxiOrderInfo taxiInfo) {
    isWaitingDispatch = false;
    sendOrderLayout.setVisibility(View.GONE);
    cancelYuyueImage.setVisibility(View.GONE);
    callDriverYuyueImage.setVisibility(View.GONE);
    ToolsUtil.carNo = taxiInfo.carNo;

    // A null current location, or one at exactly 0,0, counts as unknown and gives a distance of
    // -1.
    if (ToolsUtil.currentLatLng != null && (ToolsUtil.currentLatLng.latitude != 0 || ToolsUtil.currentLatLng.longitude != 0)) {
      taxiInfo.distance = distanceKm(ToolsUtil.currentLatLng.latitude, ToolsUtil.currentLatLng.longitude, taxiInfo.latitude, taxiInfo.longitude);
    } else {
      taxiInfo.distance = -1;
    }

    if (this.lastTaxiInfo == null) {
      this.lastTaxiInfo = taxiInfo;
      postTaxiMessage(1, taxiInfo);
    } else if (lastTaxiInfo != null) {
      distanceKm(lastTaxiInfo.latitude, lastTaxiInfo.longitude, taxiInfo.latitude, taxiInfo.longitude);
      this.lastTaxiInfo = taxiInfo;
      postTaxiMessage(1, taxiInfo);
    }
  }

  /**
   * Guards the nearby text in showTaxiLocation. It is re-armed whenever the car is further than
   * 0.3 km away.
   */
  private boolean nearbyNotified = false;
  /**
   * Makes sure the accepted-order speech plays at most once per activity instance.
   */
  private boolean assignNotified = false;
  private TaxiOrderInfo lastTaxiInfo = null;

  /**
   * Toggled between 0 and 1 by the img_hecheng button and sent with every taxi, car and booking
   * request.
   */
  private int hechengFlag = 0;
  /**
   * Set by setFeeSelection to 0, 5, 10, 15 or 20. It is sent as a parameter of every request.
   */
  private int feeLevelValue = 0;
  /**
   * Receives the messages this class posts: what 1, 2, 3, 4, 7 and 16. These messages let
   * worker-thread callbacks update views on the main thread.
   */
  Handler uiHandler = new CallTaxiHandler(this);

  private static final int MSG_TEXT = 2;

  /**
   * Posted directly by dispatchByOrderState when orderState is 12.
   */
  private static final int MSG_ORDER_COMPLETE = 7;

  /**
   * Does nothing when no order dialog has been shown yet.
   */
  private void updateDialogProgress(int progress) {
    if (orderDialog != null) {
      orderDialog.setProgress(progress);
    }
  }

  /**
   * Posts the order info with what=4. onTaxiLocation uses it for booking and daijia acceptance and
   * for status 25.
   */
  private void postTaxiArrived(TaxiOrderInfo info) {
    Message message = new Message();
    message.what = 4;
    message.obj = info;
    this.uiHandler.sendMessage(message);
  }

  /**
   * Posts text with what=3. onOrderEvent uses it to forward each event's message.
   */
  private void postStatusText(String text) {
    Message message = new Message();
    message.what = 3;
    message.obj = text;
    this.uiHandler.sendMessage(message);
  }

  /**
   * Selects one of five extra-fee slots and closes the fee picker by hiding the memo row and
   * showing the fee row again. The index maps to feeLevelValue in steps of 5, so idx 3 gives 15.
   * The chosen slot gets a different drawable from the other four. For idx 1 to 4 that drawable is
   * also copied onto xiaofeiImage, while idx 0 restores the plain xiaofei image. An index outside
   * 0 to 4 only switches the layouts.
   */
  private void setFeeSelection(int idx) {
    this.feeMemoLayout.setVisibility(View.GONE);
    this.feeLayout.setVisibility(View.VISIBLE);

    if (idx == 0) {
      this.xfImage1.setImageResource(R.drawable.xf_01);
      this.xfImage2.setImageResource(R.drawable.xf_50);
      this.xfImage3.setImageResource(R.drawable.xf_100);
      this.xfImage4.setImageResource(R.drawable.xf_150);
      this.xfImage5.setImageResource(R.drawable.xf_200);
      this.xiaofeiImage.setImageResource(R.drawable.xiaofei);
      feeLevelValue = 0;
    } else if (idx == 1) {
      this.xfImage1.setImageResource(R.drawable.xf_00);
      this.xfImage2.setImageResource(R.drawable.xf_51);
      this.xfImage3.setImageResource(R.drawable.xf_100);
      this.xfImage4.setImageResource(R.drawable.xf_150);
      this.xfImage5.setImageResource(R.drawable.xf_200);
      this.xiaofeiImage.setImageResource(R.drawable.xf_51);
      feeLevelValue = 5;
    } else if (idx == 2) {
      this.xfImage1.setImageResource(R.drawable.xf_00);
      this.xfImage2.setImageResource(R.drawable.xf_50);
      this.xfImage3.setImageResource(R.drawable.xf_101);
      this.xfImage4.setImageResource(R.drawable.xf_150);
      this.xfImage5.setImageResource(R.drawable.xf_200);
      this.xiaofeiImage.setImageResource(R.drawable.xf_101);
      feeLevelValue = 10;
    } else if (idx == 3) {
      this.xfImage1.setImageResource(R.drawable.xf_00);
      this.xfImage2.setImageResource(R.drawable.xf_50);
      this.xfImage3.setImageResource(R.drawable.xf_100);
      this.xfImage4.setImageResource(R.drawable.xf_151);
      this.xfImage5.setImageResource(R.drawable.xf_200);
      this.xiaofeiImage.setImageResource(R.drawable.xf_151);
      feeLevelValue = 15;
    } else if (idx == 4) {
      this.xfImage1.setImageResource(R.drawable.xf_00);
      this.xfImage2.setImageResource(R.drawable.xf_50);
      this.xfImage3.setImageResource(R.drawable.xf_100);
      this.xfImage4.setImageResource(R.drawable.xf_150);
      this.xfImage5.setImageResource(R.drawable.xf_201);
      this.xiaofeiImage.setImageResource(R.drawable.xf_201);
      feeLevelValue = 20;
    }
  }

  /**
   * Sends the request for the current orderState after clearing any previous order id, both
   * globally and on abObject. Except when orderState is 6, it hides the order card, schedules
   * refreshRunnable, shows the start and destination through config, and then calls
   * sendCallRequest for states 1, 2 and 8 or sendDaijiaCall for state 5. Other states send
   * nothing. State 6 sends a booking built from yuyueOrder instead.
   */
  private void sendOrder() {
    ToolsUtil.currOrderId = 0;
    Log.i("xtxbtaxiapp21", "10:ToolsUtil.currOrderId=" + ToolsUtil.currOrderId);
    ToolsUtil.abObject.setOrderId(0);

    if (orderState != 6) {
      this.orderTaxiLayout.setVisibility(View.GONE);
      this.okOrderDisLayout.setVisibility(View.GONE);
      this.handler.postDelayed(this.refreshRunnable, 1000L);
      // config is the OrderPresenter created in onCreate, so it is normally already set here.
      if (this.config != null) {
        this.config.showStart(
            ToolsUtil.abObject.getStartTitle(),
            ToolsUtil.abObject.getStartPoint().getLongitude(),
            ToolsUtil.abObject.getStartPoint().getLatitude());
        if (destInfo != null) {
          this.config.showDestination(destInfo.getAddress(), destInfo.getLatitude(), destInfo.getLongitude());
        }
      }

      if (orderState == 1 || orderState == 2 || orderState == 8) {
        sendCallRequest();
      } else if (orderState == 5) {
        // For state 5, sendDaijiaCall sends a request for the single car whose number
        // loadTaxiFromIntent read from "selectcarno".
        sendDaijiaCall();
      }
      isOrderActive = false;
    } else {
      // yuyueOrder was filled by loadYuyueFromIntent during dispatchByOrderState for state 6.
      // (int) callFee drops the fraction, so 2.9 becomes 2.
      currentOrderNo = ToolsUtil.intO;
      this.handler.postDelayed(this.refreshRunnable, 1000L);
      this.appData.attach(this);
      this.appData.requestYuyue(
          ToolsUtil.phone,
          this.yuyueOrder.getLongitude(),
          this.yuyueOrder.getLatitude(),
          this.yuyueOrder.getAddress(),
          this.yuyueOrder.getDestAddress(),
          this.yuyueOrder.getOrderTime(),
          3000,
          this.yuyueOrder.getDestLongitude(),
          this.yuyueOrder.getDestLatitude(),
          (int) ToolsUtil.callFee,
          this.feeLevelValue,
          this.hechengFlag);
      Log.i("callfree", "callfree=" + this.feeLevelValue);
    }
    isSearching = true;
    sendOrderLayout.setVisibility(View.GONE);
  }

  /**
   * Clears both global order ids before finishing, so any late onTaxiLocation reply fails the
   * heartorderid check. This method does not stop the poll threads; onDestroy does.
   */
  final void closeActivity() {
    ToolsUtil.heartorderid = 0;
    ToolsUtil.currOrderId = 0;

    finish();
  }

  /**
   * Stops the taxi poll thread first, so it does not keep polling a cancelled order while the
   * activity finishes.
   */
  final void cancelAndClose() {
    if (taxiPollThread != null) {
      taxiPollThread.running = false;
    }
    closeActivity();
  }

  /**
   * Fetches the map the first time, makes this activity its info-window adapter and branches on
   * orderState. States 1, 5 and 8 load a new call from the intent, and 6 loads a booking. States
   * 3, 7 and 11 query an existing order by id, or by phone when the id is not positive. States 12
   * and 22 post a UI message. State 21 loads a daijia order and starts the price lookup.
   */
  private void dispatchByOrderState() {
    if (aMap == null) {
      aMap = mapView.getMap();
    }
    aMap.setInfoWindowAdapter(this);

    if (orderState == 1) {
      // State 1 also zeroes heartorderid, so no tracking reply is acted on until a new order id is
      // set.
      loadTaxiFromIntent();
      ToolsUtil.heartorderid = 0;
    } else if (orderState == 8 || orderState == 5) {
      loadTaxiFromIntent();
    } else if (orderState == 3) {
      // An empty stringU means the loading dialog must be closed by a later status reply, so the
      // waiting flag is set.
      if (ToolsUtil.stringU.equals("")) {
        isWaitingDispatch = true;
      }
      ToolsUtil.flagL2 = true;
      // Assumes the intent has extras. An order id of 0 or less falls back to a query by phone
      // number.
      orderId = getIntent().getExtras().getInt("qorderid");
      ToolsUtil.currOrderId = orderId;
      Log.i("xtxbtaxiapp21", "2:ToolsUtil.currOrderId=" + ToolsUtil.currOrderId);
      ToolsUtil.heartorderid = ToolsUtil.currOrderId;
      Log.i(
          "xtxbtaxiapp",
          "queryorderstate == 3:ToolsUtil.heartorderid="
              + String.valueOf(ToolsUtil.heartorderid));

      sendOrderLayout.setVisibility(View.GONE);
      this.appData.attach(this);
      if (orderId > 0) {
        this.appData.queryOrder(orderId);
      } else {
        this.appData.queryOrderByPhone(ToolsUtil.phone);
      }
    } else if (orderState == 7) {
      orderId = getIntent().getExtras().getInt("qorderid");
      ToolsUtil.currOrderId = orderId;
      Log.i("xtxbtaxiapp21", "3:ToolsUtil.currOrderId=" + ToolsUtil.currOrderId);
      ToolsUtil.heartorderid = orderId;
      // The booking passed in by the caller is kept so fillInfoWindow can show its order time.
      yuyueOrder = (YuyueOrder) getIntent().getExtras().getSerializable("yuyueorder");
      this.appData.attach(this);
      if (orderId > 0) {
        this.appData.queryOrder(orderId);
      } else {
        this.appData.queryOrderByPhone(ToolsUtil.phone);
      }
    } else if (orderState == 22) {
      // State 22 does not query here. It shows a spinner, which onTaxiLocation dismisses once a
      // matching reply arrives, and posts what=16.
      showProgressDialog("正在加载...");
      if (ToolsUtil.stringU.equals("")) {
        isWaitingDispatch = true;
      }
      ToolsUtil.flagL2 = true;
      orderId = getIntent().getExtras().getInt("qorderid");
      ToolsUtil.currOrderId = orderId;
      Log.i("xtxbtaxiapp21", "4:ToolsUtil.currOrderId=" + ToolsUtil.currOrderId);
      ToolsUtil.heartorderid = ToolsUtil.currOrderId;
      Log.i(
          "xtxbtaxiapp",
          "queryorderstate == 22:ToolsUtil.heartorderid="
              + String.valueOf(ToolsUtil.heartorderid));

      Message message = new Message();
      message.what = 16;
      uiHandler.sendMessage(message);
    } else if (orderState == 6) {
      loadYuyueFromIntent();
    } else if (orderState == 11) {
      if (ToolsUtil.stringU.equals("")) {
        isWaitingDispatch = true;
      }
      ToolsUtil.flagL2 = true;
      // counterJ holds the order id that onTaxiLocation stored when a car accepted an order.
      orderId = ToolsUtil.counterJ;
      sendOrderLayout.setVisibility(View.GONE);
      this.appData.attach(this);
      if (orderId > 0) {
        this.appData.queryOrder(orderId);
      } else {
        this.appData.queryOrderByPhone(ToolsUtil.phone);
      }
    } else if (orderState == 12) {
      Message message = new Message();
      message.what = MSG_ORDER_COMPLETE;
      uiHandler.sendMessage(message);
    } else if (orderState == 21) {
      // Both global ids are cleared because no order exists yet. The spinner is dismissed by
      // onPriceUpdate once the price arrives.
      ToolsUtil.currOrderId = 0;
      Log.i("xtxbtaxiapp21", "4:ToolsUtil.currOrderId=" + ToolsUtil.currOrderId);
      ToolsUtil.heartorderid = 0;
      this.showProgressDialog("正在计算代驾费用，请稍候...");
      DaijiaOrder order = (DaijiaOrder) getIntent().getSerializableExtra("daijiaobj");
      if (order != null) {
        daijiaOrder = order;
        loadDaijiaOrder();
      }
    }
  }

  // 处理代驾单数据
  private void loadDaijiaOrder() {
    // Shows the start marker and switches the bottom bar to the daijia send button. It builds a
    // two-point route from daijiaOrder and sends it to the Baidu geoconv service on a worker
    // thread with tag 11. Any exception here shows a toast and closes the screen.
    try {
      showPositionMarkers(
          "开始位置:" + daijiaOrder.getStartAddress(),
          new LatLng(daijiaOrder.getStartLatitude(), daijiaOrder.getStartLongitude()),
          new StringBuilder().append("结束位置:").append(daijiaOrder.getEndAddress()).toString());

      sendOrderLayout.setVisibility(View.GONE);
      daijiaSendLayout.setVisibility(View.VISIBLE);
      titleView.setText("呼叫代驾");

      // These placeholders stay parseable by sendDaijiaOrder's Double.valueOf and Float.valueOf.
      // If the order is sent before the price arrives, the price and distance go out as 0.
      distanceValueView.setText("0.0");
      daijiaMoneyView.setText("0.0");

      routePoints = new RoutePoint[2];
      RoutePoint startPoint = new RoutePoint();
      RoutePoint toPoint = new RoutePoint();

      routePoints[0] = startPoint;
      routePoints[0].setLatitude(daijiaOrder.getStartLatitude());
      routePoints[0].setLongitude(daijiaOrder.getStartLongitude());

      toPoint.setLatitude(daijiaOrder.getEndLatitude());
      toPoint.setLongitude(daijiaOrder.getEndLongitude());
      routePoints[1] = toPoint;

      // 通过百度坐标转换接口转换起止点坐标
      String locs =
          String.format(
              Locale.getDefault(),
              "http://api.map.baidu.com/geoconv/v1/?coords=%s"
                  + "&from=3&to=5&ak=YOUR_BAIDU_AK",
              ToolsUtil.formatLocations(routePoints));

      requestGeoConvert(locs, 11);
    } catch (Exception e) {
      ToolsUtil.showToast(this, "获取价格失败，请重新提交");
      closeActivity();
    }
  }

  /**
   * Rebuilds a booking from intent extras and draws its pickup marker. getDouble returns 0.0 for a
   * missing key. Any exception is swallowed, which leaves yuyueOrder partly filled but not null.
   */
  private void loadYuyueFromIntent() {
    try {
      ToolsUtil.currOrderId = 0;
      Log.i("xtxbtaxiapp21", "6:ToolsUtil.currOrderId=" + ToolsUtil.currOrderId);
      yuyueOrder = new YuyueOrder();
      String address = getIntent().getExtras().getString("Address");
      String dest = getIntent().getExtras().getString("dest");
      String ordertime = getIntent().getExtras().getString("ordertime");
      yuyueOrder.setAddress(address);
      yuyueOrder.setDestAddress(dest);
      yuyueOrder.setOrderTime(ordertime);

      double longitude = getIntent().getExtras().getDouble("longitude");
      double latitude = getIntent().getExtras().getDouble("latitude");
      double desLatitude = getIntent().getExtras().getDouble("desLatitude");
      double desLongitude = getIntent().getExtras().getDouble("desLongitude");
      yuyueOrder.setLongitude(longitude);
      yuyueOrder.setLatitude(latitude);
      yuyueOrder.setDestLatitude(desLatitude);
      yuyueOrder.setDestLongitude(desLongitude);

      showPositionMarkers(
          "上车位置:" + address,
          new LatLng(latitude, longitude),
          new StringBuilder("下车位置:").append(dest).toString());
    } catch (Exception e) {
    }
  }

  /**
   * Stores the pickup from the intent in the shared ToolsUtil.abObject, which sendCallRequest,
   * sendDaijiaCall and showTaxiLocation read later. The keys "longtitude" and "deslongtitude" must
   * be spelled exactly as the sender wrote them. With no "desadd" extra, the carpool button is
   * hidden but destInfo is still created with an empty address and 0,0, so the request methods
   * take their destInfo branch.
   */
  private void loadTaxiFromIntent() {
    String address = (String) getIntent().getExtras().get("title");
    double latitude = getIntent().getExtras().getDouble("latitude");
    double longitude = getIntent().getExtras().getDouble("longtitude");
    ToolsUtil.abObject.setStartTitle(address);
    ToolsUtil.abObject.setStartPoint(new LatLonPoint(latitude, longitude));
    ToolsUtil.abObject.setStartLatLng(new LatLng(latitude, longitude));

    String desAddr = "";
    double d_longitude = 0.0;
    double d_latitud = 0.0;
    try {
      desAddr = (String) getIntent().getExtras().get("desadd");
      if (desAddr == null) {
        desAddr = "";
        hechengImage.setVisibility(View.GONE);
      }
      d_longitude = getIntent().getExtras().getDouble("deslongtitude");
      d_latitud = getIntent().getExtras().getDouble("deslatitude");
      ToolsUtil.abObject.setDestAddress(desAddr);
      ToolsUtil.abObject.setDestPoint(new LatLonPoint(d_latitud, d_longitude));
      ToolsUtil.abObject.setDestLatLng(new LatLng(d_latitud, d_longitude));

      destInfo = new DestInfo();
      destInfo.setLatitude(d_latitud);
      destInfo.setLongitude(d_longitude);
      destInfo.setName(desAddr);
      destInfo.setAddress(desAddr);
    } catch (Exception e) {
    }

    if (desAddr != null && (!desAddr.equals(""))) {
      showPositionMarkers(
          "上车位置:" + ToolsUtil.abObject.getStartTitle(),
          ToolsUtil.abObject.getStartLatLng(),
          new StringBuilder("下车位置:").append(desAddr).toString());
    } else {
      showPositionMarkers(
          "上车位置:" + ToolsUtil.abObject.getStartTitle(), ToolsUtil.abObject.getStartLatLng(), "");
    }

    // Only state 5 calls one chosen car. Its number is shown on the send button, for example
    // "呼叫[A12345]".
    if (orderState == 5) {
      this.selectedCarNo = (String) getIntent().getExtras().get("selectcarno");

      this.sendOrderButton.setText("呼叫[" + this.selectedCarNo + "]");
    }
  }

  /**
   * Hides every cancel button and the boarding button but leaves the call buttons.
   */
  private void hideOrderButtons() {
    cancelOrderImage.setVisibility(View.GONE);
    cancelDaijiaImage.setVisibility(View.GONE);
    cancelYuyueImage.setVisibility(View.GONE);
    shangcheImage.setVisibility(View.GONE);
  }

  /**
   * Submits the daijia order with a fixed radius of 3000 and order type 3. Price and distance are
   * parsed back from the two text views that onPriceUpdate filled with Locale.US formatting, so
   * the decimal point stays a '.' that Double.valueOf accepts.
   */
  private void sendDaijiaOrder() {
    ToolsUtil.currOrderId = 0;
    Log.i("xtxbtaxiapp21", "9:ToolsUtil.currOrderId=" + ToolsUtil.currOrderId);
    ToolsUtil.abObject.setOrderId(0);

    this.handler.postDelayed(this.refreshRunnable, 1000L);

    DaijiaRequest daijiaRequest = new DaijiaRequest();

    daijiaRequest.setStartLongitude(daijiaOrder.getStartLongitude());
    daijiaRequest.setStartLatitude(daijiaOrder.getStartLatitude());
    daijiaRequest.setStartAddress(daijiaOrder.getStartAddress());
    daijiaRequest.setPhone(ToolsUtil.phone);
    daijiaRequest.setRadius(3000);
    daijiaRequest.setEndAddress(daijiaOrder.getEndAddress());
    daijiaRequest.setOrderTime(daijiaOrder.getOrderTime());
    daijiaRequest.setEndLongitude(daijiaOrder.getEndLongitude());
    daijiaRequest.setEndLatitude(daijiaOrder.getEndLatitude());
    daijiaRequest.setPrice(Double.valueOf(this.daijiaMoneyView.getText().toString()).doubleValue());
    daijiaRequest.setOrderType((byte) 3);
    daijiaRequest.setDistance(Float.valueOf(this.distanceValueView.getText().toString()).floatValue());

    this.appData.submitDaijia(daijiaRequest);

    isSearching = true;
  }

  /**
   * Asks for any taxi around the pickup in abObject, using 6000 in the radius position and the
   * truncated call fee. The two branches differ only in the destination address and coordinates.
   */
  protected void sendCallRequest() {
    this.appData.attach(this);

    if (this.destInfo != null) {
      this.appData.requestTaxi(
          ToolsUtil.phone,
          ToolsUtil.abObject.getStartPoint().getLongitude(),
          ToolsUtil.abObject.getStartPoint().getLatitude(),
          ToolsUtil.abObject.getStartTitle(),
          6000,
          (int) ToolsUtil.callFee,
          this.destInfo.getAddress(),
          this.destInfo.getLongitude(),
          this.destInfo.getLatitude(),
          this.feeLevelValue,
          this.hechengFlag);

      Log.i("callfree", "callfree=" + this.feeLevelValue);
    } else {
      this.appData.requestTaxi(
          ToolsUtil.phone,
          ToolsUtil.abObject.getStartPoint().getLongitude(),
          ToolsUtil.abObject.getStartPoint().getLatitude(),
          ToolsUtil.abObject.getStartTitle(),
          6000,
          (int) ToolsUtil.callFee,
          "",
          0.0D,
          0.0D,
          this.feeLevelValue,
          this.hechengFlag);

      Log.i("xtxbtaxi20150819", "postMyLocationAndAddress");
      Log.i("callfree", "callfree=" + this.feeLevelValue);
    }
  }

  /**
   * Cancels by the given id, unlike cancelOrderRequest, which uses the global currOrderId or falls
   * back to the phone number.
   */
  public void cancelOrderById(int orderId) {
    this.appData.cancelOrder(orderId);
    Log.i("xtxbtaxiapp", "quxiaoOrder2,orderid:" + orderId);
  }

  /**
   * Hides the order card, clears the map and opens a RateDialog for orderStatus. The confirm
   * listener carries orderId, so rating happens later through RateConfirmListener.
   */
  public void showRateDialog(int orderId, int orderStatus) {
    this.orderTaxiLayout.setVisibility(View.GONE);
    this.okOrderDisLayout.setVisibility(View.GONE);
    this.aMap.clear();
    RateDialog rateDialog = new RateDialog(this, orderStatus);

    rateDialog.setPositive("现在评价", new RateConfirmListener(this, orderId, rateDialog));
    rateDialog.setNegative("以后再说", new RateCancelListener(this));
    rateDialog.create().show();
  }

  /**
   * Fills the custom popup for any marker. The title is red at size 15, which overrides the 12 set
   * in getInfoContents. The snippet is blue at size 16, or hidden when it is null. The memo line
   * shows the booking time for state 7, the daijia label for 21, keeps the layout text for 6 and
   * the realtime label otherwise. The call-fee line appears only outside state 21 and only when
   * callFee is above 0.
   */
  public void fillInfoWindow(Marker marker, View view) {
    String title = marker.getTitle();
    TextView titleUi = (TextView) view.findViewById(R.id.title);
    if (title != null) {
      SpannableString titleText = new SpannableString(title);
      titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
      titleUi.setTextSize(15);
      titleUi.setText(titleText);

    } else {
      titleUi.setText("");
    }
    String snippet = marker.getSnippet();
    TextView snippetUi = (TextView) view.findViewById(R.id.snippet);
    if (snippet != null) {
      SpannableString snippetText = new SpannableString(snippet);
      snippetText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, snippetText.length(), 0);
      snippetUi.setTextSize(16);
      snippetUi.setText(snippetText);
    } else {
      snippetUi.setText("");
      snippetUi.setVisibility(View.GONE);
    }

    final TextView explainMemo = (TextView) view.findViewById(R.id.txt_memo);

    if (orderState == 7) {
      if (this.yuyueOrder != null)
        explainMemo.setText("订单时间:" + this.yuyueOrder.getOrderTime());
    } else if ((orderState == 6) || (orderState == 21)) {
      if (this.orderState == 21) {
        explainMemo.setText("代驾订单");
      }
    } else {
      explainMemo.setText("实时订单");
    }

    final TextView explainFree = (TextView) view.findViewById(R.id.txt_callfree);
    if (orderState != 21) {
      if (ToolsUtil.callFee > 0.0F)
        explainFree.setText("电召费:" + ToolsUtil.callFee + " 元");
      else explainFree.setVisibility(View.GONE);
    } else {
      explainFree.setVisibility(View.GONE);
    }
  }

  /**
   * Events can arrive off the main thread, so the text goes through uiHandler with what=3.
   */
  public void onOrderEvent(OrderEvent event) {
    postStatusText(event.getMessage());
  }

  /**
   * Handles the reply to a booking request. Failure shows the server message and closes. Success
   * copies the new order id onto yuyueOrder and into currOrderId and opens the progress dialog.
   * yuyueOrder must already exist, as it does for state 6.
   */
  public void onOrderResult(OrderResult result) {
    this.orderResult = result;
    if (!this.orderResult.isSuccess()) {
      ToolsUtil.showToast(this, this.orderResult.getMessage());
      dismissLoading();
      closeActivity();
    } else {
      this.yuyueOrder.setOrderId(this.orderResult.getOrderId());
      ToolsUtil.currOrderId = this.yuyueOrder.getOrderId();
      Log.i("xtxbtaxiapp21", "1:ToolsUtil.currOrderId=" + ToolsUtil.currOrderId);
      showLoadingDialog("正在预约，请稍候...");
      if (ToolsUtil.stringU.equals("")) isWaitingDispatch = true;
    }
  }

  /**
   * Handles the reply to a taxi or single-car call. Success stores the order id on abObject, not
   * in currOrderId, and opens the progress dialog until status polling reports back.
   */
  public void onAssignResult(TaxiOrderInfo taxiInfo, ResultCode resultCode) {
    if (!taxiInfo.success) {
      ToolsUtil.showToast(this, taxiInfo.message);
      dismissLoading();
      closeActivity();
    } else {
      ToolsUtil.abObject.setOrderId(taxiInfo.orderId);
      showLoadingDialog("正在点召，请稍候...");
      if (ToolsUtil.stringU.equals("")) isWaitingDispatch = true;
    }
  }

  /**
   * Shows the daijia distance and price with two decimals in Locale.US, so 12.5 becomes "12.50".
   * The finally block dismisses the spinner even when formatting throws, because the return inside
   * the catch still runs finally.
   */
  public void onPriceUpdate(PriceInfo priceInfo) {
    try {
      this.distanceValueView.setText(String.format(Locale.US, "%.2f", Float.valueOf(priceInfo.getDistance())));
      this.daijiaMoneyView.setText(String.format(Locale.US, "%.2f", Float.valueOf(priceInfo.getPrice())));
    } catch (Exception e) {
      return;
    } finally {
      dismissProgressDialog();
    }
  }

  /**
   * Boarding updates the title and status and hides the boarding button. The server message is
   * shown in every case.
   */
  public void onStatusUpdate(StatusInfo statusInfo) {
    if (statusInfo.isBoarded()) {
      this.shangcheImage.setVisibility(View.GONE);
      this.statusView.setText("您已上车");
      this.titleView.setText("订单执行中...");
    }
    ToolsUtil.showToast(this, statusInfo.getMessage());
  }

  /**
   * A failed result only shows a toast. Otherwise the nearby taxis are added to the map.
   */
  public void onMapDataResult(ResultCode resultCode, HashMap currentTaxiLocation,
      ArrayList diffTaxiList) {
    if (resultCode == ResultCode.jrFailed) {
      ToolsUtil.showToast(this, "网络通讯故障，数据发送失败，请稍后重新尝试!");
    } else {
      addTaxiMarkers(currentTaxiLocation, diffTaxiList);
    }
  }

  /**
   * Hides the marker popup and the send bar, then opens a new OrderDialog starting at the global
   * progress value ToolsUtil.intO. The dialog gets this activity as its listener.
   */
  protected void showLoadingDialog(String message) {
    if (myMarker != null) {
      myMarker.hideInfoWindow();
    }
    sendOrderLayout.setVisibility(View.GONE);
    currentOrderNo = ToolsUtil.intO;
    orderDialog = new OrderDialog(this, R.style.order_common_dialog);
    orderDialog.setMessage(message);
    orderDialog.setProgress(currentOrderNo);
    orderDialog.listener = this;
    orderDialog.show();
  }

  /**
   * The action code is passed to DialogOkListener. The daijia cancel button passes 2.
   */
  public void showConfirmDialog(String message, String title, int action) {
    ConfirmDialog confirmDialog = new ConfirmDialog(this);
    confirmDialog.setMessage(message);
    confirmDialog.setTitle(title);
    confirmDialog.setPositive("确认", new DialogOkListener(this, action));
    confirmDialog.setNegative("放弃", new DialogCancelListener((this)));
    confirmDialog.create().show();
  }

  /**
   * On failure, a message containing "对不起" ends the order and closes the screen. If that message
   * also contains "成功叫车" after its first character, orderListener is told a call was placed. On
   * success, the screen waits for dispatch behind the progress dialog.
   */
  public void onCancelResult(String strResult, boolean res, ResultCode resultCode) {
    if (!res) {
      ToolsUtil.showToast(this, strResult);
      dismissLoading();
      if (strResult.indexOf("对不起") >= 0) {
        isWaitingDispatch = false;
        isOrderActive = false;
        cancelAndClose();
        if (strResult.indexOf("成功叫车") > 0 && this.orderListener != null) {
          this.orderListener.onOrderCalled();
        }
      }
    } else {
      if (ToolsUtil.stringU.equals("")) {
        isWaitingDispatch = true;
      }
      showLoadingDialog("正在处理，请稍候...");
    }
  }

  /**
   * A network failure only shows a toast. A confirmed cancel clears the flags, hides the card,
   * clears the map and closes. A refused cancel shows the message again.
   */
  public void onCancelResponse(boolean result, String strResult, ResultCode resultCode) {
    if (resultCode == ResultCode.jrFailed) {
      ToolsUtil.showToast(this, "网络故障，请稍后重试");
    } else {
      ToolsUtil.showToast(this, strResult);
      if (result) {
        this.isWaitingDispatch = false;
        this.isOrderActive = false;

        this.orderTaxiLayout.setVisibility(View.GONE);
        this.okOrderDisLayout.setVisibility(View.GONE);
        this.aMap.clear();

        cancelAndClose();
      } else {
        ToolsUtil.showToast(this, strResult);
      }
    }
  }

  /**
   * Calls one chosen car by selectedCarNo from the pickup in abObject. feeLevelValue is passed in
   * two argument positions. Without a destination, an empty address and 0,0 are sent.
   */
  protected void sendDaijiaCall() {
    this.appData.attach(this);

    if (this.destInfo == null) {
      this.appData.requestSelectedCar(
          ToolsUtil.phone,
          ToolsUtil.abObject.getStartPoint().getLongitude(),
          ToolsUtil.abObject.getStartPoint().getLatitude(),
          ToolsUtil.abObject.getStartTitle(),
          this.selectedCarNo,
          this.feeLevelValue,
          "",
          0.0D,
          0.0D,
          feeLevelValue,
          this.hechengFlag);
    } else {
      this.appData.requestSelectedCar(
          ToolsUtil.phone,
          ToolsUtil.abObject.getStartPoint().getLongitude(),
          ToolsUtil.abObject.getStartPoint().getLatitude(),
          ToolsUtil.abObject.getStartTitle(),
          this.selectedCarNo,
          this.feeLevelValue,
          this.destInfo.getAddress(),
          this.destInfo.getLongitude(),
          this.destInfo.getLatitude(),
          this.feeLevelValue,
          this.hechengFlag);
    }
    Log.i("callfree", "callfree=" + this.feeLevelValue);
  }

  /**
   * The order type (0 from the taxi cancel button, 1 from the booking one) goes to
   * CancelYuyueListener, which acts on confirmation.
   */
  public void showCancelConfirm(int orderType) {
    CancelConfirmDialog cancelDialog = new CancelConfirmDialog(this);
    cancelDialog.setPositive("确认", new CancelYuyueListener(this, orderType));
    cancelDialog.setNegative("放弃", new CancelNoListener(this));
    cancelDialog.create().show();
  }

  /**
   * Processes each status reply for the tracked order. The driver phone is saved before the order
   * check, so even ignored replies update it.
   */
  public void onTaxiLocation(TaxiOrderInfo currentTaxiLocation, ResultCode resultCode) {
    driverTel = currentTaxiLocation.driverTel;
    Log.i(
        "xtxbtaxiapp",
        "currentTaxiLocation.orderstate = "
            + currentTaxiLocation.orderStatus
            + ";queryorderstate="
            + orderState
            + ";currentTaxiLocation.orderId="
            + currentTaxiLocation.orderId
            + ";ToolsUtil.heartorderid="
            + ToolsUtil.heartorderid
            + ";currDriverTelString="
            + this.driverTel);
    // Replies for any other order are ignored. So is everything while heartorderid is 0 after
    // onStop or closeActivity, unless the reply's own orderId is also 0.
    if (currentTaxiLocation.orderId != ToolsUtil.heartorderid) {
      // disregard
    } else {
      dismissProgressDialog();
      // A network failure hides the order card and keeps the screen open, so the next poll can try
      // again.
      if (resultCode == ResultCode.jrFailed) {
        dismissLoading();
        this.orderTaxiLayout.setVisibility(View.GONE);
        this.okOrderDisLayout.setVisibility(View.GONE);
        ToolsUtil.showToast(this, "网络通讯故障，数据发送失败，请稍后重新尝试!");
      } else if (currentTaxiLocation.success) {
        // These statuses close the loading dialog only while the screen is waiting for dispatch.
        // Processing then continues with the checks below.
        if ((currentTaxiLocation.orderStatus == 0)
            || (currentTaxiLocation.orderStatus == 4)
            || (currentTaxiLocation.orderStatus == 6)
            || (currentTaxiLocation.orderStatus == 7)
            || (currentTaxiLocation.orderStatus == 10)) {
          Log.i(
              "xtxbtaxiapp",
              "MapTaxiGetTaxiLocation 1:ToolsUtil.heartorderid="
                  + String.valueOf(ToolsUtil.heartorderid));
          if (isWaitingDispatch) {
            dismissLoading();
          }
        }
        // The shared abObject always records the latest status for other screens.
        ToolsUtil.abObject.setOrderStatus(currentTaxiLocation.orderStatus);

        // Status 5 or 14 means a car or driver has the order, and counterJ keeps the id for a
        // later state 11 query. For bookings (states 6 and 7), polling stops and heartorderid is
        // zeroed, so later replies are ignored. For daijia (states 21 and 22), polling stops but
        // tracking continues. Other states start live tracking through handleAcceptedTaxi, but
        // only once currOrderId is positive.
        if ((currentTaxiLocation.orderStatus == 5)
            || (currentTaxiLocation.orderStatus == 14)) {
          dismissLoading();
          this.isWaitingDispatch = false;
          ToolsUtil.counterJ = ToolsUtil.currOrderId;
          if ((orderState == 7) || (orderState == 6)) {
            this.taxiPollThread.running = false;
            ToolsUtil.flagL2 = false;
            ToolsUtil.heartorderid = 0;
            postTaxiArrived(currentTaxiLocation);
            if (!this.assignNotified) {
              this.assignNotified = true;
              // Speech plays only when the global flagAd is set, and at most once because of
              // assignNotified.
              if (ToolsUtil.flagAd) Tts.speak("预约车辆抢单成功!");
            }
          } else if ((orderState == 21) || (orderState == 22)) {
            this.taxiPollThread.running = false;
            ToolsUtil.flagL2 = false;
            postTaxiArrived(currentTaxiLocation);
            if (!this.assignNotified) {
              this.assignNotified = true;
              if (ToolsUtil.flagAd) Tts.speak("代驾司机抢单成功!");
            }
          } else if ((orderState != 6) || (orderState != 21)) {
            if (ToolsUtil.currOrderId > 0) {
              isOrderActive = true;
              ToolsUtil.flagG = true;
              ToolsUtil.flagL2 = true;
              handleAcceptedTaxi(currentTaxiLocation);

              if (!this.assignNotified) {
                this.assignNotified = true;
                if ((ToolsUtil.flagAd)
                    && (currentTaxiLocation.orderStatus == 5)) {
                  Tts.speak("车辆抢单成功!");
                }
              }
            }
          }
        } else if ((currentTaxiLocation.orderStatus == 6)
            || (currentTaxiLocation.orderStatus == 7)) {
          if ((ToolsUtil.flagAd) && (ToolsUtil.heartorderid > 0)) {
            Tts.speak("您当前的订单被取消!");
          }
          ToolsUtil.counterJ = 0;
          Log.i("xtxbtaxiapp21", "7:ToolsUtil.currOrderId=" + ToolsUtil.currOrderId);
          closeActivity();
        } else if ((currentTaxiLocation.orderStatus == 25)) {
          this.taxiPollThread.running = false;
          ToolsUtil.flagL2 = false;
          postTaxiArrived(currentTaxiLocation);
        } else {
          // Statuses 8 and 9 finish the order. If an order id is known, AppriseActivity opens with
          // it. All global ids are then zeroed and this screen finishes.
          if ((currentTaxiLocation.orderStatus == 9)
              || (currentTaxiLocation.orderStatus == 8)) {
            try {
              int currentOrderId = ToolsUtil.currOrderId;
              Log.i(
                  "xtxbtaxiapp",
                  "MapTaxiGetTaxiLocation 1:ToolsUtil.heartorderid="
                      + String.valueOf(ToolsUtil.heartorderid));
              if (isWaitingDispatch) {
                dismissLoading();
              }
              dismissLoading();
              isOrderActive = false;
              ToolsUtil.flagG = false;
              if (ToolsUtil.currOrderId > 0) {
                Intent intent = new Intent(CallTaxiActivity.this, AppriseActivity.class);
                intent.putExtra("orderid", ToolsUtil.currOrderId);
                startActivity(intent);
              }
              ToolsUtil.heartorderid = 0;
              ToolsUtil.counterJ = 0;
              ToolsUtil.currOrderId = 0;
              Log.i("xtxbtaxiapp21", "8:ToolsUtil.currOrderId=" + ToolsUtil.currOrderId);
              finish();
            } catch (Exception e) {
            }
          } else if ((currentTaxiLocation.orderStatus == 1)) {
          } else if ((currentTaxiLocation.orderStatus == 2)
              || (currentTaxiLocation.orderStatus == 99)) {
            Log.i(
                "xtxbtaxiapp",
                "MapTaxiGetTaxiLocation 2:ToolsUtil.heartorderid="
                    + String.valueOf(ToolsUtil.heartorderid));
          } else if (currentTaxiLocation.orderStatus == 14) {
            this.statusView.setText("您已上车");
            hideOrderButtons();
          } else if (ToolsUtil.heartorderid == currentTaxiLocation.orderId) {
            dismissLoading();
            isOrderActive = false;
            isWaitingDispatch = false;

            String msg = "";
            if (currentTaxiLocation.orderStatus == 6) msg = "中心取消订单";
            else if (currentTaxiLocation.orderStatus == 7) msg = "司机取消订单";
            else if (currentTaxiLocation.orderStatus == 10) msg = "搜索无车";
            else if (currentTaxiLocation.orderStatus == 0) msg = "无车抢单";
            postTextMessage(MSG_TEXT, msg);

            closeActivity();
          }
        }
      }
    }
  }

  public void showToast(String message) {
    ToolsUtil.showToast(this, message);
  }

  /**
   * Only re-queries the current order by id, and does nothing when no id is set.
   */
  public void cancelCurrentOrder() {
    if (ToolsUtil.currOrderId > 0) this.appData.queryOrder(ToolsUtil.currOrderId);
  }

  /**
   * Safe to call repeatedly or before any dialog exists. It always clears isSearching.
   */
  protected void dismissLoading() {
    if (orderDialog != null) {
      orderDialog.dismiss();
    }
    isSearching = false;
  }

  /**
   * With no known order id, cancellation falls back to the rider's phone number.
   */
  public void cancelOrderRequest() {
    Log.i("xtxbtaxiapp", "quxiaoOrder1,orderid:" + ToolsUtil.currOrderId);
    if (ToolsUtil.currOrderId > 0) this.appData.cancelOrder(ToolsUtil.currOrderId);
    else this.appData.cancelByPhone(ToolsUtil.phone);
  }

  /**
   * Inflates the popup layout, hides the badge and address lines, and lets fillInfoWindow set the
   * text. If anything throws, the view built so far, or null, is returned.
   */
  @Override
  public View getInfoContents(Marker marker) {
    View infoContent=null;
    try{
      infoContent= getLayoutInflater().inflate(
            R.layout.custom_info_window, null);
      ImageView ball = (ImageView) infoContent.findViewById(R.id.badge);
      ball.setVisibility(View.GONE);
      TextView showMemo = (TextView) infoContent.findViewById(R.id.txt_myadd);
      showMemo.setVisibility(View.GONE);
      TextView title = (TextView) infoContent.findViewById(R.id.title);
      title.setTextSize(12);
      fillInfoWindow(marker, infoContent);
      }
      catch(Exception e){}

    return infoContent;
  }

  /**
   * Returning null leaves the popup frame to the map, which then asks getInfoContents for the
   * body.
   */
  @Override
  public View getInfoWindow(Marker marker) {
    return null;
  }

  /**
   * The three call buttons dial driverTel with ACTION_CALL, which needs the phone-call permission.
   * The booking cancel is refused while the booking state is 8 or 14. The fee buttons map xf_01 to
   * xf_05 onto setFeeSelection indexes 0 to 4.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_map_back:
        this.closeActivity();
        break;
      case R.id.img_lxsj:
        String currDriverTelString = this.driverTel;
        Log.d("xtxbtaxi_text", "currDriverTelString=" + currDriverTelString);
        startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:"
            + currDriverTelString)));
        break;
      case R.id.img_lxsj_yuyue:
        if (this.yuyueOrder != null) {
          currDriverTelString = this.driverTel;
          Log.i("xtxbtaxitel", "currDriverTelString=" + currDriverTelString);
          startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:"
              + currDriverTelString)));
        }
        break;
      case R.id.img_lxsj_daijia:
        currDriverTelString = this.driverTel;
        Log.i("xtxbtaxitel", "currDriverTelString=" + currDriverTelString);
        startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:"
            + currDriverTelString)));
        break;
      case R.id.img_shangche:
        // Reports boarding with 0,0 coordinates. onStatusUpdate handles the reply.
        this.appData.reportBoarding(0D, 0D);
        break;
      case R.id.img_qxorder:
        showCancelConfirm(0);
        break;
      case R.id.img_qxorder_yuyue:
        if (this.yuyueOrder != null) {
          if ((this.yuyueOrder.getState() == 8) || (this.yuyueOrder.getState() == 14)) {
            ToolsUtil.showToast(this, "当前订单状态不允许取消");
          } else {
            if (this.yuyueOrder != null) {
              showCancelConfirm(1);
            } else {
              if (this.orderResult != null) showCancelConfirm(1);
            }
          }
        }
        break;
      case R.id.img_qxorder_daijia:
        showConfirmDialog("您确认要取消您当前的代驾订单[" + this.daijiaOrder.getOrderNo()
            + "]?", "提示信息", 2);
        break;
      case R.id.txt_daijia_sendorder:
        sendDaijiaOrder();
        break;
      case R.id.img_xiaofei:
        this.feeMemoLayout.setVisibility(View.VISIBLE);
        this.feeLayout.setVisibility(View.GONE);
        break;
      case R.id.img_hecheng:
        // Each press flips the carpool flag between 0 and 1 and swaps its image to match.
        if (this.hechengFlag == 0) {
          this.hechengFlag = 1;
          hechengImage.setImageResource(R.drawable.tongyihecheng);
        } else {
          this.hechengFlag = 0;
          hechengImage.setImageResource(R.drawable.quxiaohecheng);
        }
        break;
      case R.id.xf_01:
        setFeeSelection(0);
        break;
      case R.id.xf_02:
        setFeeSelection(1);
        break;
      case R.id.xf_03:
        setFeeSelection(2);
        break;
      case R.id.xf_04:
        setFeeSelection(3);
        break;
      case R.id.xf_05:
        setFeeSelection(4);
        break;
      case R.id.txt_sendorder:
        sendOrder();
        break;
    }
  }

  /**
   * Creates the presenter and registers for callbacks before reading orderstate, because initViews
   * may send requests whose replies need the listener. Every state except 1 also starts status
   * polling. The intent must carry extras, or getExtras() returns null.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.config = new OrderPresenter(this);
    ListenerHub.get().setListener(this);
    this.orderState = getIntent().getExtras().getInt("orderstate");
    if (this.orderState != 1) {
      this.statusPollThread = new StatusPollThread(this);
      this.statusPollThread.running = true;
      this.statusPollThread.start();
    }
    gson = new Gson();
    initViews(savedInstanceState);
  }

  /**
   * Stops both poll threads by clearing their running flags and drops the references, so no new
   * polling is scheduled from this instance.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (taxiPollThread != null) {
      taxiPollThread.running = false;
    }
    taxiPollThread = null;
    if (statusPollThread != null) {
      statusPollThread.running = false;
    }
    statusPollThread = null;
  }

  /**
   * Refreshes the static screenWidth on each resume, for example after a rotation.
   */
  @Override
  protected void onResume() {
    super.onResume();
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
  }

  /**
   * Pairs with onStop. It restores the parked order id and re-registers for callbacks, so tracking
   * resumes where it left off.
   */
  @Override
  protected void onRestart() {
    super.onRestart();
    ToolsUtil.heartorderid = stoppedHeartOrderId;
    ListenerHub.get().setListener(this);
  }

  /**
   * While the screen is hidden, heartorderid is parked and set to 0, and the listener is removed.
   * Replies that arrive meanwhile therefore fail the order check in onTaxiLocation.
   */
  @Override
  protected void onStop() {
    Log.i("xtxbtaxiapp", "onStop!");
    stoppedHeartOrderId = ToolsUtil.heartorderid;
    ToolsUtil.heartorderid = 0;
    ListenerHub.get().setListener(null);
    super.onStop();
  }

  /**
   * Each touch on the type scroll toggles the index on ACTION_DOWN and applies it on ACTION_UP.
   * Starting from 0, a tap sets 1 and highlights the second tab. Returning false lets the
   * ScrollView still handle the gesture.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (v.getId()) {
      case R.id.sc_taxitype:
        if (event.getAction() == MotionEvent.ACTION_UP) {
          Log.d("xtxbtaxi", "你选择了：" + this.taxiTypeIndex);
          setTabSelected(this.taxiTypeIndex);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
          if (this.taxiTypeIndex == 0) {
            this.taxiTypeIndex = 1;
          } else {
            this.taxiTypeIndex = 0;
          }
          Log.d("xtxbtaxi", "当前序号:" + this.taxiTypeIndex);
        }
        break;
    }
    return false;
  }
}
