/*
 * Replays the recorded GPS track of a past order on an AMap map. When the view is created, the map
 * is set up and the track is requested; the progress HUD stays up until a THGetOrderHisGpsRes or
 * THNetGetOrderHisGpsRes arrives through recvData. A successful reply draws the route with start
 * and end markers and a moving taxi marker. hisCurrent indexes both hisGps rows and polyLines
 * points, and it is advanced by a Handler loop or set by the SeekBar. The MapView lifecycle calls
 * are forwarded from this fragment's lifecycle methods.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.calltaxi.dialog.THudProgressDialog;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.client.THGetOrderHisGps;
import com.calsavan.calltaxi.model.http.netclient.THNetGetOrderHisGps;
import com.calsavan.calltaxi.model.http.netserver.THNetGetOrderHisGpsRes;
import com.calsavan.calltaxi.model.http.server.THGetOrderHisGpsRes;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;

@SuppressLint("InflateParams") 
public class TXcDetailHisFragment extends TBaseFragment implements View.OnClickListener,
															TIRecvData, AMap.InfoWindowAdapter, SeekBar.OnSeekBarChangeListener {

	private ImageButton btn_head_back;
	private SeekBar seekbar_his;
	private Button btn_play;
	
	private TextureMapView mapView;
	protected AMap aMap;
	/**
	 * Taxi marker moved during replay; it stays null until a track with at least one point has
	 * arrived.
	 */
	private Marker makerHis;
	
	
	/**
	 * Index of the point being shown, valid from 0 to hisSum - 1.
	 */
	private int hisCurrent;
	private int hisSum;
	/**
	 * Defaults to 1 when the arguments lack a readable value; 4 selects the THNetGetOrderHisGps
	 * request variant.
	 */
	private int velType = 1;
	
	private PolylineOptions polyLines;
	private THGetOrderHisGpsRes hisGps;
	private Handler handler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.f_xc_detail_his, null);
		
		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		
		seekbar_his = (SeekBar) view.findViewById(R.id.seekbar_his);
		seekbar_his.setOnSeekBarChangeListener(this);
		
		btn_play = (Button) view.findViewById(R.id.btn_play);
		btn_play.setOnClickListener(this);
		// Playback stays disabled until a successful track reply enables it.
		btn_play.setClickable(false);
		
		mapView = (TextureMapView) view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		
		initMap();
		
		httpGetOrderHisGps();
		
		return view;
	}
	
	
	/**
	 * 初始化地图,并定位至当前位置
	 */
	protected void initMap() {
		// The null check makes map setup run only once, even if initMap is called again.
		if (aMap == null) {
	        aMap = mapView.getMap();
	        aMap.setInfoWindowAdapter(this);
	        UiSettings mUiSettings = aMap.getUiSettings();
	        mUiSettings.setZoomControlsEnabled(false);
	        mUiSettings.setMyLocationButtonEnabled(true);
	        setUpMap();
	        move2CurrPlace();
	    }

	}
	
	/**
	 * 定位到当前位置
	 */
	private void move2CurrPlace() {
		// Centres on the position held by TMapUtil at zoom TMapUtil.DEF_FD, before any track is
		// loaded.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TMapUtil.getInstance().getLat(), TMapUtil.getInstance().getLon())
							, TMapUtil.DEF_FD));
	}
	
	
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}
	
	/** 
	 * 查询订单历史轨迹
	 */
	private void httpGetOrderHisGps() {
		Bundle bundle = getArguments();
		try {
			velType = bundle.getInt("velType");
		} catch (Exception e) {
			TTools.javaErr(e);
		}
		THGetOrderHisGps mThGetOrderHisGps;
		if (4 == velType) {
			mThGetOrderHisGps = new THNetGetOrderHisGps();
		} else {
			mThGetOrderHisGps = new THGetOrderHisGps();
		}
		// Plate number plus start and end times (scsj, xcsj) identify the track to fetch.
		mThGetOrderHisGps.setCph(bundle.getString("carNo"));
		mThGetOrderHisGps.setScsj(bundle.getString("scsj"));
		mThGetOrderHisGps.setXcsj(bundle.getString("xcsj"));
		THttpUtils.getInstance().sendData(mThGetOrderHisGps);
		// The HUD is dismissed in recvData when either response type arrives.
		initDialog();
	}
	
	private void initDialog() {
		THudProgressDialog.getInstance().show();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			TPageCtrl.backFragment();
			break;

		case R.id.btn_play:
			dealGpsHisInfo(v);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onTResume() {
		super.onTResume();
		mapView.onResume();
		// Responses are delivered only while the fragment is registered, that is, between
		// onTResume and onTPause.
		TDataRecvManager.getInstance().addRecver(this);
	}

	@Override
	public void onTPause() {
		super.onTPause();
		mapView.onPause();
		TDataRecvManager.getInstance().removeRecver(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending playback step so the loop stops touching views and the map after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		mapView.onDestroy();
	}

	@Override
	public void recvData(Object obj) {
		if (obj != null) {
			if (obj instanceof THGetOrderHisGpsRes) {
				THudProgressDialog.getInstance().dismiss();
				dealGetOrderHisGpsInfo((THGetOrderHisGpsRes) obj);
			} else if (obj instanceof THNetGetOrderHisGpsRes) {
				THudProgressDialog.getInstance().dismiss();
				dealGetOrderHisGpsInfo((THNetGetOrderHisGpsRes) obj);
			}
		}
	}
	
	private void dealGetOrderHisGpsInfo(THGetOrderHisGpsRes obj) {
		if (obj.isSuccess()) {
			// btn_play's selected state means paused, with the 播放 label shown; clearing it starts
			// the loop in hisPlay.
			hisGps = obj;
			btn_play.setClickable(true);
			btn_play.setSelected(true);
			btn_play.setText("播放");
			hisCurrent = 0;
			if (obj.getRows() != null && obj.getRows().size() > 0) {
				hisSum = obj.getRows().size();
				seekbar_his.setMax(hisSum - 1);
				seekbar_his.setProgress(0);
				polyLines = new PolylineOptions();
				for (THGetOrderHisGpsRes.TGpsHis mTGpsHis : obj.getRows()) {
					// getWd is used as latitude and getJd as longitude.
					polyLines.add(new LatLng(mTGpsHis.getWd(), mTGpsHis.getJd()));
				}
				polyLines.geodesic(true).color(Color.argb(250, 240, 100, 50)).width(20f);
				aMap.addPolyline(polyLines);
				// 0: 起点, 1: 终点, -1: 回放位置
				createMarkerInfo(0);
				createMarkerInfo(1);
				// The replay marker starts on the first point, on top of the start marker.
				makerHis = createMarkerInfo(-1);
				dealWindowInfo();
			}
		} else {
			hisGps = null;
			btn_play.setClickable(false);
		}
	}
	
	/**
	 * type 0 places the start icon on the first point, 1 places the end icon on the last point,
	 * and -1 places the taxi icon on the first point.
	 */
	private Marker createMarkerInfo(int type) {
		MarkerOptions taxiMarkerOptions = new MarkerOptions();
		if (type == 0) {
			taxiMarkerOptions.position(polyLines.getPoints().get(0));
			taxiMarkerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.icon_start));
		} else if (type == 1) {
			taxiMarkerOptions.position(polyLines.getPoints().get(polyLines.getPoints().size() - 1));
			taxiMarkerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.icon_end));
		} else if (type == -1) {
			taxiMarkerOptions.position(polyLines.getPoints().get(0));
			taxiMarkerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.icon_taxi));
		}
		return aMap.addMarker(taxiMarkerOptions);
	}
	
	private void dealGpsHisInfo(View v) {
		// Selected means paused, so a click on a selected button starts playback; a click on an
		// unselected one only sets selected, and the loop then stops at its next step.
		if (v.isSelected()) {
			btn_play.setText("暂停");
			btn_play.setSelected(false);
			hisPlay();
		} else {
			btn_play.setText("播放");
			btn_play.setSelected(true);
		}
	}
	
	private void hisPlay() {
		// Clearing pending callbacks first keeps only one loop running, even after repeated play
		// clicks.
		handler.removeCallbacksAndMessages(null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!btn_play.isSelected()) {
					// The index advances before drawing, so the first step shows the point after
					// the current one. With 3 points from index 0: 1 is shown at once, 2 one
					// second later, then 3 reaches hisSum and resets to 0 and paused.
					hisCurrent++;
					seekbar_his.setProgress(hisCurrent);
					if (hisCurrent >= hisSum) {
						hisCurrent = 0;
						btn_play.setText("播放");
						btn_play.setSelected(true);
						seekbar_his.setMax(hisSum - 1);
						seekbar_his.setProgress(0);
						
					} else {
						dealWindowInfo();
						// The loop reposts itself every 1000 ms; it ends by not reposting, either
						// when paused or when the track ends.
						handler.postDelayed(this, 1000);
					}
				}
			}
		});
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both adapter methods lets AMap draw its default info window from the
		// marker's title and snippet.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Dragging while playing also works, because the loop reads hisCurrent on its next step
		// and continues from the dragged position.
		hisCurrent = seekBar.getProgress();
		// Progress is capped at max = hisSum - 1, so the reset branch is reached only if the
		// progress is at or past hisSum.
		if (hisCurrent >= hisSum) {
			hisCurrent = 0;
			btn_play.setText("播放");
			btn_play.setSelected(true);
			seekbar_his.setMax(hisSum - 1);
			seekbar_his.setProgress(0);
		} else {
			dealWindowInfo();
		}
	}
	
	private void dealWindowInfo() {
		try {
			// The heading fx is applied negated as the marker's rotation angle.
			makerHis.setRotateAngle(-(hisGps.getRows().get(hisCurrent).getFx()));
			makerHis.setPosition(polyLines.getPoints().get(hisCurrent));
			makerHis.setTitle(String.format("时间：%s",
					hisGps.getRows().get(hisCurrent).getSj()));
			makerHis.setSnippet(String.format("速度：%s (km/h)",
					hisGps.getRows().get(hisCurrent).getSd()));
			makerHis.showInfoWindow();
			LatLngBounds latLngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
			// The camera moves only when the current point is outside the visible bounds, so a
			// point already on screen does not jump the view.
			if (latLngBounds.northeast.latitude < polyLines.getPoints().get(hisCurrent).latitude
					|| latLngBounds.northeast.longitude < polyLines.getPoints().get(hisCurrent).longitude
					|| polyLines.getPoints().get(hisCurrent).latitude < latLngBounds.southwest.latitude
					|| polyLines.getPoints().get(hisCurrent).longitude < latLngBounds.southwest.longitude) {
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(polyLines.getPoints().get(hisCurrent)));
			}
		} catch (Exception e) {
			// Errors such as a null makerHis before any track has loaded are logged instead of
			// thrown.
			TTools.javaErr(e);
		}
	}
	
}
