/*
 * Abstract order-detail screen: it inflates one shared layout, wires the click handlers, and
 * leaves filling in the order data to subclasses through dealTBaseView (called once the views are
 * found) and dealGetOrderHisRunInfo (called when the order record arrives). Each onTResume
 * requests the order record for orderId and shows a progress dialog with a 15-second timeout.
 * Replies come back through recvData, which is registered in onCreate and onTResume and removed in
 * onTPause. Star taps move level between 0 and 3, funStarLevel draws it, and the rate button sends
 * it. Payment and cancellation requests report back through recvData the same way.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.dialog.TDialogCancelOrder;
import com.calsavan.calltaxi.dialog.THudProgressDialog;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.client.THGetOrderHisRun;
import com.calsavan.calltaxi.model.http.client.THSelfGetPay;
import com.calsavan.calltaxi.model.http.client.THStarrating;
import com.calsavan.calltaxi.model.http.server.THCancelOrderByOrderIdRes;
import com.calsavan.calltaxi.model.http.server.THGetOrderHisRunRes;
import com.calsavan.calltaxi.model.http.server.THSelfGetPayRes;
import com.calsavan.calltaxi.model.http.server.THStarratingRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

@SuppressLint("InflateParams")
public abstract class TAXcDetailFragment extends TBaseFragment implements View.OnClickListener,TIRecvData{

	protected ImageButton btn_head_back;
	protected TextView tv_info_title;
	protected Button iv_phone_call;
	protected Button btn_pj;
	protected ImageView iv_male;
	protected ImageView iv_star1;
	protected ImageView iv_star2;
	protected ImageView iv_star3;
	protected TextView tv_driver_info;
	protected TextView tv_driver_sy;
	protected TextView tv_driver_hpl;
	protected TextView tv_sum_fee;
	protected TextView tv_nnpj;
	protected LinearLayout layout_pj;
	protected LinearLayout layout_star;
	protected LinearLayout layout_zfcg;
	protected LinearLayout layout_run;
	protected TextView tv_run_detail;
	protected TextView tv_run_his;
	protected TextView tv_ele_pay;
	protected TextView tv_dj_ele_pay;
	protected LinearLayout layout_dj;
	protected TextView tv_djlc;
	protected TextView tv_dj_jbfy;
	protected TextView tv_dj_dhfy;
	protected Button btn_cancel;
	
	/**
	 * Comes from the "orderId" argument and keys every request this page sends; Bundle.getInt
	 * gives 0 when the key is absent.
	 */
	protected int orderId = 0;
	/**
	 * Latest order record from the server; null until the first THGetOrderHisRunRes arrives, which
	 * is why the call and history handlers check it.
	 */
	protected THGetOrderHisRunRes mTHGetOrderHisRunRes;
	/**
	 * Format prefix: the "orderDesc" argument is appended after the %s placeholder, and the
	 * combined text is passed to the detail page.
	 */
	protected String orderDesc = "于%s";
	
	/**
	 * Chosen rating: 0 means nothing chosen, 1 to 3 match the number of lit stars; httpStarrating
	 * refuses anything below 1.
	 */
	protected int level = 0;
	/**
	 * Passed on unchanged to the history page; Bundle.getInt replaces this 1 with 0 when the key
	 * is absent.
	 */
	protected int velType = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TDataRecvManager.getInstance().addRecver(this);
	}
	
	/**
	 * Needs arguments: orderId is read outside the try, so a missing bundle throws here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle = getArguments();
		orderId = bundle.getInt("orderId");
		// If reading velType or orderDesc throws, orderDesc is reset to empty while orderId is
		// kept.
		try{
			velType = bundle.getInt("velType");
			orderDesc += bundle.getString("orderDesc");
		}catch(Exception e){
			TTools.javaErr(e);
			orderDesc = "";
		}
		view = inflater.inflate(R.layout.f_xc_detail,
				null);

		tv_info_title = (TextView) view.findViewById(R.id.tv_info_title);
		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		iv_phone_call = (Button) view.findViewById(R.id.iv_phone_call);
		iv_phone_call.setOnClickListener(this);
		btn_pj = (Button)view.findViewById(R.id.btn_pj);
		btn_pj.setOnClickListener(this);
		
		iv_male = (ImageView) view.findViewById(R.id.iv_male);

		iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
		iv_star1.setOnClickListener(this);
		iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
		iv_star2.setOnClickListener(this);
		iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
		iv_star3.setOnClickListener(this);
		
		tv_driver_info = (TextView) view.findViewById(R.id.tv_driver_info);
		tv_driver_sy = (TextView) view.findViewById(R.id.tv_driver_sy);
		tv_driver_hpl = (TextView) view.findViewById(R.id.tv_driver_hpl);
		tv_sum_fee = (TextView) view.findViewById(R.id.tv_sum_fee);
		tv_nnpj = (TextView) view.findViewById(R.id.tv_nnpj);
		
		layout_pj = (LinearLayout) view.findViewById(R.id.layout_pj);
		layout_star = (LinearLayout) view.findViewById(R.id.layout_star);
		layout_zfcg = (LinearLayout) view.findViewById(R.id.layout_zfcg);
		
		layout_run = (LinearLayout) view.findViewById(R.id.layout_run);
		tv_run_detail = (TextView) view.findViewById(R.id.tv_run_detail);
		tv_run_detail.setOnClickListener(this);
		tv_run_his = (TextView) view.findViewById(R.id.tv_run_his);
		tv_run_his.setOnClickListener(this);
		
		tv_ele_pay = (TextView) view.findViewById(R.id.tv_ele_pay);
		tv_ele_pay.setOnClickListener(this);
		tv_dj_ele_pay = (TextView) view.findViewById(R.id.tv_dj_ele_pay);
		tv_dj_ele_pay.setOnClickListener(this);
		
		layout_dj = (LinearLayout) view.findViewById(R.id.layout_dj);
		tv_djlc = (TextView)view.findViewById(R.id.tv_djlc);
		tv_dj_jbfy = (TextView)view.findViewById(R.id.tv_dj_jbfy);
		tv_dj_dhfy = (TextView)view.findViewById(R.id.tv_dj_dhfy);
		
		btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		
		// Runs after every view field is assigned, so subclasses can use any of them.
		dealTBaseView();
		return view;
	}

	/**
	 * Sends the request first, then shows the dialog; the dialog closes when the reply reaches
	 * recvData or when the timeout fires.
	 */
	private void httpGetOrderHisRun() {
		THGetOrderHisRun run = new THGetOrderHisRun();
		run.setOrderId(orderId);
		THttpUtils.getInstance().sendData(run);
		initDialog();
	}

	/**
	 * The timeout shows its network-failure toast only while the dialog is still up. A reply that
	 * already closed it therefore produces no toast.
	 */
	private void initDialog(){
		THudProgressDialog.getInstance().setDialogTimeOut(new THudProgressDialog.TIProcessDialogTimeOut() {

			@Override
			public void onTimeout() {
				if(THudProgressDialog.getInstance().isShowing()){
					THudProgressDialog.getInstance().dismiss();
					ToastUtils.getInstance().showToast("网络连接失败，请检查您的网络");
				}
			}
			
			@Override
			public long getTimeoutTime() {
				// 15 * 1000 = 15000 milliseconds.
				return 15*1000;
			}
		});
		THudProgressDialog.getInstance().show();
	}
	
	private void httpStarrating(){
		if(level < 1){
			ToastUtils.getInstance().showToast("请先选择，再评价", 2);
		}else{
			THStarrating star = new THStarrating();
			star.setOrderId(orderId);
			star.setLevel(level);
			THttpUtils.getInstance().sendData(star);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			TPageCtrl.backFragment();
			break;
		// ACTION_CALL dials the order's phone number straight away rather than opening the dialer.
		// It does nothing until the order record has loaded.
		case R.id.iv_phone_call:
			if (mTHGetOrderHisRunRes == null)
				break;
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + mTHGetOrderHisRunRes.getTel()));
			startActivity(intent);
			break;
		case R.id.iv_star1:
		case R.id.iv_star2:
		case R.id.iv_star3:
			funDealStar(v);
			break;
		// Both pay buttons send the same request, built from the global sim number and this order.
		// The dialog is closed by the THSelfGetPayRes branch of recvData.
		case R.id.tv_ele_pay:
		case R.id.tv_dj_ele_pay:
			THSelfGetPay selfgetpay = new THSelfGetPay();
			selfgetpay.setMobilenumber(TGlobalData.sim);
			selfgetpay.setOrderId(orderId);
			THttpUtils.getInstance().sendData(selfgetpay);
			THudProgressDialog.getInstance().show();
			break;
		// Opens the detail page with the prefixed description and the current order record.
		case R.id.tv_run_detail:
			TXcDetailYyFragment yyhis = new TXcDetailYyFragment();
			Bundle bundle = new Bundle();
			bundle.putString("orderDesc", orderDesc);
			bundle.putSerializable("xcDetail", mTHGetOrderHisRunRes);
			yyhis.setArguments(bundle);
			TPageCtrl.addFragment(yyhis);
			break;
		// The history page gets the two time values, the car number and velType from the loaded
		// record.
		case R.id.tv_run_his:
			if (mTHGetOrderHisRunRes == null)
				break;
			TXcDetailHisFragment his = new TXcDetailHisFragment();
			Bundle hisBundle = new Bundle();
			hisBundle.putString("scsj", mTHGetOrderHisRunRes.getScsj());
			hisBundle.putString("xcsj", mTHGetOrderHisRunRes.getXcsj());
			hisBundle.putString("carNo", mTHGetOrderHisRunRes.getCarno());
			hisBundle.putInt("velType", velType);
			his.setArguments(hisBundle);
			TPageCtrl.addFragment(his);
			break;
		case R.id.btn_pj:
			httpStarrating();
			break;
		case R.id.btn_cancel:
			dealCancelOrderInfo();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Tapping a lit star n sets level to n-1; tapping an unlit star n sets level to n. Example:
	 * with all three lit, tapping star2 gives level 1; tapping star2 again, now unlit, gives level
	 * 2.
	 */
	protected void funDealStar(View iv){
		if(iv.isSelected()){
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
		}else{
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
	
	/**
	 * Lights the first `level` stars and sets their selected flag, which funDealStar reads on the
	 * next tap, so the image and the flag must change together. Levels outside 0 to 3 leave the
	 * views as they are.
	 */
	protected void funStarLevel(){
		
		switch (level) {
		case 0:
			tv_nnpj.setText(R.string.xc_nnpj);
			iv_star1.setSelected(false);
			iv_star2.setSelected(false);
			iv_star3.setSelected(false);
			iv_star1.setImageResource(R.drawable.star);
			iv_star2.setImageResource(R.drawable.star);
			iv_star3.setImageResource(R.drawable.star);
			break;
		case 1:
			tv_nnpj.setText("评价：差评");
			iv_star1.setSelected(true);
			iv_star2.setSelected(false);
			iv_star3.setSelected(false);
			iv_star1.setImageResource(R.drawable.star_highlight);
			iv_star2.setImageResource(R.drawable.star);
			iv_star3.setImageResource(R.drawable.star);
			break;
		case 2:
			tv_nnpj.setText("评价：一般");
			iv_star1.setSelected(true);
			iv_star2.setSelected(true);
			iv_star3.setSelected(false);
			iv_star1.setImageResource(R.drawable.star_highlight);
			iv_star2.setImageResource(R.drawable.star_highlight);
			iv_star3.setImageResource(R.drawable.star);
			break;
		case 3:
			tv_nnpj.setText("评价：满意");
			iv_star1.setSelected(true);
			iv_star2.setSelected(true);
			iv_star3.setSelected(true);
			iv_star1.setImageResource(R.drawable.star_highlight);
			iv_star2.setImageResource(R.drawable.star_highlight);
			iv_star3.setImageResource(R.drawable.star_highlight);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the order again on every resume, so the page reflects changes made elsewhere, and
	 * registers for replies again.
	 */
	@Override
	public void onTResume() {
		super.onTResume();
		httpGetOrderHisRun();
		TDataRecvManager.getInstance().addRecver(this);
	}
	
	/**
	 * Closes any open progress dialog and stops receiving, so replies no longer reach a paused
	 * page.
	 */
	@Override
	public void onTPause() {
		super.onTPause();
		THudProgressDialog.getInstance().dismiss();
		TDataRecvManager.getInstance().removeRecver(this);
	}
	
	/**
	 * Dispatches on the reply type; null and unknown types are ignored. Only the order and payment
	 * replies close the progress dialog.
	 */
	@Override
	public void recvData(Object data) {
		if(data != null){
			if(data instanceof THGetOrderHisRunRes){
				THudProgressDialog.getInstance().dismiss();
				dealGetOrderHisRunInfo((THGetOrderHisRunRes) data);
			}else if(data instanceof THStarratingRes){
				dealStarrating((THStarratingRes)data);
			}else if(data instanceof THCancelOrderByOrderIdRes){
				dealCancelOrderInfo((THCancelOrderByOrderIdRes)data);
			}else if(data instanceof THSelfGetPayRes){
				THudProgressDialog.getInstance().dismiss();
				THSelfGetPayRes pay = (THSelfGetPayRes)data;
				// A successful payment reply is silent; only a failure shows the server message.
				if(!pay.isSuccess()){
					ToastUtils.getInstance().showToast(pay.getMsg());
				}
			}
		}
	}

	/**
	 * On success the rating controls are locked so the same order cannot be rated again from this
	 * page.
	 */
	private void dealStarrating(THStarratingRes obj){
		if(obj.isSuccess()){
			dealPjed();
			ToastUtils.getInstance().showToast("评价成功");
		}else{
			ToastUtils.getInstance().showToast(obj.getMsg());
		}
	}
	
	public abstract void dealGetOrderHisRunInfo(THGetOrderHisRunRes obj);

	public abstract void dealTBaseView();
	
	/**
	 * Stars stop taking taps and the rate button is removed.
	 */
	protected void dealPjed(){
		iv_star1.setClickable(false);
		iv_star2.setClickable(false);
		iv_star3.setClickable(false);
		btn_pj.setVisibility(View.GONE);
	}
	
	/**
	 * Dismissed by the cancel-result handler when the cancellation succeeds.
	 */
	protected TDialogCancelOrder dialogCancel;
	/**
	 * Empty here; the cancel button reaches only this, so a subclass must override it to start a
	 * cancellation.
	 */
	protected void dealCancelOrderInfo(){
		
	}
	
	/**
	 * Shows the server message either way. On success it dismisses dialogCancel and leaves the
	 * page, so dialogCancel must already be assigned when a successful result arrives.
	 */
	private void dealCancelOrderInfo(THCancelOrderByOrderIdRes obj){
		ToastUtils.getInstance().showToast(obj.getMsg());
		if(obj.isSuccess()){
			dialogCancel.dismiss();
			TPageCtrl.backFragment();
		}
		
	}
}
