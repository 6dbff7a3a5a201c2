/*
 * A bottom panel for booking a ride on the map screen. It gathers the pickup and destination, the
 * ride mode (taxi, net car or the DAIJIA service), an immediate or booked time, a tip and a
 * carpool choice, then sends the matching order request. A shared THSendOrder collects every field
 * the user chooses and is copied into the concrete request type at send time. A debounced timer
 * asks the GetEstimatedMoney singleton for a price estimate whenever an input changes. Server
 * replies come back through recvData, which stores the order id and starts status polling, and the
 * countdown dialog's visibility decides whether a late reply is cancelled at once.
 */
package com.calsavan.calltaxi.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.TDaojishiDialog;
import com.calsavan.baselibs.widgets.TDaojishiDialog.TIOnCancel;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.CallTaxiActivity;
import com.calsavan.calltaxi.db.model.TDBMapSearchWords;
import com.calsavan.calltaxi.db.model.TJPlaceData;
import com.calsavan.calltaxi.fragment.TABaseMapFragment;
import com.calsavan.calltaxi.fragment.TCurrOrderFragment;
import com.calsavan.calltaxi.fragment.TNetCurrOrderFragment;
import com.calsavan.calltaxi.fragment.TSearhPoiFragement;
import com.calsavan.calltaxi.fragment.TSearhPoiFragement.TISearchPoiCallBack;
import com.calsavan.calltaxi.fragment.TXcDetailDjWwcFragment;
import com.calsavan.calltaxi.logic.TGetOrderStatus;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.model.http.TResError;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.client.TAHCancelOrderByOrderId;
import com.calsavan.calltaxi.model.http.client.THCancelOrderByOrderId;
import com.calsavan.calltaxi.model.http.client.THGetEstimatedCost;
import com.calsavan.calltaxi.model.http.clients.THNetSendImmOrder;
import com.calsavan.calltaxi.model.http.clients.THNetSendPreOrder;
import com.calsavan.calltaxi.model.http.clients.THSendDaijiaOrder;
import com.calsavan.calltaxi.model.http.clients.THSendImmOrder;
import com.calsavan.calltaxi.model.http.clients.THSendOrder;
import com.calsavan.calltaxi.model.http.clients.THSendPreOrder;
import com.calsavan.calltaxi.model.http.netclient.THNetCancelOrderByOrderId;
import com.calsavan.calltaxi.model.http.netserver.THNetCancelOrderByOrderIdRes;
import com.calsavan.calltaxi.model.http.netserver.THNetGetEstimatedCostRes;
import com.calsavan.calltaxi.model.http.netserver.THNetSendImmOrderRes;
import com.calsavan.calltaxi.model.http.netserver.THNetSendPreOrderRes;
import com.calsavan.calltaxi.model.http.server.THCancelOrderByOrderIdRes;
import com.calsavan.calltaxi.model.http.server.THGetDaijiaMoneyRes;
import com.calsavan.calltaxi.model.http.server.THGetEstimatedCostRes;
import com.calsavan.calltaxi.model.http.server.THQueryCallCarResultByOrderIdRes;
import com.calsavan.calltaxi.model.http.server.THSendDaijiaOrderRes;
import com.calsavan.calltaxi.model.http.server.THSendImmOrderRes;
import com.calsavan.calltaxi.model.http.server.THSendPreOrderRes;
import com.calsavan.calltaxi.model.udp.server.T83NoticeOrderStatus;
import com.calsavan.calltaxi.model.udp.server.T83NoticeOrderStatus.T83JNoticeOrderStatus;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.calsavan.calltaxi.utils.UmengEventUtils;
import com.calsavan.calltaxi.view.tools.GetEstimatedMoney;
import com.calsavan.calltaxi.widgets.DatePickWheelDialog;
import com.calsavan.calltaxi.widgets.DatePickWheelDialog.DatePickWheelDialogListener;
import com.calsavan.calltaxi.widgets.TTagChooseButtons;
import com.brasania.xtxbtaxiapp.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发单按钮布局
 */
public class TSendOrderView extends LinearLayout implements View.OnClickListener {

    private View view = null;
    private TTagChooseButtons ttcbIso_chooseTag = null;
    private LinearLayout llISo_yuyuetime = null;
    private TextView tvIso_selecttime = null;
    private TextView tvIso_passPlace = null;// 乘客位置
    private TextView tvIso_objPlace = null;// 目标位置
    private RelativeLayout rlIso_payLayout = null;
    private ImageButton ibIp_xiaofei = null;
    private ToggleButton tbIp_hecheng = null;
    private ImageButton ibIp_xf01 = null;
    private ImageButton ibIp_xf02 = null;
    private ImageButton ibIp_xf03 = null;
    private ImageButton ibIp_xf04 = null;
    private ImageButton ibIp_xf05 = null;
    private LinearLayout ll_xfmemo = null;
    private View tmpView;
    private TextView tvIp_money = null;
    private Button btIp_sendorder = null;
    private Context context = null;
    private int carType = 1;// 车辆种类 1是低配 2是高配 3 是代驾
    private int currOrderType = 0;// 订单类型 0 实时订单 1是预约订单 5 是代驾 7 高配预约 6 高配
                                  // 实时
    private THSendOrder sendOrder = new THSendOrder();// 上传给服务端的对象
    private GeocodeSearch geocodeSearch;
    private AMap aMap = null;
    private TABaseMapFragment baseFragment = null;
    /**
     * The pending estimate task and its timer; both are replaced or cleared only inside the
     * synchronized start and stop methods.
     */
    private TimerTask taskGetEstimatedMoney;
    private Timer timerGetEstimatedMoney;
    /**
     * Starts from the base data in init and is replaced by any positive call fee in an estimate
     * reply; copied into sendOrder on every send.
     */
    private double callFee;
    /**
     * Tip from the last chosen tip button (0, 5, 10, 15 or 20); setCarType resets it to 0.
     */
    private float currTip = 0F;
    /**
     * Value read from GetEstimatedMoney when a DAIJIA price reply succeeds; sent with DAIJIA
     * orders and 0 until such a reply arrives.
     */
    private double currYj = 0D;
    private String havePreCallTime = "";// 有预约时间
    private String haveNoPreCallTime = "";// 无预约类型的时间
    private String currSelectTime = ""; // 当前预约时间
    private int selTimeObjHeight = 0;// 选择时间的布局目标高度
    private int SEL_TIME_MAX_SIZE = (int) (51 * TGlobalData.DP);// 选择时间的布局最大高度
    /**
     * Pixels the time row moves per animation message; with a DP of 2 the step is round(10) = 10
     * px and the maximum is 102 px.
     */
    private int STEP_SIZE = Math.round(5 * TGlobalData.DP);
    /**
     * Id of the last order the server accepted, 0 before any; used to match status notices, to
     * cancel and to open the detail page.
     */
    private int orderId = 0;
    private int resentCancelId = 0; // 已重发过取消的订单

