/*
 * Shows a finished delivery order and lets the user rate it with three stars. onTResume requests
 * the order detail and registers for responses, and onTPause unregisters, so recvData only gets
 * results while the page is active. A detail response refreshes the page; if the order already has
 * a rating above zero, the stars and the right-menu button are locked. A rating response locks the
 * page on success or shows the server message. The field level is shared by the star clicks, the
 * star display and the submission.
 */
package com.calsavan.calltaxi.fragment.delivery;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.delivery.client.THDeliveryGetOrderDetail;
import com.calsavan.calltaxi.model.http.delivery.client.THDeliveryStarrating;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetOrderDetailRes;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryStarratingRes;

public class TFinishOrderFragment extends TABaseCurrOrderFragment implements
		TIRecvData {

	/**
	 * Star views in left-to-right order; funStarLevel keeps their selected state in step with
	 * level, and funDealStar reads that state.
	 */
	private ImageView ivStar1, ivStar2, ivStar3;
	private int orderId = 0;
	/**
	 * Rating from 0 (none) to 3; values 1 to 3 match the number of highlighted stars.
	 */
	protected int level = 0;
	private TextView TvPJ = null;

	/**
	 * 通过 layoutId 获取当前页面的rootView
	 * 
	 * @param inflater
	 * @return 当前页面的rootView
	 */
	@SuppressLint("InflateParams")
	protected View getTBaseView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.f_delivery_finish_order, null);
		return view;
	}

	@Override
	protected void init() {
		try {
			Bundle bundle = getArguments();
			// The caller must supply orderId in the arguments; it is used by both the detail and
			// rating requests.
			orderId = bundle.getInt("orderId");
			btnDriverPhoneCall.setVisibility(View.GONE);
			btnRecvPhoneCall.setVisibility(View.GONE);
			btnSendPhoneCall.setVisibility(View.GONE);
			btnRightMenu.setText("评价");
			btnRightMenu.setOnClickListener(this);
			// The button stays hidden until the first order detail arrives in updOrderInfo.
			btnRightMenu.setVisibility(View.GONE);
			ivStar1 = (ImageView) view.findViewById(R.id.iv_star1);
			ivStar2 = (ImageView) view.findViewById(R.id.iv_star2);
			ivStar3 = (ImageView) view.findViewById(R.id.iv_star3);
			ivStar1.setOnClickListener(this);
			ivStar2.setOnClickListener(this);
			ivStar3.setOnClickListener(this);
			TvPJ = (TextView) view.findViewById(R.id.tv_nnpj);
		} catch (NullPointerException e) {
			TTools.javaErr(e);
		} catch (Exception e) {
			TTools.javaErr(e);
		}
	}

	/*
	 * 刷新订单信息
	 */
	protected void updOrderInfo() {
		super.updOrderInfo();
		// The button is shown on every refresh and hidden again just below if the order is already
		// rated.
		btnRightMenu.setVisibility(View.VISIBLE);
		if (null == currOrderDetail) {
			TTools.javaErr();
		} else {
			// The server rating becomes the local level, so a rated order shows its stored star
			// count.
			level = currOrderDetail.getPjxx();
			funStarLevel();
			if (0 < level) {
				dealPjed();
			}
		}
	}

	// 星星等级事件处理
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_star1:
		case R.id.iv_star2:
		case R.id.iv_star3:
			funDealStar(v);
			break;
		default:
			break;
		}
	}

	// 选择星星
	protected void funDealStar(View iv) {
		// A selected star is cleared together with the stars to its right, and an unselected star
		// selects everything up to it. For example, with level 2, tapping star 2 gives level 1 and
		// tapping star 3 gives level 3.
		if (iv.isSelected()) {
			switch (iv.getId()) {
			case R.id.iv_star1:
				level = 0;
				break;
			case R.id.iv_star2:
				level = 1;
				break;
			case R.id.iv_star3:
				level = 2;
				break;
			default:
				break;
			}
		} else {
			switch (iv.getId()) {
			case R.id.iv_star1:
				level = 1;
				break;
			case R.id.iv_star2:
				level = 2;
				break;
			case R.id.iv_star3:
				level = 3;
				break;
			default:
				break;
			}
		}
		funStarLevel();
	}

	// 处理等级
	protected void funStarLevel() {
		// Any level outside 0 to 3 leaves the stars and text unchanged.
		switch (level) {
		case 0:// 未选
			TvPJ.setText(R.string.xc_nnpj);
			ivStar1.setSelected(false);
			ivStar2.setSelected(false);
			ivStar3.setSelected(false);
			ivStar1.setImageResource(R.drawable.star);
			ivStar2.setImageResource(R.drawable.star);
			ivStar3.setImageResource(R.drawable.star);
			break;
		case 1:// 差
			TvPJ.setText("评价：差评");
			ivStar1.setSelected(true);
			ivStar2.setSelected(false);
			ivStar3.setSelected(false);
			ivStar1.setImageResource(R.drawable.star_highlight);
			ivStar2.setImageResource(R.drawable.star);
			ivStar3.setImageResource(R.drawable.star);
			break;
		case 2:// 中
			TvPJ.setText("评价：一般");
			ivStar1.setSelected(true);
			ivStar2.setSelected(true);
			ivStar3.setSelected(false);
			ivStar1.setImageResource(R.drawable.star_highlight);
			ivStar2.setImageResource(R.drawable.star_highlight);
			ivStar3.setImageResource(R.drawable.star);
			break;
		case 3:// 好
			TvPJ.setText("评价：满意");
			ivStar1.setSelected(true);
			ivStar2.setSelected(true);
			ivStar3.setSelected(true);
			ivStar1.setImageResource(R.drawable.star_highlight);
			ivStar2.setImageResource(R.drawable.star_highlight);
			ivStar3.setImageResource(R.drawable.star_highlight);
		default:
			break;
		}
	}

	// 评级操作
	private void httpStarrating() {
		// A level of zero means no star was picked, so nothing is sent.
		if (1 > level) {
			ToastUtils.getInstance().showToast("请先选择，再评价", 2);
		} else {
			THDeliveryStarrating starrating = new THDeliveryStarrating();
			starrating.setOrderId(orderId);
			starrating.setLevel(level);
			// The result comes back asynchronously as THDeliveryStarratingRes in recvData.
			THttpUtils.getInstance().sendData(starrating);
		}
	}

	/*
	 * 刷新数据 查询订单
	 */
	@Override
	public void onTResume() {
		super.onTResume();
		THDeliveryGetOrderDetail getOrderDetail = new THDeliveryGetOrderDetail();
		getOrderDetail.setOrderId(orderId);
		THttpUtils.getInstance().sendData(getOrderDetail);
		// Registering here and removing in onTPause keeps this fragment from getting responses
		// while it is paused.
		TDataRecvManager.getInstance().addRecver(this);
	}

	@Override
	public void onTPause() {
		super.onTPause();
		TDataRecvManager.getInstance().removeRecver(this);
	}

	@Override
	public void recvData(Object obj) {
		if (null == obj) {
			TTools.javaErr();
		} else {
			if (obj instanceof THDeliveryGetOrderDetailRes) {
				currOrderDetail = (THDeliveryGetOrderDetailRes) obj;
				updOrderInfo();
			} else if (obj instanceof THDeliveryStarratingRes) {
				THDeliveryStarratingRes starRes = (THDeliveryStarratingRes) obj;
				if (starRes.isSuccess()) {
					dealPjed();
					ToastUtils.getInstance().showToast("评价成功");
				} else {
					ToastUtils.getInstance().showToast(starRes.getMsg());
				}
			}
		}
	}

	// 评价成功的显示
	private void dealPjed() {
		// Stars stop taking clicks so the shown rating can no longer change; the button is hidden
		// so it cannot be sent again.
		ivStar1.setClickable(false);
		ivStar2.setClickable(false);
		ivStar3.setClickable(false);
		btnRightMenu.setVisibility(View.GONE);
	}

	@Override
	protected void handlerRightMenuRes() {
		// Base-class hook; here it submits the current star rating.
		httpStarrating();
	}

}
