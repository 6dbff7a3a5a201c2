/*
 * Keeps one shared location tracker that starts continuous high-accuracy AMap positioning as soon
 * as the class loads, and caches the latitude, longitude, city code and city name of each
 * successful fix. Each fix is forwarded to the registered TINaviCallback receivers as a
 * NAVI_CB_CURR_POS update. A fix may report a city code different from the cached one while the
 * code has not been pinned with selfSetCityCode. In that case initHttp fetches the service-site
 * information for that area, and a MapChange notice is posted through TDataRecvManager. The
 * constructor reads TGlobalData.context, so that must be set before the class is first touched.
 */
package com.calsavan.calltaxi.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.logic.TAHttpUtils;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THandlerHttp;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.model.http.server.THGetHttpInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @function 地图通信对象，初始化GPS
 */
public class TMapUtil
{

    public static final int RES_SUCCESS = 1000;

    public static float DEF_FD = 15;

    /**
     * Created eagerly during class initialization, so the constructor, and with it startLocation,
     * runs the first time any member of TMapUtil is used.
     */
    private static TMapUtil ins = new TMapUtil();

    /**
     * Latitude and longitude stay 0 until the first successful fix, and every later successful fix
     * overwrites them.
     */
    private double lat = 0;

    private double lon = 0;

    /**
     * Starts empty, so the first fix whose city code passes the TTools.isNull check counts as a
     * change and triggers initHttp.
     */
    private String cityCode = "";

    private String cityName = "";

    private AMapLocation location = null;

    /**
     * Set only by selfSetCityCode and never cleared here. While true, fixes no longer change
     * cityCode or trigger the site refresh, though coordinates and city name still update.
     */
    private boolean updBySelf = false;

    public AMapLocationClient mLocationClient = null;

    private AMapLocationClientOption mLocationOption = null;

    // 地图对象回调存放数组
    private ArrayList<TINaviCallback> cbs;

