/*
 * Shows an about page: the app's version name and code from the package manager, the current city
 * name and code from TMapUtil, and a header image swapped when TGlobalData.isDC or isHL is set.
 * Tapping back leaves the page.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;

@SuppressLint("InflateParams")
public class TAboutFragment extends TBaseFragment implements View.OnClickListener{

	private ImageButton btn_head_back;
	private TextView tv_version;
	private TextView tvCityAndCityCode;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.f_about,
				null);

		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		tv_version = (TextView) view.findViewById(R.id.tv_version);
		tvCityAndCityCode = (TextView) view.findViewById(R.id.tv_city_cityCode);
		
		
		//获取包管理器  
        PackageManager pm;  
		// The package lookup and the city text share one try, so a failed lookup also leaves the
		// city line unset; the error is only logged.
		try {
			pm = TGlobalData.activity.getPackageManager();
			 //获取包信息  
	        PackageInfo pi = pm.getPackageInfo(TGlobalData.activity.getPackageName(), 0);  
			// For example, version name 2.1 with code 21 shows "版本号：2.1(21)".
			tv_version.setText("版本号："+pi.versionName+"("+pi.versionCode+")");
			tvCityAndCityCode.setText(TMapUtil.getInstance().getCityName()+"--"+TMapUtil.getInstance().getCityCode());
		} catch (Exception e) {
			TTools.javaErr(e);
		}  
       
		// The two flag checks are independent; if both are set, the isHL image is applied last and
		// wins.
		if(TGlobalData.isDC){
			try{
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_about);
				imageView.setImageResource(R.drawable.dc_about_head);
				
			}catch(Exception e){
				TTools.javaErr(e);
			}
		}
		if(TGlobalData.isHL){
			try{
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_about);
				imageView.setImageResource(R.drawable.hl_about_head);
			}catch(Exception e){
				TTools.javaErr(e);
			}
		}
		return view;
	}

	/**
	 * Only the back button is given this listener, so every click here means go back.
	 */
	@Override
	public void onClick(View v) {
		TPageCtrl.backFragment();
	}
	
}
