/*
 * Shows the user's coupon list. onCreateView registers with TDataRecvManager, sends a THGetYhq
 * request for TGlobalData.sim and shows the progress dialog. recvData handles THGetYhqRes replies:
 * it dismisses the dialog and either toasts a failure or fills the list through YhqListAdapter
 * with the reply's type name. Unregistration happens only in onDestroy, so replies are still
 * handled while the page is paused.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.adapter.YhqListAdapter;
import com.calsavan.calltaxi.dialog.THudProgressDialog;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.client.THGetYhq;
import com.calsavan.calltaxi.model.http.server.THGetYhqRes;
import com.calsavan.calltaxi.model.http.server.TJYhqInfo;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

import java.util.ArrayList;

/**
 * 优惠 Fragment
 */
public class TYhqFragment extends TBaseFragment implements View.OnClickListener, TIRecvData {
	private ImageButton btn_head_back;

	private YhqListAdapter yhqListAdapter = null;
	private ListView lvFy_yhqList = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.f_yhq,
				null);
		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		lvFy_yhqList = (ListView) view.findViewById(R.id.lvFy_yhqList); // 优惠券列表

		TDataRecvManager.getInstance().addRecver(this);
		getYhq();

		return view;
	}

	/**
	 * Dismissing first resets the shared dialog instance, so repeated requests do not stack
	 * dialogs before it is shown again.
	 */
	private void initDialog() {
		THudProgressDialog.getInstance().dismiss();
		THudProgressDialog.getInstance().show();
	}

	private void getYhq() {
		THGetYhq getYhq = new THGetYhq();
		getYhq.setMobilenumber(TGlobalData.sim);

		THttpUtils.getInstance().sendData(getYhq);
		// The dialog is shown after the request is sent; every reply path below dismisses it.
		initDialog();
	}

	@Override
	public void onClick(View v) {
		if (null == v) {
			return;
		}
		// Errors raised during navigation are logged instead of propagating out of the click
		// handler.
		try {
			switch (v.getId()) {
			case R.id.btn_head_back: // 返回
				TPageCtrl.backFragment();
				break;
			}
		} catch (Exception e) {
			TTools.javaErr(e);
		}
	}

	@Override
	public void onTResume() {
		super.onTResume();
		TDataRecvManager.getInstance().addRecver(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TDataRecvManager.getInstance().removeRecver(this);
	}

	@Override
	public void recvData(Object obj) {
		if(obj != null && obj instanceof THGetYhqRes){
			THGetYhqRes res = (THGetYhqRes) obj;
			if(!res.isSuccess())
			{
				// On failure the server message is appended to the toast and the existing list is
				// left as it was.
				ToastUtils.getInstance().showToast("获取优惠券失败,"+res.getMsg());
				THudProgressDialog.getInstance().dismiss();
				return;
			}
			flushThqList(res.getRows(),res.getTypename());
		}
		
	}
	
	private void flushThqList(ArrayList<TJYhqInfo> yhqInfos,String typeName) {
		THudProgressDialog.getInstance().dismiss();
		if (null != yhqInfos && yhqInfos.size() > 0) {
			// Copies the rows into a new list, so the adapter does not hold the reply's own list.
			ArrayList<TJYhqInfo> infos = new ArrayList<TJYhqInfo>();
			for(TJYhqInfo info : yhqInfos){
				infos.add(info);
				
			}
			yhqListAdapter = new YhqListAdapter(TGlobalData.context,infos,typeName); 
			lvFy_yhqList.setAdapter(yhqListAdapter);
			return;
		} else {
			// A null or empty row list only shows the "no coupons" toast; any adapter already set
			// stays on the list.
			ToastUtils.getInstance().showToast("您暂时没有出行券");
			return;
		}
	}

}
