/*
 * Lists the delivery orders for the phone number in TGlobalData.sim and opens one when it is
 * tapped. Each resume sends THDeliveryGetMyOrder and registers for replies. recvData passes each
 * THDeliveryGetMyOrderRes to showBaoGuoList, which rebuilds the adapter. A tap opens a detail
 * fragment chosen by the order's state and passes the order id under "orderId", while the back
 * button pops the page.
 */
package com.calsavan.calltaxi.fragment.delivery;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.calltaxi.adapter.DeliveryListAdapter;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.delivery.client.THDeliveryGetMyOrder;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetMyOrderRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

import java.util.ArrayList;
import java.util.List;

public class TDeliveryListFragment extends TBaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,TIRecvData{

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.f_delivery_list, null);
		
		btn_head_back = (ImageButton)view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		
		lv_baoguo = (ListView)view.findViewById(R.id.lv_baoguo);
		lv_baoguo.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Sent on every resume, so the list refreshes each time the page comes back into view.
	 */
	private void httpGetMyHisOrder() {
		THDeliveryGetMyOrder httpGetMyHisOrder = new THDeliveryGetMyOrder();
		httpGetMyHisOrder.setMobilenumber(TGlobalData.sim);
		THttpUtils.getInstance().sendData(httpGetMyHisOrder);
	}
	
	@Override
	public void recvData(Object obj) {
		if (obj != null) {
			if (obj instanceof THDeliveryGetMyOrderRes ) {
				THDeliveryGetMyOrderRes order = (THDeliveryGetMyOrderRes)obj;
				showBaoGuoList(order);
			}
		}
		return;
	}
	
	private void showBaoGuoList(THDeliveryGetMyOrderRes obj) {
		// A failed reply keeps the previous list, which is empty at first, but the adapter is
		// still rebuilt from it.
		if (obj.isSuccess()) {
			baoGuoList = obj.getRows();
		}
		adapter = new DeliveryListAdapter(TGlobalData.activity, baoGuoList);
		lv_baoguo.setAdapter(adapter);
	}
	
	private ImageButton btn_head_back;
	
	private ListView lv_baoguo;
	
	private DeliveryListAdapter adapter;
	
	private List<THDeliveryGetMyOrderRes.TDeliveryOrderInfo> baoGuoList = new ArrayList<THDeliveryGetMyOrderRes.TDeliveryOrderInfo>();
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position <= baoGuoList.size()) {
			try {
				TBaseFragment fragment;
				Bundle bundle;
				// States 5 and 14 open TDeliveryCurrOrderFragment, whose menu cancels in 5 and
				// completes in 14. State 8 opens TFinishOrderFragment, and any other state does
				// nothing. The "orderId" key matches the one TDeliveryCurrOrderFragment.init
				// reads.
				switch (baoGuoList.get(position).getOrderstate()) {
				case 5:
				case 14:
					fragment = new TDeliveryCurrOrderFragment();
					bundle = new Bundle();
					bundle.putInt("orderId", baoGuoList.get(position).getOrderid());
					fragment.setArguments(bundle);
					TPageCtrl.addFragment(fragment);
					break;
				case 8:
					fragment = new TFinishOrderFragment();
					bundle = new Bundle();
					bundle.putInt("orderId", baoGuoList.get(position).getOrderid());
					fragment.setArguments(bundle);
					TPageCtrl.addFragment(fragment);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				TTools.javaErr(e);
			}
		}
	}
	
	@Override
	public void onTResume() {
		super.onTResume();
		httpGetMyHisOrder();
		TDataRecvManager.getInstance().addRecver(this);
	}
	
	@Override
	public void onTPause() {
		super.onTPause();
		// Unregistering stops list updates while the page is paused; the request already sent is
		// not withdrawn.
		TDataRecvManager.getInstance().removeRecver(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only btn_head_back has this listener, so any click here means go back.
		TPageCtrl.backFragment();
	}

}
