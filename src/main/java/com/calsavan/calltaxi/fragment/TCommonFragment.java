/*
 * Shows and sets two saved places, home stored as type 0 and work as type 1, both as
 * TDBMapSearchWords rows. When the view is created it loads each label from the database. Tapping
 * a row opens a place picker whose callback replaces that type's row and updates its label.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.calltaxi.db.TDatabaseTools;
import com.calsavan.calltaxi.db.model.TDBMapSearchWords;
import com.calsavan.calltaxi.utils.TPageCtrl;

@SuppressLint("InflateParams")
public class TCommonFragment extends TBaseFragment implements View.OnClickListener{

	private ImageButton btn_head_back;
	private RelativeLayout layout_home;
	private RelativeLayout layout_work;
	private TextView tv_home;
	private TextView tv_work;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.f_common,
				null);

		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		
		layout_home = (RelativeLayout) view.findViewById(R.id.layout_home);
		layout_home.setOnClickListener(this);
		layout_work = (RelativeLayout) view.findViewById(R.id.layout_work);
		layout_work.setOnClickListener(this);
		
		tv_home = (TextView) view.findViewById(R.id.tv_home);
		tv_work = (TextView) view.findViewById(R.id.tv_work);
		
		loadDataInfo(0);
		loadDataInfo(1);
		return view;
	}

	/**
	 * Fetches one row of the given type with getSingle and shows its title. If no row comes back,
	 * the label keeps its layout text; errors are only logged.
	 */
	private void loadDataInfo(int type){
		try{
			String sql = "select * from "+TDatabaseTools.getInstance().getTableName(TDBMapSearchWords.class)+" where type = "+type;
			TDBMapSearchWords db = (TDBMapSearchWords) TDatabaseTools.getInstance().getSingle(sql, TDBMapSearchWords.class);
			if(db != null){
				// Only types 0 and 1 map to a label; any other type is read but not shown.
				if(type == 0)
					tv_home.setText(db.getRealData().getTitle());
				else if(type == 1)
					tv_work.setText(db.getRealData().getTitle());
			}
		}catch(Exception e){
			TTools.javaErr(e);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			TPageCtrl.backFragment();
			break;
		case R.id.layout_home:{
			TSetUseablePoiFragement search = new TSetUseablePoiFragement();
			search.setOnSearchPoi(new TSearhPoiFragement.TISearchPoiCallBack() {
				
				@Override
				public void onChoosePoi(final TDBMapSearchWords db) {
					try{
						// The type is set before the insert so that loadDataInfo(0) finds the row
						// later. Deleting every type-0 row first keeps at most one saved home
						// place.
						db.setType(0);
						String sql = "delete from "+ TDatabaseTools.getInstance().getTableName(TDBMapSearchWords.class)+
								" where type = 0";
						TDatabaseTools.getInstance().execSQL(sql);
						TDatabaseTools.getInstance().insData(db);
						tv_home.setText(db.getRealData().getTitle());
					}catch(Exception e){
						TTools.javaErr(e);
					}
				}
			});
			TPageCtrl.addFragment(search);
		}
			break;
		case R.id.layout_work:{
			TSetUseablePoiFragement search = new TSetUseablePoiFragement();
			search.setOnSearchPoi(new TSearhPoiFragement.TISearchPoiCallBack() {
				
				@Override
				public void onChoosePoi(final TDBMapSearchWords db) {
					try{
						// Same replace-by-type steps as the home callback, using type 1 for the
						// work place.
						db.setType(1);
						String sql = "delete from "+ TDatabaseTools.getInstance().getTableName(TDBMapSearchWords.class)+
								" where type = 1";
						TDatabaseTools.getInstance().execSQL(sql);
						TDatabaseTools.getInstance().insData(db);
						tv_work.setText(db.getRealData().getTitle());
					}catch(Exception e){
						TTools.javaErr(e);
					}
				}
			});
			TPageCtrl.addFragment(search);
		}break;
		default:
			break;
		}

	}
}
