/*
 * Personal-centre menu page. onCreateView inflates f_menu, shows the user's number from
 * TGlobalData.sim, and routes every entry in MENU_IDS to onClick. onClick either picks a page to
 * push onto TPageCtrl or runs a direct action: going back, checking the app version, calling
 * customer service, or exiting.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.calltaxi.fragment.delivery.TDeliveryListFragment;
import com.calsavan.calltaxi.logic.TAppUpdate;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

/**
 * 个人中心菜单
 */
@SuppressLint("InflateParams")
public class TMenuFragment extends TBaseFragment implements View.OnClickListener {

	/**
	 * Every id here must exist in f_menu. A missing view makes findViewById return null and
	 * setOnClickListener throw.
	 */
	private static final int[] MENU_IDS = { R.id.btn_head_back, R.id.layout_xc, R.id.layout_baoguo, R.id.layout_yhq,
			R.id.layout_common, R.id.layout_feedback, R.id.layout_jjfs, R.id.layout_about, R.id.layout_update,
			R.id.layout_customerservice, R.id.layout_exit };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.f_menu, null);
		((TextView) view.findViewById(R.id.tv_phoneNum)).setText(TGlobalData.sim);
		for (int id : MENU_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Page cases assign fragment, and action cases leave it null, so only the page cases reach
		// addFragment below.
		TBaseFragment fragment = null;
		switch (v.getId()) {
		case R.id.btn_head_back:
			// No break-through is needed here; back leaves fragment null so nothing is pushed
			// after popping.
			TPageCtrl.backFragment();
			break;
		case R.id.layout_xc:
			fragment = new TXcFragment();
			break;
		case R.id.layout_baoguo:
			fragment = new TDeliveryListFragment();
			break;
		case R.id.layout_yhq:
			fragment = new TYhqFragment();
			break;
		case R.id.layout_common:
			fragment = new TCommonFragment();
			break;
		case R.id.layout_feedback:
			fragment = new TFeedBackFragment();
			break;
		case R.id.layout_jjfs:
			fragment = new TPriceDetailFragment();
			break;
		case R.id.layout_about:
			fragment = new TAboutFragment();
			break;
		case R.id.layout_update:
			TAppUpdate.getInstance().getAppVersion();
			break;
		case R.id.layout_customerservice:
			TMapFragmentOne.callKf();
			break;
		case R.id.layout_exit:
			// The activity is finished before TTools.quitPro runs.
			TGlobalData.activity.finish();
			TTools.quitPro();
			break;
		}
		if (fragment != null) {
			TPageCtrl.addFragment(fragment);
		}
	}
}