    public String getCityName()
    {
        return cityName;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public AMapLocation getLocation()
    {
        return location;
    }

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getLon()
    {
        return lon;
    }

    public void setLon(double lon)
    {
        this.lon = lon;
    }

    public String getCityCode()
    {
        return cityCode;
    }

    /**
     * Pins the city code: later fixes leave it alone and no longer call initHttp.
     */
    public void selfSetCityCode(String cityCode)
    {
        this.cityCode = cityCode;
        updBySelf = true;
    }

    /**
     * Plain assignment that keeps automatic tracking on, so the next fix with a different code
     * overwrites this value and triggers initHttp.
     */
    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    /**
     * ins is already assigned at class initialization, so this normally returns that object;
     * synchronization keeps concurrent callers from creating two instances.
     */
    public static synchronized TMapUtil getInstance()
    {
        if (null == ins)
        {
            ins = new TMapUtil();
        }
        return ins;
    }

    /**
     * Options are applied before the listener is registered and positioning started. The first fix
     * therefore already uses continuous mode with address lookup, active Wi-Fi scanning, mock
     * locations disabled and a 3000 ms interval.
     */
    private TMapUtil()
    {
        cbs = new ArrayList<TMapUtil.TINaviCallback>();
        // 初始化
        mLocationClient = new AMapLocationClient(TGlobalData.context);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置持续定位
        mLocationOption.setOnceLocation(false);
        // 设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置不允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(3000);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 设置定位监听
        mLocationClient.setLocationListener(aMapLocationListener);
        // 启动定位
        mLocationClient.startLocation();

    }

    /**
     * Instance field initializers run before the constructor body, so this listener is already
     * assigned when the constructor registers it, even though it is declared later.
     */
    private AMapLocationListener aMapLocationListener = new AMapLocationListener()
    {
        @Override
        public void onLocationChanged(AMapLocation location)
        {
            // An error code of 0 marks a usable fix; null or any other code goes to the error
            // branch.
            if (null != location && location.getErrorCode() == 0)
            {
                lat = location.getLatitude();
                lon = location.getLongitude();
                // Example: with the cached code empty and a fix reporting code A, the refresh
                // runs; the next fix still reporting A finds equal codes and does nothing.
                if (!updBySelf && !TTools.isNull(location.getCityCode())
                        && !cityCode.equals(location.getCityCode()))
                {
                    // cityCode is assigned before initHttp because initHttp builds its areacode
                    // parameter from this field.
                    cityCode = location.getCityCode();
                    initHttp();
                    {
                        // isChanged 1 tells views, through TDataRecvManager, that the area
                        // changed.
                        MapChange mapChange = new MapChange();
                        mapChange.setIsChanged(1);
                        TDataRecvManager.getInstance().noticeView(mapChange);
                    }
                }
                // When not pinned, the cached code follows every fix, including one whose code
                // failed the check above, without a refresh.
                if (!updBySelf)
                    cityCode = location.getCityCode();
                cityName = location.getCity();
                TMapUtil.this.location = location;
                TTools.javaDeb("gps_service", lat + "," + lon + " city code : " + cityCode
                        + "updBySelf :" + updBySelf);
                // Receivers are notified after all fields are updated, so getters called from
                // onTUpdate already return this fix.
                notifiReciver(TINaviCallback.NAVI_CB_CURR_POS, location);
            }
            else
            {
                // The toast shows only the fixed message. The error code and info are appended
                // afterwards, so they reach only the log, and only when a location object was
                // delivered.
                String sErr = "定位出现异常，请检查您的网络和GPS是否打开:";
                ToastUtils.getInstance().showToast(sErr);
                if (null != location)
                    sErr += location.getErrorCode() + "," + location.getErrorInfo();
                TTools.javaErr(sErr);
            }
        }
    };

    public void init()
    {
        cbs.clear();
    }

    public ArrayList<TINaviCallback> getCbs()
    {
        // Returns the internal list itself, so changes made by the caller affect who is notified.
        return cbs;
    }

    public void addReciver(TINaviCallback naviCb)
    {
        try
        {
            // Null receivers and ones already registered (compared by equals) are ignored.
            if (naviCb != null && !cbs.contains(naviCb))
            {
                cbs.add(naviCb);
            }
        }
        catch (Exception e)
        {
            TTools.javaErr(e);
        }
    }

    public void removeReciver(TINaviCallback naviCb)
    {
        try
        {
            if (naviCb != null && cbs.contains(naviCb))
            {
                cbs.remove(naviCb);
            }
        }
        catch (Exception e)
        {
            TTools.javaErr(e);
        }
    }

    /**
     * Walks the receivers in registration order and stops at the first null entry. Any exception,
     * including one thrown from a callback, is logged and ends delivery to the receivers after it.
     */
    private void notifiReciver(int type, Object obj)
    {
        try
        {
            if (null != cbs)
                for (TINaviCallback cb : cbs)
                {
                    if (null != cb)
                        cb.onTUpdate(type, obj);
                    else
                        break;
                }
        }
        catch (Exception e)
        {
            TTools.javaErr(e);
        }
    }

    /**
     * Event object posted to views on a city change; as an inner class, each instance also refers
     * to the TMapUtil that created it. obj is not set by TMapUtil itself.
     */
    public class MapChange implements Serializable
    {

        private static final long serialVersionUID = 4222667071446799622L;

        private int isChanged = 0;
        private Object obj = null;

        public int getIsChanged()
        {
            return isChanged;
        }

        public void setIsChanged(int isChanged)
        {
            this.isChanged = isChanged;
        }

        public Object getObj()
        {
            return obj;
        }

        public void setObj(Object obj)
        {
            this.obj = obj;
        }

        @Override
        public String toString()
        {
            return "MapUtils [isChanged=" + isChanged + ", obj=" + obj + "]";
        }

    }

    /**
     * @function 地图回调接口
     * 
     */
    public interface TINaviCallback
    {

        /**
         * Update type sent after each successful fix, with the current AMapLocation as arg.
         */
        public final static int NAVI_CB_CURR_POS = 0;

        void onTResume();

        void onTPause();

        void onTDestory();

        void onTUpdate(int type, Object arg);
    }

    /**
     * Loads the service-site information for the cached city code and hands the JSON response to
     * THandlerHttp, which parses it as THGetHttpInfo.
     */
    public void initHttp()
    {
        // With TGlobalData.isDC set, a fixed built-in response is handled instead of a network
        // request, so the city code is not used.
        if (TGlobalData.isDC)
        {
            String result = "{\"msg\":\"t0011\",\"result\":\"eyJhbGlwYXkiOjEsImFyZWFDb2RlIjoiMDg5OCIsImNhbGxUYXhpRmVlIjoiNS4wIiwiY2FySGVhZCI6IueQvEIiLCJkZWxpdmVyeVVybCI6IiIsImRpc0NvdW50IjowLCJmZWVkYmFja1VybCI6IiIsImZsYWciOjEsImlvc1VwZGF0ZU1zZyI6IiIsImlvc1VybCI6IiIsImlvc1ZlciI6IiIsIm11bGl0VGF4aVR5cGUiOjAsIm5ldENhciI6MSwibmV0Q2FyVXJsIjoiIiwib3JkZXJGbGFnIjowLCJwYXlGbGFnIjoxLCJwb3N0YWdlVXJsIjoiIiwic2VydmljZXRlbCI6IjA4OTg5Njc4OSIsInNoYXJlQ29udGVudCI6IuS4ieS6muaZuuaFp+WfjuW4giIsInNoYXJlVGF4aUZsYWciOjEsInNoYXJlVGl0bGUiOiLkuInkuprmmbrmhafln47luIIiLCJzaGFyZVVybCI6IiIsInNpZ24iOiIzRTREMjlDNzlBNDY0QTc3MDZCREJEMzQzRDE1QzNGOSIsInNpdGUiOiJodHRwczovL3N5em5qdC5jbjo0MTAwMS9PcmRlclNydi9wYXNzZW5nZXJBcHAiLCJ0YXhzdXAiOjAsInZhbGV0RHJpdmVyIjoxLCJ3eHBheSI6MSwieXFtIjowfQ==\",\"success\":true}";
            try
            {
                THandlerHttp.getInstance().handleJsonRes(result, THGetHttpInfo.class);
            }
            catch (Exception e)
            {
                TTools.javaErr(e);
            }
        }
        else
        {
            TTools.javaDeb("初始化HTTP连接 : " + cityCode);
            // The request takes the form url?params&sign=S, where THttpUtils.sign computes S over
            // the parameter string before the sign field is appended.
            String url = THttpUtils.QUERY_RSITE_HTTP + "?";
            TTools.javaDeb("----------citycode " + TMapUtil.getInstance().getCityCode());
            // Uses the cityCode field at call time, which is still empty before the first fix if
            // initHttp is called directly.
            String paramString = "fun=qMobileServiceSite&flag=1&areacode=" + cityCode + "&jkver=2";
            paramString += ("&appkey=" + TGlobalData.appkey + "&req=https");
            String signString = THttpUtils.sign(paramString, THttpUtils.keyString),
                    IndexHttp = paramString + "&sign=" + signString;
            IndexHttp = url + IndexHttp;
            // The GET runs asynchronously; parse errors in the callback are logged, not rethrown.
            THttpUtils.getInstance().doGetAsyn(IndexHttp, new TAHttpUtils.THttpCb()
            {
                @Override
                public void onRequestComplete(String result)
                {
                    try
                    {
                        THandlerHttp.getInstance().handleJsonRes(result, THGetHttpInfo.class);
                    }
                    catch (Exception e)
                    {
                        TTools.javaErr(e);
                    }
                }
            });
        }
    }
}
