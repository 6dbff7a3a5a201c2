/*
 * Shows the details of one booked trip, read from a serialized order stored in the fragment
 * arguments under "xcDetail", with a trip description taken from "orderDesc". All views are filled
 * once in onCreateView. If the order is missing, only the back button and fee view are looked up
 * before the view is returned. The back button pops this page through TPageCtrl.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.server.THGetOrderHisRunRes;
import com.calsavan.calltaxi.utils.TPageCtrl;

/**
 * 行程→预约行程详情
 */
@SuppressLint("InflateParams")
public class TXcDetailYyFragment extends TBaseFragment implements View.OnClickListener{
	private ImageButton btn_head_back;
	private THGetOrderHisRunRes mTHGetOrderHisRunRes;
	private TextView tv_desc,tv_fee,tv_xslc,tv_ddsc,tv_jylx;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		view = inflater.inflate(R.layout.f_xc_detail_yy, null);
		Bundle bundle = getArguments();
		// getArguments() must be non-null here, so the caller has to set a bundle before adding
		// this fragment; a null bundle fails on this call.
		mTHGetOrderHisRunRes = (THGetOrderHisRunRes) bundle.getSerializable("xcDetail");
		
		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		tv_fee = (TextView) view.findViewById(R.id.tv_fee);
		
		if (null == mTHGetOrderHisRunRes) {
			TTools.javaErr("----订单详情mTHGetOrderHisRunRes:" + mTHGetOrderHisRunRes);
			return view;
		}
		
		String orderTips = mTHGetOrderHisRunRes.getNote();
		// A non-empty note replaces the fee text; otherwise the booked amount is shown to one
		// decimal, e.g. 23.46 becomes "23.5元".
		if(orderTips != null && orderTips.length() > 0)
		{
			tv_fee.setText(orderTips);
		}else{
			tv_fee.setText(String.format("%.1f元", mTHGetOrderHisRunRes.getYyje()));
		}
		
		
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_desc.setText(bundle.getString("orderDesc"));
		
		tv_xslc = (TextView) view.findViewById(R.id.tv_xslc);
		tv_xslc.setText(String.format("%.1f公里", mTHGetOrderHisRunRes.getYylc()));
		
		tv_ddsc = (TextView) view.findViewById(R.id.tv_ddsc);
		tv_ddsc.setText(dealTime(mTHGetOrderHisRunRes.getYysj()));
		
		tv_jylx = (TextView) view.findViewById(R.id.tv_jylx);
		// The payment-type label is looked up in TaxiEnums.mapPayType by the order's jylx code.
		tv_jylx.setText(TaxiEnums.mapPayType.get(mTHGetOrderHisRunRes.getJylx()));
		
		return view;
	}
	
	/**
	 * Converts minutes into text: 45 gives "45分钟", 60 gives "1小时", 125 gives "2小时5分钟". Only
	 * exactly 60 drops the minutes part, so 120 gives "2小时0分钟".
	 */
	private String dealTime(long yysc){
		String strInfo = "";
		if(yysc < 60){
			strInfo = yysc + "分钟";
		} else if(yysc == 60){
			strInfo = "1小时";
		} else {
			strInfo =(yysc / 60) + "小时" + (yysc % 60) + "分钟";
		}
		return strInfo;
	}
	
	@Override
	public void onClick(View v) {
		TPageCtrl.backFragment();
	}
}
