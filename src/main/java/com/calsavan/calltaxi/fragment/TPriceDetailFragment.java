/*
 * Reuses TFeedBackFragment's page to show the postage URL from the global base data, titled with
 * the menu_jjfs string; the URL is empty when the base data or its postage URL is missing.
 */
package com.calsavan.calltaxi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsavan.calltaxi.utils.TGlobalData;
import com.brasania.xtxbtaxiapp.R;

public class TPriceDetailFragment extends TFeedBackFragment {

	@Override
	protected String getUrl() {
		String res = "";
		if (TGlobalData.baseData != null && null != TGlobalData.baseData.getPostageUrl()) {
			res = TGlobalData.baseData.getPostageUrl();
		}
		
		return res;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		txt_info_title.setText(R.string.menu_jjfs);
		
		return v;
	}

}