    /**
     * Animates the booking-time row by changing its negative bottom margin one step per message
     * until it reaches selTimeObjHeight, re-posting itself after each step.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            try {
                LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) llISo_yuyuetime
                        .getLayoutParams();
                // The row is hidden by a negative bottom margin, so the current hidden amount is
                // the margin negated: 0 means fully shown, SEL_TIME_MAX_SIZE fully hidden.
                int currSize = -llp.bottomMargin;
                // The target must be exactly 0 or SEL_TIME_MAX_SIZE; any other value is reported
                // and the animation stops.
                if (selTimeObjHeight != SEL_TIME_MAX_SIZE && selTimeObjHeight != 0) {
                    TTools.javaErr();
                } else if (currSize >= SEL_TIME_MAX_SIZE && SEL_TIME_MAX_SIZE == selTimeObjHeight) {
                } else if (currSize <= 0 && selTimeObjHeight == 0) {
                } else {
                    int objHeight;
                    // Moves toward the target: with a 102 px maximum and a 10 px step, hiding from
                    // 0 goes 10, 20 … 100, then clamps to 102 on the 11th message, after which the
                    // second branch ends the loop.
                    if (selTimeObjHeight >= currSize) {
                        objHeight = currSize + STEP_SIZE;
                    } else {
                        objHeight = currSize - STEP_SIZE;
                    }
                    if (objHeight > SEL_TIME_MAX_SIZE) {
                        objHeight = SEL_TIME_MAX_SIZE;
                    }
                    if (objHeight < 0) {
                        objHeight = 0;
                    }
                    llp.setMargins(llp.leftMargin, llp.topMargin, llp.rightMargin, -objHeight);
                    llISo_yuyuetime.setLayoutParams(llp);
                    // Blocks the thread the handler runs on for 20 ms between steps, which sets
                    // the animation speed; the next step is queued as a new message.
                    Thread.sleep(20);
                    change2ObjHeight();
                }
            } catch (Exception e) {
                TTools.javaErr(e);
            }
        };
    };
    /**
     * Tag ids reported by the booking/immediate chooser: 1 selects a booked order, 0 an immediate
     * one.
     */
    private int CHOOSE_PRE_FLAG = 1;
    private int CHOOSE_IMMI_FLAG = 0;

    public int getCurrOrderType() {
        return currOrderType;
    }

    public void setCurrOrderType(int currOrderType) {
        this.currOrderType = currOrderType;
    }

    public void setaMap(AMap aMap) {
        this.aMap = aMap;
    }

