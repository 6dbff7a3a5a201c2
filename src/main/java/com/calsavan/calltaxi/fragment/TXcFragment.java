/*
 * Lists the user's order history and opens a detail page for the tapped order. Each onTResume
 * sends a history request for TGlobalData.sim and registers this fragment with TDataRecvManager,
 * and onTPause unregisters it, so replies are handled only while the page is shown. recvData keeps
 * only THGetMyOrderRes replies, and showXcList rebuilds the adapter from xcFlys. onItemClick then
 * picks a target fragment from the order's state and ordertype and pushes it through TPageCtrl,
 * passing the order id in its arguments.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.calltaxi.adapter.XcListAdapter;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.client.THGetMyOrder;
import com.calsavan.calltaxi.model.http.server.THGetMyOrderRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程
 */
@SuppressLint("InflateParams")
public class TXcFragment extends TBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TIRecvData{

	private ImageButton btn_head_back;
	private ListView lv_xc;
	/**
	 * Rows currently shown in the list; onItemClick indexes into this same list by position, so it
	 * must stay the list given to the adapter.
	 */
	private List<THGetMyOrderRes.TOrderInfo> xcFlys = new ArrayList<THGetMyOrderRes.TOrderInfo>();
	private XcListAdapter adapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		view = inflater.inflate(R.layout.f_xc, null);
		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		lv_xc = (ListView) view.findViewById(R.id.lv_xc);
		lv_xc.setOnItemClickListener(this);
		
		
		return view;
	}
	
	
	/**
	 * 历史订单
	 */
	public void httpGetMyHisOrder() {
		THGetMyOrder getMyHisOrder = new THGetMyOrder();
		getMyHisOrder.setMobilenumber(TGlobalData.sim);
				
		// The request returns nothing here; the reply comes back asynchronously through recvData
		// once this fragment is registered.
		THttpUtils.getInstance().sendData(getMyHisOrder);
	}

	
	
	@Override
	public void onClick(View v) {
		TPageCtrl.backFragment();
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
		TDataRecvManager.getInstance().removeRecver(this);
	}

	@Override
	public void recvData(Object obj) {
		// TDataRecvManager hands every received object to each registered receiver, so replies of
		// other types are ignored here.
		if(obj != null && obj instanceof THGetMyOrderRes){
			THGetMyOrderRes result = (THGetMyOrderRes) obj;
			showXcList(result);
			
		}
	}
	private void showXcList(THGetMyOrderRes obj){
		// On a failed reply xcFlys keeps its previous rows, so the list is redrawn with the old
		// data, or empty on the first load.
		if(obj.isSuccess()){
			xcFlys = obj.getRows();
		}
		// A new adapter is built on every reply rather than updating the existing one.
		adapter = new XcListAdapter(TGlobalData.activity, xcFlys);
		lv_xc.setAdapter(adapter);
		
		return ;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		if (position > xcFlys.size()) {
			return;
		}
		
		// States 5, 14 and 25 open the in-progress pages and 8 opens the finished-trip pages; any
		// other state does nothing.
		switch (xcFlys.get(position).getState()) {
		case 5://预约单  未完成
		case 14://召车状态
		case 25://司机确认状态
			//叫车未完成 电召的预约单 ordertype为5
			if(Integer.parseInt(xcFlys.get(position).getOrdertype()) == TaxiEnums.ORDER_TYPE.ORDER_DJ)
			{
				TAXcDetailFragment fragment = new TXcDetailDjWwcFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("orderId", xcFlys.get(position).getOrderid());
				fragment.setArguments(bundle);
				TPageCtrl.addFragment(fragment);
			} else{//直接进入下单页面 进行查看
				TBaseFragment fragment = null;
				Bundle bundle = new Bundle();
				int orderType = Integer.parseInt(xcFlys.get(position).getOrdertype());
				if(TaxiEnums.ORDER_TYPE.ORDER_REAL == orderType 
						|| TaxiEnums.ORDER_TYPE.ORDER_BOOKING == orderType)
				{
					fragment = new TCurrOrderFragment();
				}else if(TaxiEnums.ORDER_TYPE.NET_ORDER_REAL == orderType 
						|| TaxiEnums.ORDER_TYPE.NET_ORDER_BOOKING == orderType)
				{
					fragment = new TNetCurrOrderFragment();
				}else{
					// An order type outside both pairs leaves fragment null; this break leaves the
					// switch without navigating.
					break;
				}
				bundle.putInt("orderId", xcFlys.get(position).getOrderid());
				fragment.setArguments(bundle);
				TPageCtrl.addFragment(fragment);
			}
			break;
		case 8://订单完成  进入行程详情进行查看
		{	
			TAXcDetailFragment fragment;
			if(Integer.parseInt(xcFlys.get(position).getOrdertype()) == TaxiEnums.ORDER_TYPE.ORDER_DJ)
			{//电召完成 行程详情
				fragment = new TXcDetailDjWcFragment();
			}else{//其他完成的订单  行程详情
				fragment = new TXcDetailOtherWcFragment();
			}
			Bundle bundle = new Bundle();
			// The description has the form "从A上车 到B下车", built from the order's info and dest
			// fields. The vehicle type is passed along with it.
			bundle.putString("orderDesc", String.format("从%s上车 到%s下车",xcFlys.get(position).getInfo(),xcFlys.get(position).getDest()));
			bundle.putInt("orderId", xcFlys.get(position).getOrderid());
			bundle.putInt("velType",xcFlys.get(position).getVeltype());
			
			fragment.setArguments(bundle);
			TPageCtrl.addFragment(fragment);
			break;
		}
		default:
			break;
		}
	}


	
}
