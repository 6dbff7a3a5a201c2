/*
 * Works out a fare estimate in two steps: it asks AMap's RouteSearch for a driving route between
 * the stored pickup and destination points, then sends the route distance and order details to the
 * server, using a request type chosen by the order type. Callers set the coordinates, order type,
 * vehicle type, order time and target TextView on the shared instance. They then call
 * initTvIpMoney, which checks the inputs, shows a loading text and returns whether a fetch should
 * follow. getEstimatedMoney starts the asynchronous search, and the route callback reads the same
 * fields when the result arrives.
 */
package com.calsavan.calltaxi.view.tools;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.client.THGetDaijiaMoney;
import com.calsavan.calltaxi.model.http.client.THGetEstimatedCost;
import com.calsavan.calltaxi.model.http.netclient.THNetGetEstimatedCost;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;

import java.text.SimpleDateFormat;

public class GetEstimatedMoney {
	/**
	 * Single shared instance, created on the first getInstance call; every caller reads and writes
	 * the same fields below.
	 */
	private static GetEstimatedMoney estimatedMoney=null;
	private RouteSearch routeSearchEstimate = null;//预估费用计算的RouteSearch
    private RouteSearch.DriveRouteQuery queryEstimate = null;//预估费用计算路径的DriveRouteQuery
	private  THGetEstimatedCost estimatedCost=null;
	private  THGetDaijiaMoney daijiaMoney=null;
	private int veltype=1;
	/**
	 * Compared against TaxiEnums.ORDER_TYPE constants both when validating and when the route
	 * callback picks which request to build.
	 */
	private int orderType=-1;//0:即时，1:预约
	private double srcLat,srcLon,dstLat,dstLon;
	/**
	 * Holds the picked time text; the send methods overwrite it with a digits-only yyyyMMddHHmm
	 * form before sending.
	 */
	private String orderTime=null;
	/**
	 * Set only on the designated-driver path, after the metre distance is divided by 1000.
	 */
	private double daijiaYj=0;//代驾预估所用的距离(千米)
	private TextView tvIp_money=null;
	
	public static GetEstimatedMoney getInstance(){
		if (estimatedMoney==null){
			estimatedMoney=new GetEstimatedMoney();
		}
		return estimatedMoney;
	}
	
	public void setTvIp_money(TextView tvIp_money) {
		this.tvIp_money = tvIp_money;
	}

