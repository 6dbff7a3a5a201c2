/*
 * Hosts an AMap texture map in an abstract fragment whose layout comes from a subclass, and shows
 * nearby cars around the map centre. onCreateView inflates the subclass view, then defineView
 * binds the widgets and creates the map view, then init configures the map and starts a background
 * thread that watches for base data. While the camera moves, the centre pin changes icon and the
 * car count hides. When the camera stops, a nearby-car request for the new centre goes out through
 * THttpUtils. showScanTaxiInMap turns a response into markers and a count label. Map lifecycle
 * callbacks are forwarded to the map view.
 */
package com.calsavan.calltaxi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.calsavan.baselibs.tools.TACycleThread;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.client.TAHGetNearCar;
import com.calsavan.calltaxi.model.http.client.THGetNearCar;
import com.calsavan.calltaxi.model.http.netclient.THNetGetNearCar;
import com.calsavan.calltaxi.model.http.netserver.THNetGetNearCarRes;
import com.calsavan.calltaxi.model.http.server.THGetNearCarRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.calsavan.calltaxi.widgets.TWaveView;
import com.brasania.xtxbtaxiapp.R;

import java.util.List;

public abstract class TABaseMapFragment extends TBaseFragment
        implements LocationSource, AMap.OnCameraChangeListener, View.OnClickListener {
    /**
     * Assigned in defineView, so the lifecycle forwarders below check it for null before using it.
     */
    private TextureMapView mapView;
    /**
     * Set once in initMap from mapView; the null check there stops the listeners being registered
     * twice.
     */
    protected AMap aMap;

    /**
     * Kept so that defineView can pass the restored state to mapView.onCreate.
     */
    protected Bundle savedInstanceState = null;
    private ImageView ivCurrPoint;

    protected ImageView ivImt_logo = null;
    protected ImageView ibtImt_rightMenu = null;

    protected TextView tvEmptyCar = null;
    /**
     * When false, the background thread in init stops waiting for base data instead of asking for
     * it again.
     */
    protected boolean canGetBaseInfo = true;

    /**
     * Static, so the car type chosen here is shared by every instance of every subclass and
     * decides which request getNearEmptyCar builds.
     */
    protected static int fuctionCarType = TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI;


    /**
     * Subclasses return the inflated root, which must contain the map, pin, label, menu, logo and
     * wave views looked up later.
     */
    public abstract View getTBaseView(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The bundle must be stored before defineView, because mapView.onCreate reads this field.
        this.savedInstanceState = savedInstanceState;
        // The order matters: view must exist before defineView looks up children, and mapView must
        // exist before init calls getMap.
        view = getTBaseView(inflater);
        defineView();
        init();
        return view;
    }

    /**
     * Each of these findViewById results is used without a null check, so a missing id in the
     * subclass layout fails here.
     */
    protected void defineView() {

        mapView = (TextureMapView) view.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 地图视图需随页面一同创建

        ivCurrPoint = (ImageView) view.findViewById(R.id.ivCurrPoint);
        ivCurrPoint.setBackgroundResource(R.drawable.curr_point);
        tvEmptyCar = (TextView) view.findViewById(R.id.tvEmptyCar);

        ibtImt_rightMenu = (ImageView) view.findViewById(R.id.ibtImt_rightMenu);
        ibtImt_rightMenu.setOnClickListener(this);

        ivImt_logo = (ImageView) view.findViewById(R.id.ivImt_logo);
        ivImt_logo.setOnClickListener(this);

    }

    @Override
    public void onTResume() {
        super.onTResume();
        if (null != mapView)
            mapView.onResume();
        TTools.javaDeb("tMap", "onTResume : " + this);
    }

    @Override
    public void onTPause() {
        super.onTPause();
        if (null != mapView)
            mapView.onPause();
        TTools.javaDeb("tMap", "onTPause : " + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TTools.javaDeb("tMap", "onDestroyView : " + this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mapView)
            mapView.onSaveInstanceState(outState);
        TTools.javaDeb("tMap", "onSaveInstanceState : " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mapView)
            mapView.onDestroy();

        TTools.javaDeb("------onDestroy : " + this + ", " + mapView);
    }

    protected void init() {
        initMap();

        // The body waits 3000 ms and then checks base data. If the data exists or fetching is
        // disabled, it calls onTDestory. Otherwise it asks TMapUtil to fetch again, but only once
        // a city code is known.
        new TACycleThread() {
            @Override
            public void doFunc() throws Exception {
                Thread.sleep(3000);
                if (null != TGlobalData.baseData) {
                    onTDestory();
                    TTools.javaDeb("已有基础数据");
                } else {
                    if (!canGetBaseInfo)
                        onTDestory();
                    else if (!TTools.isNull(TMapUtil.getInstance().getCityCode())) {
                        TTools.javaErr("--------重新获取基础数据-------");
                        TMapUtil.getInstance().initHttp();
                    }
                }
            }
        }.start();
    }

    /**
     * Registers this fragment as the location source and camera listener, hides the zoom controls,
     * turns on the location layer, then centres on the last known position.
     */
    protected void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
            UiSettings mUiSettings = aMap.getUiSettings();// 地图控件
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setMyLocationButtonEnabled(true);
            setUpMap();
            move2CurrPlace();
        }
    }

    /**
     * True only when base data exists and at least one of site or netCarUrl is not reported null
     * by TTools.isNull.
     */
    protected boolean baseDataStatusUseful() {
        return null != TGlobalData.baseData
                && (!TTools.isNull(TGlobalData.baseData.getSite()) || !TTools.isNull(TGlobalData.baseData.getNetCarUrl()));
    }

    protected void move2CurrPlace() {
        TTools.javaErr("------move2CurrPlace");
        // A zero product means either coordinate is zero, and that is treated as no fix. For
        // example, lat 30.5 and lon 0 gives 0, so the camera stays where it is.
        if (0 != TMapUtil.getInstance().getLat() * TMapUtil.getInstance().getLon())
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TMapUtil.getInstance().getLat(), TMapUtil.getInstance().getLon()),
                    TMapUtil.DEF_FD));
    }

    private void setUpMap() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位按钮的点击事件触发后Map的响应动作
    }

    /**
     * The supplied listener is not kept; activation only recentres the camera if the map is ready.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        if (aMap != null)
            move2CurrPlace();
    }

    @Override
    public void deactivate() {
    }

    /**
     * While the map is dragged, the pin shows its moving icon and the stale car count is hidden.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (null == cameraPosition)
            return;
        ivCurrPoint.setBackgroundResource(R.drawable.curr_pointing);
        tvEmptyCar.setVisibility(View.GONE);
    }

    protected void showScanTaxiInMap(THGetNearCarRes rsp) {
        if (null == rsp)
            return;

        // On failure, one specific server message is only written to the debug log; any other
        // message is shown as a toast.
        if (!rsp.isSuccess()) {
            if(rsp.getMsg().equals("错误操作,请升级APP")){
                TTools.javaDeb("-------THGetNearCarRes---中getMsg为："+rsp.getMsg());
            }else {
                ToastUtils.getInstance().showToast(rsp.getMsg());
            }
            return;
        }

        // Net-car responses use the car icon, and all other responses use the taxi icon.
        int markerId = R.drawable.taxi_poi;
        if (rsp instanceof THNetGetNearCarRes)
            markerId = R.drawable.car_poi;
        // Clears markers from any earlier response before the new set is drawn.
        aMap.clear();

        int showCnt = 0;
        List<THGetNearCarRes.TCarInfo> carList = rsp.getRows();
        if (null != carList) {
            // showCnt is the row count with null rows included, so it is the number the label
            // reports.
            showCnt = carList.size();
            for (int i = 0; i < showCnt; i++) {
                THGetNearCarRes.TCarInfo emptyTaxi = carList.get(i);
                if (null == emptyTaxi)
                    continue;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(emptyTaxi.getLatitude(), emptyTaxi.getLongitude()));
                markerOptions.icon(BitmapDescriptorFactory.fromResource(markerId));
                markerOptions.snippet(emptyTaxi.getCarno());
                Marker marker = aMap.addMarker(markerOptions);
                // A null marker object means the info window is hidden; the click listener below
                // uses this flag to toggle.
                marker.setObject(null);
                marker.hideInfoWindow();
            }
        }

        // Repeated clicks alternate: the first shows the car-number snippet and sets the flag, and
        // the second clears the flag and hides it.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    if (marker.getObject() == null) {
                        marker.showInfoWindow();
                        marker.setObject("not null");
                    } else {
                        marker.setObject(null);
                        marker.hideInfoWindow();
                    }
                } catch (Exception e) {
                    TTools.javaErr(e);
                }
                // Returning true consumes the click, so AMap does not run its default marker
                // behaviour.
                return true;
            }
        });

        tvEmptyCar.setVisibility(View.VISIBLE);
        tvEmptyCar.setText("附近有" + showCnt + "辆车");
    }

    /**
     * Does nothing until base data exists. The map and count are cleared before the request type
     * is chosen, so an unknown car type leaves the map empty.
     */
    public void getNearEmptyCar(double lat, double lob) {
        if (null != TGlobalData.baseData) {
            aMap.clear();
            tvEmptyCar.setVisibility(View.GONE);
            TAHGetNearCar th = null;

            // TAXI and DAIJIA share the same request class; NETABOUTCAR uses the net-car request.
            switch (fuctionCarType) {
                case TaxiEnums.T_FUNCTIONCAR_TYPE.TAXI:
                case TaxiEnums.T_FUNCTIONCAR_TYPE.DAIJIA:
                    th = new THGetNearCar();
                    break;
                case TaxiEnums.T_FUNCTIONCAR_TYPE.NETABOUTCAR://网约车
                    th = new THNetGetNearCar();
                    break;
            }

            if (null == th)
                return;
            th.setmLatitude(lat);
            th.setmLongitude(lob);
            th.setMobilenumber(TGlobalData.sim);
            // The radius is passed as 3000 in whatever unit the request class defines.
            th.setFindRadius(3000);//附近车辆的查找范围
            THttpUtils.getInstance().sendData(th);
            // The wave animation is made visible once the request has been sent.
            TWaveView twv = (TWaveView) view.findViewById(R.id.twv);
            twv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when the camera settles and requests cars around the new centre.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (null == cameraPosition)
            return;

        if (null == cameraPosition.target)
            return;

        // Same zero-product test as move2CurrPlace: a target with either coordinate equal to 0 is
        // rejected.
        if (0 == cameraPosition.target.latitude * cameraPosition.target.longitude) {
            TTools.javaErr("经纬度数据异常,无法获取附近车辆");
            return;
        }

        getNearEmptyCar(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Restores the resting pin icon that onCameraChange replaced.
        ivCurrPoint.setBackgroundResource(R.drawable.curr_point);
    }

    @Override
    public void onClick(View v) {
        if (null == v)
            return;

        switch (v.getId()) {
            case R.id.ivImt_logo:
                TPageCtrl.backFragment();
                break;
            case R.id.ibtImt_rightMenu:
                TBaseFragment baseFragment = null;
                // Without a token the right menu opens the login page; with one, it opens the menu
                // page.
                if (TTools.isNull(TGlobalData.token))
                    baseFragment = new TLoginFragment();
                else
                    baseFragment = new TMenuFragment();
                TPageCtrl.addFragment(baseFragment);
                break;
        }
    }
}