    public void setBaseFragment(TABaseMapFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Changing the mode rebuilds the chooser and tip/carpool visibility and clears the tip. For
     * TAXI and NETABOUTCAR the rebuilt chooser re-fires its callback, which fetches an estimate;
     * DAIJIA skips the chooser, so the estimate is requested here. Has no visible effect before
     * init, because setOrderTypeMenu needs the chooser view.
     */
    public void setCarType(int carType) {
        this.carType = carType;
        setOrderTypeMenu();
        setTip(0F);// 清除小费
        if (TaxiEnums.ORDER_TYPE.ORDER_DJ == currOrderType) {
            getEstimatedMoney();
        }
    }

    /**
     * All three constructors inflate the same layout into this view; the children are looked up
     * only later, in init, which must run before any other method here touches a view field.
     */
    public TSendOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.i_send_orderbtnlayout, this);
    }

    public TSendOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.i_send_orderbtnlayout, this);
    }

    public TSendOrderView(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.i_send_orderbtnlayout, this);
    }

    /**
     * Posts one message to the handler, which takes a single animation step and posts the next
     * until the target height is reached.
     */
    private void change2ObjHeight() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Must be called after construction: it creates the reverse-geocoding client, reads the
     * starting call fee, finds every child view, wires click listeners and hands the price text
     * view to GetEstimatedMoney so estimate replies can update it.
     */
    public void init() {
        geocodeSearch = new GeocodeSearch(TGlobalData.context);
        if (TGlobalData.baseData != null) {
            callFee = TGlobalData.baseData.getCallTaxiFee();
        }
        ttcbIso_chooseTag = (TTagChooseButtons) view.findViewById(R.id.ttcbIso_chooseTag);
        // Each choice shows or hides the time row and sets currOrderType from the current carType;
        // DAIJIA leaves currOrderType unchanged here because setOrderTypeMenu sets it. Each valid
        // choice also refreshes the estimate.
        ttcbIso_chooseTag.setOnChooseTag(new TTagChooseButtons.TChooseTag() {
            @Override
            public void onTTagChoose(View v, int tag) {
                if (CHOOSE_PRE_FLAG == tag) {
                    showSelTime(true);
                    if (TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI == carType) {
                        currOrderType = TaxiEnums.ORDER_TYPE.ORDER_BOOKING;// 预约订单
                    } else if (TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR == carType) {
                        currOrderType = TaxiEnums.ORDER_TYPE.NET_ORDER_BOOKING;// 预约网约车
                    }
                    getEstimatedMoney();
                } else if (CHOOSE_IMMI_FLAG == tag) {
                    showSelTime(false);
                    if (TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI == carType) {
                        currOrderType = TaxiEnums.ORDER_TYPE.ORDER_REAL;
                    } else if (carType == TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR) {
                        currOrderType = TaxiEnums.ORDER_TYPE.NET_ORDER_REAL;
                    }
                    getEstimatedMoney();
                } else {
                    TTools.javaErr();
                }
            }
        });
        if (ttcbIso_chooseTag != null) {
            ttcbIso_chooseTag.chooseId(CHOOSE_IMMI_FLAG);// 默认实时
        }
        llISo_yuyuetime = (LinearLayout) view.findViewById(R.id.llISo_yuyuetime);
        tvIso_selecttime = (TextView) view.findViewById(R.id.tvIso_selecttime);
        tvIso_selecttime.setOnClickListener(this);
        tvIso_passPlace = (TextView) view.findViewById(R.id.tvIso_passPlace);
        tvIso_objPlace = (TextView) view.findViewById(R.id.tvIso_objPlace);
        tvIso_passPlace.setOnClickListener(this);
        tvIso_objPlace.setOnClickListener(this);
        rlIso_payLayout = (RelativeLayout) view.findViewById(R.id.rlIso_payLayout);
        ibIp_xiaofei = (ImageButton) view.findViewById(R.id.ibIp_xiaofei);
        ll_xfmemo = (LinearLayout) view.findViewById(R.id.ll_xfmemo);
        tmpView = view.findViewById(R.id.tmpview);
        ibIp_xf01 = (ImageButton) view.findViewById(R.id.ibIp_xf01);
        ibIp_xf02 = (ImageButton) view.findViewById(R.id.ibIp_xf02);
        ibIp_xf03 = (ImageButton) view.findViewById(R.id.ibIp_xf03);
        ibIp_xf04 = (ImageButton) view.findViewById(R.id.ibIp_xf04);
        ibIp_xf05 = (ImageButton) view.findViewById(R.id.ibIp_xf05);
        ibIp_xiaofei.setOnClickListener(this);
        ibIp_xf01.setOnClickListener(this);
        ibIp_xf02.setOnClickListener(this);
        ibIp_xf03.setOnClickListener(this);
        ibIp_xf04.setOnClickListener(this);
        ibIp_xf05.setOnClickListener(this);
        tbIp_hecheng = (ToggleButton) view.findViewById(R.id.tbIp_hecheng);
        tvIp_money = (TextView) view.findViewById(R.id.tvIp_money);
        btIp_sendorder = (Button) view.findViewById(R.id.btIp_sendorder);
        btIp_sendorder.setOnClickListener(this);
        // The singleton keeps this reference and writes estimate text into it.
        GetEstimatedMoney.getInstance().setTvIp_money(tvIp_money);
    }

    /**
     * Showing the row means a hidden height of 0 and hiding means the full height; the handler
     * then animates toward that target.
     */
    private void showSelTime(boolean isShow) {
        if (isShow) {
            selTimeObjHeight = 0;
        } else {
            selTimeObjHeight = SEL_TIME_MAX_SIZE;
        }
        change2ObjHeight();
    }

    /**
     * 设置订单类型菜单
     */
    private void setOrderTypeMenu() {
        // Does nothing until init has found the chooser.
        if (ttcbIso_chooseTag != null) {
            if (TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI == carType || TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR == carType) {
                if (TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI == carType) {
                    ttcbIso_chooseTag.setVisibility(View.VISIBLE);
                    setXiaoFeiHeChengVisilible(true, true);
                } else if (TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR == carType) {
                    ttcbIso_chooseTag.setVisibility(View.VISIBLE);
                    setXiaoFeiHeChengVisilible(true, false);
                }
                tvIso_selecttime.setText(havePreCallTime);
                // Replays the chooser's current choice so currOrderType, the time row and the
                // estimate follow the new car type without a user click.
                ttcbIso_chooseTag.getOnChooseTag().onTTagChoose(ttcbIso_chooseTag,
                        ttcbIso_chooseTag.getCurrId());
            } else if (TaxiEnums.T_FUNCTIONCAR_TYPE.DAIJIA == carType) {
                ttcbIso_chooseTag.setVisibility(View.GONE);
                // DAIJIA always needs a time, so the row is shown and the chooser hidden, and the
                // time text switches to the value kept for this mode.
                showSelTime(true);
                setXiaoFeiHeChengVisilible(false, false);
                currOrderType = TaxiEnums.ORDER_TYPE.ORDER_DJ;// 代驾都是预约
                tvIso_selecttime.setText(haveNoPreCallTime);
            }
        }
    }

    /**
     * 设置小费和合乘是否可见
     * 
     * @param xiaoFei 小费是否可见
     * @param heCheng 合乘是否可见
     */
    private void setXiaoFeiHeChengVisilible(boolean xiaoFei, boolean heCheng) {
        if (ibIp_xiaofei != null && tbIp_hecheng != null && tmpView != null) {
            if (TGlobalData.baseData != null) {
                // A pay flag or share flag of 1 in the base data hides the tip button or carpool
                // toggle whatever the caller asks; with no base data nothing changes.
                if (1 == TGlobalData.baseData.getPayFlag()) {
                    ibIp_xiaofei.setVisibility(View.GONE);
                } else {
                    if (xiaoFei) {
                        ibIp_xiaofei.setVisibility(View.VISIBLE);
                        ibIp_xiaofei.setBackgroundResource(R.drawable.xiaofei);
                    } else {
                        ibIp_xiaofei.setVisibility(View.GONE);
                    }
                }
                if (1 == TGlobalData.baseData.getShareTaxiFlag()) {
                    tbIp_hecheng.setVisibility(View.GONE);
                } else {
                    if (heCheng) {
                        tbIp_hecheng.setVisibility(View.VISIBLE);
                    } else {
                        tbIp_hecheng.setVisibility(View.GONE);
                    }
                }
                // The spacer view is shown only when both the carpool toggle and the tip button
                // are visible.
                if (View.GONE != tbIp_hecheng.getVisibility()
                        && View.GONE != ibIp_xiaofei.getVisibility()) {
                    tmpView.setVisibility(View.VISIBLE);
                } else {
                    tmpView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Handles the tip choices, the tip menu, the send button, the time picker and the two place
     * pickers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each tip button sets the matching badge on the tip button, closes the tip menu and
        // records the amount used by the next order.
        case R.id.ibIp_xf01:
            ibIp_xiaofei.setBackgroundResource(R.drawable.xf_01);
            ll_xfmemo.setVisibility(View.GONE);
            setTip(0F);
            break;
        case R.id.ibIp_xf02:
            ibIp_xiaofei.setBackgroundResource(R.drawable.xf_51);
            ll_xfmemo.setVisibility(View.GONE);
            setTip(5F);
            break;
        case R.id.ibIp_xf03:
            ibIp_xiaofei
                    .setBackgroundResource(R.drawable.xf_101);
            ll_xfmemo.setVisibility(View.GONE);
            setTip(10F);
            break;
        case R.id.ibIp_xf04:
            ibIp_xiaofei.setBackgroundResource(R.drawable.xf_151);
            ll_xfmemo.setVisibility(View.GONE);
            setTip(15F);
            break;
        case R.id.ibIp_xf05:
            ibIp_xiaofei.setBackgroundResource(R.drawable.xf_201);
            ll_xfmemo.setVisibility(View.GONE);
            setTip(20F);
            break;
        case R.id.ibIp_xiaofei:
            ll_xfmemo.setVisibility(View.VISIBLE);
            break;
        case R.id.btIp_sendorder:
            sendOrder();
            break;
        case R.id.tvIso_selecttime:
            // The picker gets 35 as its last argument, or 10 in DAIJIA mode.
            int addMinTime = 35;
            if (TaxiEnums.T_FUNCTIONCAR_TYPE.DAIJIA == carType) {
                addMinTime = 10;
            }
            // 选择时间
            DatePickWheelDialog wheelDialog = new DatePickWheelDialog(context, R.style.Dialog,
                    new DatePickWheelDialogListener() {

                        @Override
                        public void onDateSelectWithOK(String date) {
                            try {
                                tvIso_selecttime.setText(date);
                                // The picked time is kept per mode, so switching between DAIJIA
                                // and the other modes restores the last time chosen for that mode.
                                if (TaxiEnums.T_FUNCTIONCAR_TYPE.DAIJIA == carType) {
                                    haveNoPreCallTime = date;
                                } else {
                                    havePreCallTime = date;
                                }
                                getEstimatedMoney();
                            } catch (Exception e) {
                                TTools.javaErr(e);
                            }
                        }
                    },addMinTime);
            wheelDialog.show();
            break;
        case R.id.tvIso_passPlace:
            // 跳转到查询界面

            TSearhPoiFragement fragment = new TSearhPoiFragement();// 获取查询fragment
            // Opens the place search page; its callback passes the pickup label's id so
            // onChoosePoiRes knows which end of the trip to fill in.
            fragment.setOnSearchPoi(new TISearchPoiCallBack() {

                @Override
                public void onChoosePoi(TDBMapSearchWords searchWords) {
                    try {
                        onChoosePoiRes(R.id.tvIso_passPlace, searchWords);
                    } catch (Exception e) {
                        TTools.javaErr(e);
                    }
                }
            });
            TPageCtrl.addFragment(fragment);
            break;
        case R.id.tvIso_objPlace:
            // 跳转到查询界面
            TSearhPoiFragement fragment2 = new TSearhPoiFragement();// 获取查询fragment
            fragment2.setOnSearchPoi(new TISearchPoiCallBack() {

                @Override
                public void onChoosePoi(TDBMapSearchWords searchWords) {
                    try {
                        onChoosePoiRes(R.id.tvIso_objPlace, searchWords);
                    } catch (Exception e) {
                        TTools.javaErr(e);
                    }
                }
            });
            TPageCtrl.addFragment(fragment2);
            break;
        default:
            break;
        }
    }

    /**
     * Applies a picked place to the pickup or destination, chosen by viewId; a null result or one
     * with no place data is ignored.
     */
    private void onChoosePoiRes(int viewId, TDBMapSearchWords searchWords) throws Exception {
        switch (viewId) {
        case R.id.tvIso_passPlace:
            if (searchWords != null) {
                TJPlaceData placeData = searchWords.getRealData();
                if (placeData != null) {
                    String sText = placeData.getTitle();
                    tvIso_passPlace.setText(sText);
                    sendOrder.setAddr(sText);
                    sendOrder.setmLatitude(placeData.getLat());
                    sendOrder.setmLongitude(placeData.getLon());
                    // Pickup choice also centres the map on the place at the default zoom and asks
                    // the map fragment for nearby empty cars there.
                    if (aMap != null) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(placeData.getLat(), placeData.getLon()), TMapUtil.DEF_FD));
                    }
                    if (baseFragment != null) {
                        baseFragment.getNearEmptyCar(placeData.getLat(), placeData.getLon());
                    }
                    // Estimate failures are caught here so the address already stored in sendOrder
                    // stays set.
                    try {
                        getEstimatedMoney();
                    } catch (Exception e) {
                        TTools.javaErr(e);
                    }
                }
            }
            break;
        case R.id.tvIso_objPlace:
            if (searchWords != null) {
                TJPlaceData placeData = searchWords.getRealData();
                if (placeData != null) {
                    String sText = placeData.getTitle();
                    tvIso_objPlace.setText(sText);
                    // The price area is shown only once a destination is known, since the estimate
                    // needs both ends of the trip.
                    rlIso_payLayout.setVisibility(View.VISIBLE);
                    tvIp_money.setVisibility(View.VISIBLE);
                    sendOrder.setDest(sText);
                    sendOrder.setDestlat(placeData.getLat());
                    sendOrder.setDestlng(placeData.getLon());
                    try {
                        getEstimatedMoney();
                    } catch (Exception e) {
                        TTools.javaErr(e);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    private void setTip(float tip) {
        currTip = tip;
    }

    /**
     * Stamps the phone number and current call fee onto the shared order, then sends the request
     * type that matches currOrderType; any other type sends nothing.
     */
    private void sendOrder() {
        // orderId here is still the previous order's id, or 0 if none has been accepted yet.
        UmengEventUtils.toSendOrderClick(context, TGlobalData.sim, String.valueOf(orderId));
        sendOrder.setMobilenumber(TGlobalData.sim);
        sendOrder.setCallfee(callFee);
        switch (currOrderType) {
        case TaxiEnums.ORDER_TYPE.ORDER_REAL:
            sendImmOrder();
            break;
        case TaxiEnums.ORDER_TYPE.ORDER_BOOKING:
            sendPreOrder();
            break;
        case TaxiEnums.ORDER_TYPE.ORDER_DJ:
            sendDaijiaOrder();
            break;
        case TaxiEnums.ORDER_TYPE.NET_ORDER_REAL:
            sendNetImmOrder();
            break;
        case TaxiEnums.ORDER_TYPE.NET_ORDER_BOOKING:
            sendNetPreOrder();
            break;
        default:
            break;
        }
    }

    /**
     * 发送立即订单
     */
    private void sendImmOrder() {
        // Copies the shared order fields into an immediate taxi request; null means the copy
        // failed and nothing is sent.
        THSendImmOrder sendImmOrder = initSendObject(THSendImmOrder.class);
        if (sendImmOrder != null) {
            // Validation also opens the countdown dialog, which stays up until the reply or status
            // handling dismisses it; on failure or a failed send it is dismissed here.
            boolean res = checkBeforeSendOrder();
            if (!res) {
                TDaojishiDialog.getInstance().dismiss();
            } else {
                try {
                    boolean isHechen = tbIp_hecheng.isChecked();// 是否拼车
                    if (isHechen) {
                        sendImmOrder.setCarpool(1);
                    } else {
                        sendImmOrder.setCarpool(0);
                    }
                } catch (Exception e) {
                    TTools.javaErr(e);
                }
                sendImmOrder.setTip(currTip);
                if (!THttpUtils.getInstance().sendData(sendImmOrder)) {
                    TDaojishiDialog.getInstance().dismiss();
                }
            }
        }
    }

    /**
     * 发送预约订单
     */
    private void sendPreOrder() {
        // Booked orders need a picked time; the label text is the only source of it.
        String sTime = tvIso_selecttime.getText().toString();
        if (sTime == null || sTime.length() <= 0) {
            ToastUtils.getInstance().showToast("预约时间不能为空");
            TDaojishiDialog.getInstance().dismiss();
        } else {
            THSendPreOrder sendPreOrder = initSendObject(THSendPreOrder.class);
            if (sendPreOrder != null) {
                boolean res = checkBeforeSendOrder();
                if (!res) {
                    TDaojishiDialog.getInstance().dismiss();
                } else {
                    // Keeps digits, '+', '.' and '-' and then drops '-': for example "12-34 5:6"
                    // becomes "12-3456" and then "123456".
                    sTime = sTime.replaceAll("[^-+.\\d]", "").replace("-", "");
                    sendPreOrder.setOrdertime(sTime);
                    boolean isHechen = tbIp_hecheng.isChecked();// 是否拼车
                    try {
                        if (isHechen) {
                            sendPreOrder.setCarpool(1);
                        } else {
                            sendPreOrder.setCarpool(0);
                        }
                    } catch (Exception e) {
                        TTools.javaErr(e);
                    }
                    sendPreOrder.setTip(currTip);
                    if (!THttpUtils.getInstance().sendData(sendPreOrder)) {
                        TDaojishiDialog.getInstance().dismiss();
                    }
                }
            }
        }

    }

    /**
     * 发送立即网约车订单
     */
    private void sendNetImmOrder() {
        // Same flow as the immediate taxi order, but this request carries no carpool flag.
        THNetSendImmOrder netSendImmOrder = initSendObject(THNetSendImmOrder.class);
        if (netSendImmOrder != null) {
            boolean res = checkBeforeSendOrder();
            if (!res) {
                TDaojishiDialog.getInstance().dismiss();
            } else {
                netSendImmOrder.setTip(currTip);
                if (!THttpUtils.getInstance().sendData(netSendImmOrder)) {
                    TDaojishiDialog.getInstance().dismiss();
                }
            }
        }
    }

    /**
     * 发送预约网约车订单
     */
    private void sendNetPreOrder() {
        // Same time check and compaction as the booked taxi order; carpool is not set for this
        // request.
        String sTime = tvIso_selecttime.getText().toString();
        if (sTime == null || sTime.length() <= 0) {
            ToastUtils.getInstance().showToast("预约时间不能为空");
            TDaojishiDialog.getInstance().dismiss();
        } else {
            THNetSendPreOrder netSendPreOrder = initSendObject(THNetSendPreOrder.class);
            if (netSendPreOrder != null) {
                boolean res = checkBeforeSendOrder();
                if (!res) {
                    TDaojishiDialog.getInstance().dismiss();
                } else {
                    sTime = sTime.replaceAll("[^-+.\\d]", "").replace("-", "");
                    netSendPreOrder.setOrdertime(sTime);
                    netSendPreOrder.setTip(currTip);
                    if (!THttpUtils.getInstance().sendData(netSendPreOrder)) {
                        TDaojishiDialog.getInstance().dismiss();
                    }
                }
            }
        }
    }

    /**
     * 发送代驾订单
     */
    private void sendDaijiaOrder() {
        // DAIJIA orders always need a time and send currYj from the last DAIJIA price reply
        // instead of a tip or carpool flag.
        String sTime = tvIso_selecttime.getText().toString();
        if (sTime == null || sTime.length() <= 0) {
            ToastUtils.getInstance().showToast("预约时间不能为空");
            TDaojishiDialog.getInstance().dismiss();
        } else {
            THSendDaijiaOrder sendDaijiaOrder = initSendObject(THSendDaijiaOrder.class);
            if (sendDaijiaOrder != null) {
                boolean res = checkBeforeSendOrder();
                if (!res) {
                    TDaojishiDialog.getInstance().dismiss();
                } else {
                    sTime = sTime.replaceAll("[^-+.\\d]", "").replace("-", "");
                    sendDaijiaOrder.setOrdertime(sTime);
                    sendDaijiaOrder.setYj(currYj);
                    if (!THttpUtils.getInstance().sendData(sendDaijiaOrder)) {
                        TDaojishiDialog.getInstance().dismiss();
                    }
                }
            }
        }
    }

    /**
     * Returns false with a toast when either address label is empty; otherwise opens the shared
     * countdown dialog that stands for "waiting for a reply".
     */
    protected boolean checkBeforeSendOrder() {
        boolean res = true;
        try {
            String passAddr = tvIso_passPlace.getText().toString();
            String objAddr = tvIso_objPlace.getText().toString();
            if (passAddr == null || passAddr.length() <= 0) {
                ToastUtils.getInstance().showToast("乘客地址不能为空");
                res = false;
            } else if (objAddr == null || objAddr.length() <= 0) {
                ToastUtils.getInstance().showToast("目标地址不能为空");
                res = false;
            } else {
                // The dialog cannot be dismissed by back or outside touch; its only exit before
                // the reply is this cancel handler, which just closes it.
                TDaojishiDialog.getInstance().setCancelable(false);
                // Passes 600 as the dialog's count.
                TDaojishiDialog.getInstance().setMlCount(600);
                // Dismissing before the order reply arrives is enough, because cancelIfWaitGivenUp
                // later sees the closed dialog and cancels the order on the server. The order
                // replies replace this handler with one that also cancels.
                TDaojishiDialog.getInstance().setOnCancel(new TIOnCancel() {
                    @Override
                    public void onTCancel(Dialog dialog) {
                        TDaojishiDialog.getInstance().dismiss();
                    }

                });
                TDaojishiDialog.getInstance().show();
            }
        } catch (Exception e) {
            TTools.javaErr(e);
            if (TDaojishiDialog.getInstance() != null) {
                TDaojishiDialog.getInstance().dismiss();
            }
        }
        return res;
    }

    /**
     * Converts the shared order into cls by a Gson round trip: fields whose JSON names match are
     * copied and the rest keep their defaults. Returns null when the JSON cannot be parsed into
     * cls.
     */
    private <T> T initSendObject(Class<T> cls) {
        T res = null;
        if (sendOrder != null) {
            Gson gson = new Gson();
            String json = gson.toJson(sendOrder);
            if (json != null && json.length() > 0) {
                if (cls != null) {
                    try {
                        res = gson.fromJson(json, cls);
                    } catch (JsonSyntaxException e) {
                        TTools.javaErr(e);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Takes the settled map centre as the pickup point, starts a reverse geocode to fill in its
     * address, and refreshes the estimate.
     */
    public void onCameraChangeFinish(CameraPosition position) {
        if (position != null) {
            if (position.target != null) {
                sendOrder.setmLatitude(position.target.latitude);
                sendOrder.setmLongitude(position.target.longitude);
                try {
                    LatLonPoint latLng = new LatLonPoint(position.target.latitude,
                            position.target.longitude);
                    // A product of 0 means either coordinate is 0, so such points are reported and
                    // no lookup or estimate is made.
                    if (0D == (position.target.latitude * position.target.longitude)) {
                        TTools.javaErr("经纬度数据异常,无法获取预估电召费");
                    } else {
                        // 发起反向地理编码请求
                        RegeocodeQuery query = new RegeocodeQuery(latLng, 50f, GeocodeSearch.AMAP);
                        // The listener is set again before each request; the result arrives
                        // asynchronously, so the estimate below runs on the new coordinates before
                        // the address text is updated.
                        if (geocodeSearch != null) {
                            // 设置异步监听
                            geocodeSearch.setOnGeocodeSearchListener(passerPlaceSearchListener);
                            // 发起异步请求
                            geocodeSearch.getFromLocationAsyn(query);
                            getEstimatedMoney();
                        }
                    }
                } catch (Exception e) {
                    TTools.javaErr(e);
                }
            }
        }
    }

    /**
     * Fills the pickup label from the reverse geocode result and blocks sending when the pickup
     * lies outside the app's current city.
     */
    private GeocodeSearch.OnGeocodeSearchListener passerPlaceSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            if (AMapException.CODE_AMAP_SUCCESS != rCode) {
                ToastUtils.getInstance().showToast("查询地址错误：" + rCode);
                return;
            }
            // Drops the part of the formatted address up to and including the city name, for a
            // shorter label.
            String basePos = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            String subName = regeocodeResult.getRegeocodeAddress().getCity();
            int index = basePos.indexOf(subName);
            String pos = basePos;
            // Example: formatted "ProvCityRoad 1" with city "City" gives index 4 and substring(8)
            // = "Road 1"; when the city is at index 0 or not found the full address is kept.
            if (index > 0) {
                pos = basePos.substring(subName.length() + index);
            }
            tvIso_passPlace.setText(pos);
            sendOrder.setAddr(pos);
            // Compares with the city code held by TMapUtil; the send button stays disabled until a
            // later lookup lands inside that city.
            if (TMapUtil.getInstance().getCityCode()
                    .equals(regeocodeResult.getRegeocodeAddress().getCityCode())) {
                btIp_sendorder.setEnabled(true);
            } else {
                ToastUtils.getInstance().showToast("请勿跨城市叫车");
                btIp_sendorder.setEnabled(false);
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
        }
    };

    /**
     * 获取预估电召费
     */
    private void getEstimatedMoney() {
        // Pushes pickup, destination, order type and time into the GetEstimatedMoney singleton;
        // the request itself runs later on the timer.
        if (sendOrder != null) {
            if (tvIso_selecttime != null) {
                currSelectTime = tvIso_selecttime.getText().toString().trim();
            }
            // Vehicle type 1 for taxi immediate or booked orders and 4 for every other order type.
            int tmpVeltype = 4;
            if (currOrderType == TaxiEnums.ORDER_TYPE.ORDER_REAL || currOrderType == TaxiEnums.ORDER_TYPE.ORDER_BOOKING) {
                tmpVeltype = 1;
            }

            if (currOrderType == TaxiEnums.ORDER_TYPE.NET_ORDER_REAL || currOrderType == TaxiEnums.ORDER_TYPE.NET_ORDER_BOOKING) {
                tmpVeltype = 4;
            }
            GetEstimatedMoney.getInstance().setEstimatedMoneyValue(sendOrder.getmLatitude(),
                    sendOrder.getmLongitude(), sendOrder.getDestlat(), sendOrder.getDestlng(),
                    currOrderType);
            GetEstimatedMoney.getInstance().setVeltype(tmpVeltype);
            GetEstimatedMoney.getInstance().setOrderTime(currSelectTime);
            // The singleton decides whether the inputs are complete enough to fetch; when it
            // declines, no timer is started.
            boolean fetchMoney = GetEstimatedMoney.getInstance().initTvIpMoney();
            if (fetchMoney) {
                startGetEstimatedMoney();
            }
        }
    }

    /**
     * 开始获取预估电召费，启动定时器
     */
    private synchronized void startGetEstimatedMoney() {
        // Debounces estimate requests: each call cancels any pending one and schedules a single
        // run 1000 ms later, so a burst of changes within a second leads to one request.
        stopGetEstimatedMoney();
        taskGetEstimatedMoney = new TimerTask() {

            @Override
            public void run() {
                GetEstimatedMoney.getInstance().getEstimatedMoney();
            }
        };
        // A daemon timer, so it never keeps the process alive; the task runs on the timer's
        // thread, not the UI thread.
        timerGetEstimatedMoney = new Timer(true);
        timerGetEstimatedMoney.schedule(taskGetEstimatedMoney, 1000);
    }

    /**
     * 中断获取预估电召费，关闭定时器
     */
    private synchronized void stopGetEstimatedMoney() {
        // Cancelling and purging the timer drops its queued task; both fields are cleared so the
        // next start builds new ones.
        if (taskGetEstimatedMoney != null) {
            taskGetEstimatedMoney = null;
        }
        if (timerGetEstimatedMoney != null) {
            timerGetEstimatedMoney.cancel();
            timerGetEstimatedMoney.purge();
        }
        timerGetEstimatedMoney = null;
    }

    /**
     * Routes each server message to the recv overload for its runtime type; other types are
     * ignored. Subclasses must be tested before their parents, or the parent's overload would take
     * them.
     */
    public void recvData(Object obj) {
        if (obj != null) {
            if (obj instanceof THNetGetEstimatedCostRes) {// 网约车的应答继承电召的应答, 先判断
                recv((THNetGetEstimatedCostRes) obj);
            } else if (obj instanceof THNetCancelOrderByOrderIdRes) {
                recv((THNetCancelOrderByOrderIdRes) obj);
            } else if (obj instanceof THNetSendImmOrderRes) {
                // 高配立即
                recv((THNetSendImmOrderRes) obj);
            } else if (obj instanceof THNetSendPreOrderRes) {
                // 高配预约
                recv((THNetSendPreOrderRes) obj);
            } else if (obj instanceof THGetEstimatedCostRes) {// 服务端预租电召费
                recv((THGetEstimatedCostRes) obj);
            } else if (obj instanceof THQueryCallCarResultByOrderIdRes) {
                recv((THQueryCallCarResultByOrderIdRes) obj);
            } else if (obj instanceof THCancelOrderByOrderIdRes) {
                recv((THCancelOrderByOrderIdRes) obj);
            } else if (obj instanceof T83NoticeOrderStatus) {
                recv((T83NoticeOrderStatus) obj);
            } else if (obj instanceof TResError) {
                recv((TResError) obj);
            } else if (obj instanceof THSendImmOrderRes) {
                // 低配立即
                recv((THSendImmOrderRes) obj);
            } else if (obj instanceof THSendPreOrderRes) {
                // 低配预约
                recv((THSendPreOrderRes) obj);
            } else if (obj instanceof THSendDaijiaOrderRes) {
                // 代驾
                recv((THSendDaijiaOrderRes) obj);
            } else if (obj instanceof THGetDaijiaMoneyRes) {
                // 代驾预估价
                recv((THGetDaijiaMoneyRes) obj);
            }
        }
    }

    /**
     * On failure shows the server message and hides the price; on success shows the note and takes
     * a parsable positive call fee, for example "12.5" sets callFee to 12.5 while "0" keeps the
     * old value.
     */
    @SuppressLint("DefaultLocale")
    protected void recv(THGetEstimatedCostRes obj) {
        if (obj != null && tvIp_money != null) {
            if (!obj.isSuccess()) {
                ToastUtils.getInstance().showToast(obj.getMsg());
                tvIp_money.setVisibility(View.GONE);
            } else {
                tvIp_money.setText(obj.getNote());
                if (obj.getCallfee() != null && obj.getCallfee().length() > 0) {
                    try {
                        double tmpCallFee = Double.parseDouble(obj.getCallfee());
                        if (tmpCallFee > 0) {
                            callFee = tmpCallFee;
                        }
                    } catch (Exception e) {
                        TTools.javaErr(e);
                    }
                }
            }
        } else {
            TTools.javaErr();
        }
    }

    /**
     * 处理来自服务端的电召单状态查询成功的消息
     * 
     * @param res
     */
    private void recv(THQueryCallCarResultByOrderIdRes res) {
        // Hands the polled order state to ctrlOrderStatus.
        if (res == null) {
            TTools.javaErr();
        } else {
            int status = res.getOrderstate();
            ctrlOrderStatus(status);
        }
    }

    /**
     * A failed notice closes the waiting dialog whatever order it is for; a successful one is
     * acted on only when it names the order this view sent.
     */
    private void recv(T83NoticeOrderStatus res) {

        T83JNoticeOrderStatus orderStatus = res.getOrderStatus();
        if (orderStatus == null) {
            TTools.javaErr();
        } else {
            if (!orderStatus.isRes()) {
                TTools.javaErr("收到订单状态失败");
                TDaojishiDialog.getInstance().dismiss();
            } else if (orderId != 0) {
                if (orderStatus.getOrderid() == orderId) {// 判断是否是自己的电召请求
                    int status = orderStatus.getOrderstate();
                    ToastUtils.getInstance().showToast(TaxiEnums.mapOrderState.get(status));
                    ctrlOrderStatus(status);
                }
            }
        }
    }

    /**
     * States 5, 9, 14 and 25 close the dialog and open the order detail page; 0 and 10 close it,
     * show a toast and stop polling. Any other state leaves polling running.
     */
    private void ctrlOrderStatus(int status) {
        if (5 == status || 9 == status || 14 == status || 25 == status) {
            if (TDaojishiDialog.getInstance() != null) {
                TDaojishiDialog.getInstance().dismiss();
            }
            jump2Detail();
        } else if (status == 0) {
            if (TDaojishiDialog.getInstance() != null) {
                TDaojishiDialog.getInstance().dismiss();
            }
            ToastUtils.getInstance().showToast("无车抢单");
            TGetOrderStatus.getInstance().stopHttpGetOrderInfo();
        } else if (10 == status) {
            TDaojishiDialog.getInstance().dismiss();
            ToastUtils.getInstance().showToast("搜索无车");
            TGetOrderStatus.getInstance().stopHttpGetOrderInfo();
        }
    }

    /**
     * 跳转到detail
     */
    private void jump2Detail() {
        // Acts only while CallTaxiActivity is shown; the detail page is chosen by carType and
        // receives orderId in its arguments.
        try {
            if (CallTaxiActivity.isActivityShow) {
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", orderId);
                UmengEventUtils.getOrderSuccess(context, TGlobalData.sim, String.valueOf(orderId));
                TBaseFragment fragment = null;
                if (carType == TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR) {// 网约车
                    fragment = new TNetCurrOrderFragment();
                } else if (carType == TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI) {// 电召车
                    fragment = new TCurrOrderFragment();
                } else if (carType == TaxiEnums.T_FUNCTIONCAR_TYPE.DAIJIA) {// 代驾
                    fragment = new TXcDetailDjWwcFragment();
                }
                if (fragment != null) {
                    Fragment tmpFragment = TGlobalData.activity.getFragmentManager()
                            .findFragmentByTag(fragment.getSfTag());
                    // A fragment already registered under the same tag is not added again, so
                    // repeated status messages open at most one detail page.
                    if (tmpFragment == null) {
                        fragment.setArguments(bundle);
                        TPageCtrl.addFragment(fragment);
                    } else {
                        TTools.javaErr(tmpFragment + " is exits .");
                    }
                }
            }
        } catch (Exception e) {
            TTools.javaErr(e);
        }

    }

    /**
     * On success stores the order id and, if the user has already stopped waiting, cancels it at
     * once. Otherwise the dialog's cancel now also cancels the order, and polling starts for a
     * positive id.
     */
    private void recv(THSendImmOrderRes orderRes) {
        if (orderRes != null) {
            if (orderRes.isSuccess()) {
                orderId = orderRes.getOrderid();
                if (cancelIfWaitGivenUp()) {
                    return;
                }
                TDaojishiDialog.getInstance().setOnCancel(new TIOnCancel() {

                    @Override
                    public void onTCancel(Dialog dialog) {
                        TDaojishiDialog.getInstance().dismiss();
                        cancelOrder("点错了");
                    }
                });
                if (orderId > 0) {
                    TGetOrderStatus.getInstance().startHttpGetOrderInfo(orderId);
                }
            } else {
                TDaojishiDialog.getInstance().dismiss();
                ToastUtils.getInstance().showToast("叫车失败 : " + orderRes.getMsg());
            }
        }
    }

    /**
     * Same flow as the immediate taxi reply, and also stores the UDP address and port from the
     * reply in the global data.
     */
    private void recv(THSendPreOrderRes orderRes) {// 低配预约

        if (orderRes.isSuccess()) {
            TGlobalData.udpIp = orderRes.getUdpip();
            TGlobalData.udpPort = orderRes.getUdpport();
            orderId = orderRes.getOrderid();
            if (cancelIfWaitGivenUp()) {
                return;
            }
            TDaojishiDialog.getInstance().setOnCancel(new TIOnCancel() {

                @Override
                public void onTCancel(Dialog dialog) {
                    TDaojishiDialog.getInstance().dismiss();
                    cancelOrder("点错了");
                }
            });
            if (orderId > 0) {
                TGetOrderStatus.getInstance().startHttpGetOrderInfo(orderId);
            }
        } else {
            TDaojishiDialog.getInstance().dismiss();
            ToastUtils.getInstance().showToast("叫车失败 : " + orderRes.getMsg());
        }

    }

    /**
     * Same flow as the booked taxi reply, including storing the UDP address and port.
     */
    private void recv(THSendDaijiaOrderRes orderRes) {// 代驾订单
        if (orderRes.isSuccess()) {
            TGlobalData.udpIp = orderRes.getUdpip();
            TGlobalData.udpPort = orderRes.getUdpport();
            orderId = orderRes.getOrderid();
            if (cancelIfWaitGivenUp()) {
                return;
            }
            TDaojishiDialog.getInstance().setOnCancel(new TIOnCancel() {

                @Override
                public void onTCancel(Dialog dialog) {
                    TDaojishiDialog.getInstance().dismiss();
                    cancelOrder("点错了");
                }
            });
            if (orderId > 0) {
                TGetOrderStatus.getInstance().startHttpGetOrderInfo(orderId);
            }
        } else {
            TDaojishiDialog.getInstance().dismiss();
            ToastUtils.getInstance().showToast("叫车失败 : " + orderRes.getMsg());
        }
    }

    @SuppressLint("DefaultLocale")
    private void recv(THGetDaijiaMoneyRes obj) {// 代驾预估价格
        if (!obj.isSuccess()) {
            ToastUtils.getInstance().showToast(obj.getMsg());
            tvIp_money.setVisibility(View.GONE);
        } else {
            // Formats the fee to two decimals, for example "12.5" becomes "12.50".
            String sFee = String.format("%.2f", Double.valueOf(obj.getCallfee()));
            tvIp_money.setText(sFee + "元");
            // Captures the value used by the next DAIJIA order.
            currYj = GetEstimatedMoney.getInstance().getDaijiaYj();
        }
    }

    /**
     * 订单回复前已取消等待时，取消订单
     * 
     * @return 已取消
     */
    private boolean cancelIfWaitGivenUp() {
        // The shared countdown dialog is shown while waiting for an order reply; if it is already
        // closed the user gave up, so the new order is cancelled and true is returned.
        if (TDaojishiDialog.getInstance().isShowing()) {
            return false;
        }
        cancelOrder("点错了");
        return true;
    }

    /**
     * Sends a cancel for orderId, using the net car request in NETABOUTCAR mode and the taxi
     * request otherwise; a null or empty reason falls back to the default text.
     */
    private synchronized void cancelOrder(String cancelRes) {
        UmengEventUtils.cancelOrder(TGlobalData.context, TGlobalData.sim, String.valueOf(orderId));
        TAHCancelOrderByOrderId cancelOrderByOrderId;
        if (carType == TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR) {// 网约车
            cancelOrderByOrderId = new THNetCancelOrderByOrderId();
        } else {// 电召车
            cancelOrderByOrderId = new THCancelOrderByOrderId();
        }
        cancelOrderByOrderId.setOrderId(orderId);
        cancelOrderByOrderId.setCancelres(cancelRes == null || cancelRes.length() <= 0 ? "点错了"
                : cancelRes);
        THttpUtils.getInstance().sendData(cancelOrderByOrderId);
    }

    /**
     * A failed cancel is resent once per order: the first failure for order 42 sets resentCancelId
     * to 42 and resends, and a second failure for 42 only shows the toast.
     */
    protected void recv(THCancelOrderByOrderIdRes obj) {
        boolean res = obj.isSuccess();
        if (!res) {
            ToastUtils.getInstance().showToast("取消失败 ： " + obj.getMsg());
            if (resentCancelId != orderId) {// 每单只重发一次
                resentCancelId = orderId;
                cancelOrder("点错了，重发");
            }
        }
    }

    /**
     * 请求预估电召费出错
     * 
     * @param res
     */
    private void recv(TResError res) {
        // Only an error whose request was a THGetEstimatedCost clears the price text; other errors
        // are ignored here.
        if (res != null) {
            if (res.getSerializable() != null) {
                if (res.getSerializable() instanceof THGetEstimatedCost) {
                    tvIp_money.setText("");
                }
            }
        }
    }

    /**
     * The total price is in hundredths, so 1250 is shown as 12.5.
     */
    private void recv(THNetGetEstimatedCostRes tmpTHNetGetEstimatedCostRes) {
        if (tmpTHNetGetEstimatedCostRes != null) {
            tvIp_money.setText("预估：" + (float) tmpTHNetGetEstimatedCostRes.getTotalprice() / 100 + "元");
        }
    }

    /**
     * Only reports the result of a net car cancel; no retry is made.
     */
    private void recv(THNetCancelOrderByOrderIdRes thNetCancelOrderByOrderIdRes) {
        if (thNetCancelOrderByOrderIdRes != null) {
            if (thNetCancelOrderByOrderIdRes.isSuccess()) {
                ToastUtils.getInstance().showToast("订单已成功取消");
            } else {
                ToastUtils.getInstance().showToast(thNetCancelOrderByOrderIdRes.getMessage());
            }
        }
    }

    /**
     * The order id comes from the first entry of the reply's data list, and the success path is
     * followed only when that list has an entry; the rest matches the immediate taxi reply.
     */
    private void recv(THNetSendImmOrderRes tmpTHNetSendImmOrderRes) {
        if (tmpTHNetSendImmOrderRes != null) {
            if (tmpTHNetSendImmOrderRes.isSuccess()) {
                if (tmpTHNetSendImmOrderRes.getDataContentList() != null
                        && tmpTHNetSendImmOrderRes.getDataContentList().size() > 0) {
                    orderId = tmpTHNetSendImmOrderRes.getDataContentList().get(0).getOrderid();
                    if (cancelIfWaitGivenUp()) {
                        return;
                    }
                    TDaojishiDialog.getInstance().setOnCancel(new TIOnCancel() {

                        @Override
                        public void onTCancel(Dialog dialog) {
                            TDaojishiDialog.getInstance().dismiss();
                            cancelOrder("点错了");
                        }
                    });
                    if (orderId > 0) {
                        TGetOrderStatus.getInstance().startHttpGetOrderInfo(orderId);
                    }
                }
            } else {
                TDaojishiDialog.getInstance().dismiss();
                ToastUtils.getInstance().showToast("网约车订单创建失败\n" + tmpTHNetSendImmOrderRes.getMessage());
            }
        }
    }

    /**
     * Same flow as the immediate net car reply, reading the id from the first data entry's
     * getOrderId.
     */
    private void recv(THNetSendPreOrderRes tmpTHNetSendPreOrderRes) {
        if (tmpTHNetSendPreOrderRes != null) {
            if (tmpTHNetSendPreOrderRes.isSuccess()) {
                if (tmpTHNetSendPreOrderRes.getDataContentList() != null
                        && tmpTHNetSendPreOrderRes.getDataContentList().size() > 0) {
                    orderId = tmpTHNetSendPreOrderRes.getDataContentList().get(0).getOrderId();
                    if (cancelIfWaitGivenUp()) {
                        return;
                    }
                    TDaojishiDialog.getInstance().setOnCancel(new TIOnCancel() {

                        @Override
                        public void onTCancel(Dialog dialog) {
                            TDaojishiDialog.getInstance().dismiss();
                            cancelOrder("点错了");
                        }
                    });
                    if (orderId > 0) {
                        TGetOrderStatus.getInstance().startHttpGetOrderInfo(orderId);
                    }
                }
            } else {
                TDaojishiDialog.getInstance().dismiss();
                ToastUtils.getInstance()
                        .showToast("网约车预约订单创建失败\n" + tmpTHNetSendPreOrderRes.getMessage());
            }
        }
    }
}
