/*
 * Verifies a vehicle by its plate number. The plate field is prefilled from baseData's car head.
 * Tapping btn_yc sends a TVehicleCertification with the plate and the current map coordinates. The
 * reply is delivered by TDataRecvManager while the fragment is registered, between onTResume and
 * onTPause. A successful reply fills in the driver's name, plate, qualification and address, then
 * downloads the driver photo on a worker thread. The handler then shows the photo, or a default
 * drawable, on the main thread. A failed reply hides the result panel and toasts the server
 * message.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.client.TVehicleCertification;
import com.calsavan.calltaxi.model.http.server.TVehicleCertificationRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 验车
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class TYcFragment extends TBaseFragment implements View.OnClickListener, TIRecvData {
	private ImageButton btn_head_back;
	private Button btn_yc;
	private EditText edt_carno;
	private TextView tv_cyzgz_val, tv_place_val, tv_carNo;
	private LinearLayout layout_result;
	private ImageView iv_user;

	// Passes the downloaded bitmap from the worker thread to the handler under the single key
	// "imageObj"; a later download overwrites an earlier one.
	private Map<String, Bitmap> mUrlMap = new HashMap<String, Bitmap>();
	// Created when the fragment is constructed, so handleMessage runs on that thread's looper; the
	// message contents are ignored and it only signals that the download finished.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			layout_result.setVisibility(View.VISIBLE);
			// A null entry, left by a failed or undecodable download, falls back to the default
			// male picture.
			if (mUrlMap.get("imageObj") != null) {
				iv_user.setImageBitmap(mUrlMap.get("imageObj"));
			} else {
				iv_user.setImageResource(R.drawable.male);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.f_yc, null);
		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		btn_yc = (Button) view.findViewById(R.id.btn_yc);
		btn_yc.setOnClickListener(this);

		edt_carno = (EditText) view.findViewById(R.id.edt_carno);
		tv_cyzgz_val = (TextView) view.findViewById(R.id.tv_cyzgz_val);
		tv_place_val = (TextView) view.findViewById(R.id.tv_place_val);
		tv_carNo = (TextView) view.findViewById(R.id.tv_carNo);
		iv_user = (ImageView) view.findViewById(R.id.iv_user);

		layout_result = (LinearLayout) view.findViewById(R.id.layout_result);
		// The result panel stays hidden until a successful reply arrives.
		layout_result.setVisibility(View.GONE);

		if (TGlobalData.baseData != null && TGlobalData.baseData.getCarHead() != null) {
			// 车牌开头
			edt_carno.setText(TGlobalData.baseData.getCarHead());
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			TPageCtrl.backFragment();
			break;

		case R.id.btn_yc:

			httpVehicleCertification();
			break;
		default:
			break;
		}
	}

	/**
	 * 验车
	 */
	private void httpVehicleCertification() {
		// isNull checks the plate field with the label "车牌号码"; a true result stops before any
		// request is built.
		if (isNull(edt_carno, "车牌号码")) {
			return;
		}

		TVehicleCertification mTVehicleCertification = new TVehicleCertification();
		mTVehicleCertification.setCarno(edt_carno.getText().toString());
		mTVehicleCertification.setLat(TMapUtil.getInstance().getLat());
		mTVehicleCertification.setLng(TMapUtil.getInstance().getLon());

		THttpUtils.getInstance().sendData(mTVehicleCertification);
	}

	@Override
	public void onTResume() {
		super.onTResume();
		TDataRecvManager.getInstance().addRecver(this);
	}

	@Override
	public void onTPause() {
		super.onTPause();
		TDataRecvManager.getInstance().removeRecver(this);
		// Hides the soft keyboard opened for the plate field so it does not stay up after leaving
		// the page.
		InputMethodManager imm = (InputMethodManager) TGlobalData.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_carno.getWindowToken(),
				0);
	}

	@Override
	public void recvData(Object obj) {
		if (obj != null && obj instanceof TVehicleCertificationRes) {
			TVehicleCertificationRes result = (TVehicleCertificationRes) obj;
			dealVehicleCertificationRes(result);
		}
	}

	private void dealVehicleCertificationRes(final TVehicleCertificationRes obj) {
		if (obj.isSuccess()) {
			layout_result.setVisibility(View.VISIBLE);
			// Driver name and plate are joined with a dot, e.g. "name.plate".
			tv_carNo.setText(obj.getDrivername() + "." + obj.getCarno());

			tv_cyzgz_val.setText(obj.getDrivercyzgz());
			tv_place_val.setText(obj.getAddr());
			// A null, empty or whitespace-only photo URL skips the download and shows the default
			// picture right away.
			if (obj.getPhotourl() != null && !obj.getPhotourl().trim().equals("")) {
				// Android does not allow network access on the main thread, so the download runs
				// here and only the handler touches the views.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mUrlMap.put("imageObj", getHttpBitmap(obj.getPhotourl()));
						handler.sendMessage(new Message());
					}
				}).start();
			} else 

			{
				iv_user.setImageResource(R.drawable.male);
				iv_user.setVisibility(View.VISIBLE);
			}
		} else {
			layout_result.setVisibility(View.GONE);
			ToastUtils.getInstance().showToast(obj.getMsg());
		}
	}

	/**
	 * 根据一个网络连接(String)获取bitmap图像
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			conn = (HttpURLConnection) myFileURL.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();
		}  catch (Exception e) {
			TTools.javaErr("验车图片URL  ： "+ e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return bitmap;
	}

}
