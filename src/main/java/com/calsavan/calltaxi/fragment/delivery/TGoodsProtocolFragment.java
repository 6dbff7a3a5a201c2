/*
 * Goods-sending agreement page. It reuses the parent page and changes only the address and the
 * title. The address is the delivery base URL from TGlobalData.baseData plus "/goodsProtocol".
 */
package com.calsavan.calltaxi.fragment.delivery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.calltaxi.fragment.TFeedBackFragment;
import com.calsavan.calltaxi.utils.TGlobalData;

/**
 * 同城快递物品寄送协议
 */
public class TGoodsProtocolFragment extends TFeedBackFragment {

	@Override
	protected String getUrl() {
		// Returns "" while baseData is not yet loaded.
		String res = "";
		if (TGlobalData.baseData != null) {
			res = TGlobalData.baseData.getDeliveryUrl() + "/goodsProtocol";
		}
		return res;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The title is replaced after super.onCreateView returns, so it overrides whatever the
		// parent set.
		txt_info_title.setText(R.string.s_delivery_info_goods_protocol);
		return v;
	}
}