	public double getDaijiaYj() {
		return daijiaYj;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setVeltype(int veltype) {
		this.veltype = veltype;
	}

	public void setEstimatedMoneyValue(double srcLat,double srcLon,
			double dstLat,double dstLon,
			int orderType){
		this.srcLat=srcLat;
		this.srcLon=srcLon;
		this.dstLat=dstLat;
		this.dstLon=dstLon;
		this.orderType=orderType;
	}
	
	public boolean initTvIpMoney(){
		boolean fetch_money=false;
		// The product is zero if any coordinate is exactly 0 (as with unset fields), so that case
		// counts as a missing position and the money line is hidden.
		if (0==srcLat*srcLon*dstLat*dstLon){
			if(tvIp_money!=null){
				tvIp_money.setVisibility(View.GONE);
			}
			TTools.javaDeb("-----------获取预估费用中经纬度存储0------------");
		}else if(tvIp_money==null){
			TTools.javaDeb("----------tvIp_money  为空-----");
			TTools.javaErr();
		}else if ((TaxiEnums.ORDER_TYPE.ORDER_BOOKING==orderType||TaxiEnums.ORDER_TYPE.NET_ORDER_BOOKING==orderType
				||TaxiEnums.ORDER_TYPE.ORDER_DJ==orderType)&&(orderTime==null||orderTime.length()<=0)){
			ToastUtils.getInstance().showToast("时间为空,请选择时间");
			tvIp_money.setVisibility(View.GONE);
		}else{
			// Shows a loading text that stays until the server response updates the view
			// elsewhere, or until the route search fails and hides it.
			tvIp_money.setText("正在获取费用...");
    		tvIp_money.setVisibility(View.VISIBLE);
    		fetch_money=true;
		}
		return fetch_money;
	}
	
	public void getEstimatedMoney(){
		// A new RouteSearch is made on each call; its result comes back in onDriveRouteSearched
		// below.
		routeSearchEstimate=new RouteSearch(TGlobalData.context);
		routeSearchEstimate.setRouteSearchListener(onRouteSearchListener);
		LatLonPoint passPos=new LatLonPoint(srcLat, srcLon);
		LatLonPoint dstPos=new LatLonPoint(dstLat, dstLon);
		RouteSearch.FromAndTo fromAndTo=new RouteSearch.FromAndTo(passPos, dstPos);
		// Uses the default driving strategy with no waypoints, no avoid areas and no road to
		// avoid.
		queryEstimate=new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
		routeSearchEstimate.calculateDriveRouteAsyn(queryEstimate);
	}
	
	/** OnRouteSearchListener 监听  */
	private RouteSearch.OnRouteSearchListener onRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");//获取时间的格式
		@Override
		public void onBusRouteSearched(BusRouteResult busRouteResult,
									   int errorCode) {

	}

	public void onRideRouteSearched(RideRouteResult rideRouteResult,
						int errorCode) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult,
						int errorCode) {

	}
	/**处理行车路径规划的回调 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// A failed route search hides the money line instead of sending a request without a
		// distance.
		if (AMapException.CODE_AMAP_SUCCESS != errorCode) {
			ToastUtils.getInstance().showToast("路径规划失败："+errorCode);
			tvIp_money.setVisibility(View.GONE);
		} else if (result == null) {
			TTools.javaErr();
		} else {
			double yj=0;
			if (result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// AMap gives the distance in metres, so a 5.234 km route gives 5234.0 here; if
				// there are no paths, 0 is sent.
				yj=result.getPaths().get(0).getDistance();//备选路线不累加，取第一条
			}
			TTools.javaDeb("--------在获取预估费用中，上车到目的地的距离："+yj);
			switch (orderType) {
			case TaxiEnums.ORDER_TYPE.ORDER_REAL://即时
			case TaxiEnums.ORDER_TYPE.ORDER_BOOKING://预约
				estimatedCost=new THGetEstimatedCost();
				sendTaxiEstimatedCost(yj);
				break;
			case TaxiEnums.ORDER_TYPE.NET_ORDER_REAL:
			case TaxiEnums.ORDER_TYPE.NET_ORDER_BOOKING:
				estimatedCost=new THNetGetEstimatedCost();
				sendNetEstimatedCost(yj);
				break;
			case TaxiEnums.ORDER_TYPE.ORDER_DJ: //代驾
				daijiaMoney=new THGetDaijiaMoney();
				sendDaijiaEstimatedCost(yj);
				break;
			default:
				TTools.javaDeb("----------orderType 不满足要求 -------");
				break;
			}
		}
	}
	
	private void sendTaxiEstimatedCost(double yj){
		if (estimatedCost!=null){
			String sTimeSend="";
			if(TaxiEnums.ORDER_TYPE.ORDER_REAL==orderType){
				sTimeSend=format.format(System.currentTimeMillis());  
				orderTime=sTimeSend;
			}else if(TaxiEnums.ORDER_TYPE.ORDER_BOOKING==orderType){				
				if(orderTime==null||orderTime.length()<=0){
					return;
				}
				// Keeps only digits and the characters - + . and then drops the hyphens, so text
				// shaped like "yyyy-MM-dd HH:mm" becomes yyyyMMddHHmm.
				sTimeSend=orderTime.replaceAll("[^-+.\\d]", "").replace("-", "");//"-"不被filter掉
				orderTime=sTimeSend;
			}
			estimatedCost.setMobilenumber(TGlobalData.sim);
			estimatedCost.setCity(TMapUtil.getInstance().getCityCode());
			estimatedCost.setCityName(TMapUtil.getInstance().getCityName());
			estimatedCost.setDistance(String.valueOf(yj));
			// Appends seconds "00", giving the 14-digit time string the request carries.
			estimatedCost.setOrdertime(orderTime+"00");
			estimatedCost.setOrdertype(String.valueOf(orderType));
			estimatedCost.setVeltype(veltype);
			estimatedCost.setmLatitude(srcLat);
			estimatedCost.setmLongitude(srcLon);
			THttpUtils.getInstance().sendData(estimatedCost);
		}
	}
	
	private void sendNetEstimatedCost(double yj){
		if (estimatedCost != null) {
			String sTimeSend = "";
			if (TaxiEnums.ORDER_TYPE.NET_ORDER_REAL == orderType) {
				sTimeSend = format.format(System.currentTimeMillis());
				orderTime = sTimeSend;
			} else if (TaxiEnums.ORDER_TYPE.NET_ORDER_BOOKING == orderType) {
				// With no time picked, nothing is sent, and the view keeps its loading text.
				if (orderTime == null || orderTime.length() <= 0) {
					return;
				}
				sTimeSend = orderTime.replaceAll("[^-+.\\d]", "").replace("-",
						"");// "-"不被filter掉
				orderTime = sTimeSend;
			}
			estimatedCost.setMobilenumber(TGlobalData.sim);
			estimatedCost.setCity(TMapUtil.getInstance().getCityCode());
			estimatedCost.setCityName(TMapUtil.getInstance().getCityName());
			estimatedCost.setDistance(String.valueOf(yj));
			estimatedCost.setOrdertime(orderTime + "00");
			estimatedCost.setOrdertype(String.valueOf(orderType));
			estimatedCost.setVeltype(veltype);
			estimatedCost.setmLatitude(srcLat);
			estimatedCost.setmLongitude(srcLon);
			THttpUtils.getInstance().sendData(estimatedCost);
		}
	}
	
	private void sendDaijiaEstimatedCost(double yj){
		// Converts metres to kilometres, for example 5234.0 to 5.234, before both the request and
		// daijiaYj use it.
		yj=yj/1000;//单位为千米
		// Without an order time, nothing is sent and daijiaYj keeps its previous value.
		if (daijiaMoney!=null&&orderTime!=null&&orderTime.length()>0){
			daijiaMoney.setDestlat(dstLat);
			daijiaMoney.setDestlng(dstLon);
			daijiaMoney.setmLatitude(srcLat);
			daijiaMoney.setmLongitude(srcLon);
			String sTimeSend=orderTime.replaceAll("[^-+.\\d]", "").replace("-", "");//"-"不被filter掉
			daijiaMoney.setSj(sTimeSend+"00");
			daijiaMoney.setYj(yj);
			daijiaYj=yj;
			THttpUtils.getInstance().sendData(daijiaMoney);
		}
	}
};

}
