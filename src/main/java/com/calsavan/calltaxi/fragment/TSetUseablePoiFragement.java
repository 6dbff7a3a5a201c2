/*
 * Reuses the place search screen but hides the frequent-address header after setup.
 */
package com.calsavan.calltaxi.fragment;

import android.view.View;

public class TSetUseablePoiFragement extends TSearhPoiFragement{
	
	@Override
	protected void init(){
		super.init();
		// 隐藏常用地址
		ll_oftenhead.setVisibility(View.GONE);
	}
}
