/*
 * Fills the detail screen for a completed order that uses layout_run rather than layout_dj,
 * reusing the fields of TAXcDetailFragment. Besides driver data and stars, it shows a fee line or
 * hides the whole fee area, and shows an electronic-pay hint.
 */
package com.calsavan.calltaxi.fragment;

import android.view.View;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.model.http.server.THGetOrderHisRunRes;

public class TXcDetailOtherWcFragment extends TAXcDetailFragment {

	@Override
	public void dealTBaseView() {
		layout_dj.setVisibility(View.GONE);
		layout_run.setVisibility(View.VISIBLE);
		tv_sum_fee.setVisibility(View.VISIBLE);
		layout_zfcg.setVisibility(View.VISIBLE);
	}

	@Override
	public void dealGetOrderHisRunInfo(THGetOrderHisRunRes obj) {
		// Unlike the layout_dj variants, a null response is ignored here instead of being
		// dereferenced.
		if (obj != null) {
			if (obj.isSuccess()) {
				mTHGetOrderHisRunRes = obj;
				if ("女".equals(obj.getSex())) {
					iv_male.setImageResource(R.drawable.female);
				}
				tv_driver_info.setText(String.format("%s.%s", obj.getName(), obj.getCarno()));
				tv_driver_sy.setText(String.format("%d笔/爽约%d次", obj.getOrdercount(), obj.getCancelcount()));
				tv_driver_hpl.setText(String.format("好评率%.1f%%", obj.getPraiserate()));
				orderDesc = String.format(orderDesc, obj.getScsj());
				String note = obj.getNote();
				// A non-empty note replaces the amount text. With no note, a yyje of 12.5 shows
				// "12.50元", and a yyje of 0 or less hides the run, fee and zfcg sections that
				// dealTBaseView had made visible.
				if (note != null && note.length() > 0) {
					tv_sum_fee.setText(note);
				} else {
					if (obj.getYyje() > 0) {
						tv_sum_fee.setText(String.format("%.2f元", obj.getYyje()));
					} else {
						layout_run.setVisibility(View.GONE);
						tv_sum_fee.setVisibility(View.GONE);
						layout_zfcg.setVisibility(View.GONE);
					}
				}
				// Checked only after a successful response, so a failed reply leaves the hint as
				// it was.
				if (mTHGetOrderHisRunRes != null && mTHGetOrderHisRunRes.getPaystate() == 0 && mTHGetOrderHisRunRes.getJylx() == 0) {
					tv_ele_pay.setVisibility(View.VISIBLE);
				} else {
					tv_ele_pay.setVisibility(View.GONE);
				}
				level = obj.getPjxx();
				funStarLevel();
				if (level > 0) {
					dealPjed();
				}
			} else {
				ToastUtils.getInstance().showToast(obj.getMsg());
			}
		}
	}


	
}
