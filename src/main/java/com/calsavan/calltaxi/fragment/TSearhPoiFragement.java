/*
 * Lets the user search for a place and pick one. Stored history is shown by use count with a
 * clear-all row at the end, typed text is sent as AMap input-tip queries, and the result list is
 * displayed. Every edit calls searchButton(false); the search key and the search button call
 * searchButton(true), which also hides the keyboard. The Inputtips listener rebuilds poilist and
 * sends message 0 to myHandler, which dismisses the loading dialog and refreshes the adapter.
 * Picking a clear-all row deletes history after confirmation; picking any other row records it in
 * the local database, passes it to the callback and goes back.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TAlertDialog;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.TLoadingDialog;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.adapter.PoiListAdapter;
import com.calsavan.calltaxi.db.TDatabaseTools;
import com.calsavan.calltaxi.db.model.TDBMapSearchWords;
import com.calsavan.calltaxi.db.model.TJPlaceData;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图搜索
 */
public class TSearhPoiFragement extends TBaseFragment implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	/** 返回 */
	private ImageButton ibBack = null;
	/** 搜索内容 */
	private AutoCompleteTextView atSearchText;
	/** 搜索按钮 */
	private Button btSearch;
	/** 清空按钮 */
	private Button btClear;
	/** 附近列表 */
	private ListView listviewPoi;
	/** poi列表适配器 */
	private PoiListAdapter adapter;
	private String keyWord = "";
	private InputtipsQuery query;
	/**
	 * Shared backing list of the adapter: history loading and input tips both overwrite it, so the
	 * list shows whichever ran last.
	 */
	private ArrayList<TDBMapSearchWords> poilist = new ArrayList<TDBMapSearchWords>();
	private RelativeLayout rl_chauffeur_drive_loc_gs;
	private RelativeLayout rl_chauffeur_drive_loc_j;
	protected LinearLayout ll_oftenhead;
	/**
	 * May stay null; chooseItem calls it only when set.
	 */
	private TISearchPoiCallBack onSearchPoi = null;

	public TISearchPoiCallBack getOnSearchPoi() {
		return onSearchPoi;
	}

	/** 选中地址回调接口 */
	public static interface TISearchPoiCallBack {
		public void onChoosePoi(TDBMapSearchWords item);
	}

	public void setOnSearchPoi(TISearchPoiCallBack onSearchPoi) {
		this.onSearchPoi = onSearchPoi;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.f_poi_search, container, false);
		// init must run first, because initHistoryData uses listviewPoi set up there.
		init();
		initHistoryData();
		return view;
	}
	
	private void initHistoryData() {
		// History rows are those with type 65535, ordered by count descending. Three rows give a
		// list of four with a CLEAR_ALL row last; with none, the list stays empty and no clear-all
		// row is added.
		poilist.clear();
		String sql = "select * from "
				+ TDatabaseTools.getInstance().getTableName(
						TDBMapSearchWords.class)
				+ " where 1 =  1  and type = 65535"
				+ " order by count desc";
		ArrayList<TDBMapSearchWords> historyDatas = TDatabaseTools
				.getInstance().selData(sql, TDBMapSearchWords.class);
		if (historyDatas.size() > 0) {
			poilist.addAll(historyDatas);
			TDBMapSearchWords clearAll = new TDBMapSearchWords();
			clearAll.setType(TDBMapSearchWords.TSEARCH_WORD_TYPE.CLEAR_ALL);
			poilist.add(clearAll);
		}
		// init has normally created the adapter already, so usually only the refresh runs.
		if (adapter == null) {
			adapter = new PoiListAdapter(getActivity(), poilist);
			listviewPoi.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
	
	protected void init(){
		this.btSearch = (Button) view.findViewById(R.id.btFps_searchButton);
		this.btSearch.setOnClickListener(this);
		this.btClear = (Button) view.findViewById(R.id.btFps_clear);
		this.btClear.setOnClickListener(this);
		atSearchText = (AutoCompleteTextView) view
				.findViewById(R.id.atFps_keyWord);
		atSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action is consumed by returning true, but only the search action
				// starts a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchButton();
				}
				return true;
			}
		});
		atSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Fires on every edit, including the clearing done by the clear button; empty
					// text is skipped inside searchButton.
					searchButton(false);
				} catch (Exception e) {
					TTools.javaErr(e);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ibBack = (ImageButton) view.findViewById(R.id.ibFps_map_back);
		ibBack.setOnClickListener(this);
		listviewPoi = (ListView) view.findViewById(R.id.lv_map_fj);
		adapter = new PoiListAdapter(getActivity(), poilist);
		listviewPoi.setAdapter(adapter);
		listviewPoi.setOnItemClickListener(this);

		this.rl_chauffeur_drive_loc_gs = (RelativeLayout) view
				.findViewById(R.id.rl_chauffeur_drive_loc_gs);
		this.rl_chauffeur_drive_loc_j = (RelativeLayout) view
				.findViewById(R.id.rl_chauffeur_drive_loc_j);
		rl_chauffeur_drive_loc_gs.setOnClickListener(this);

		// 初始化家
		rl_chauffeur_drive_loc_j = (RelativeLayout) view
				.findViewById(R.id.rl_chauffeur_drive_loc_j);
		rl_chauffeur_drive_loc_j.setOnClickListener(this);
		// 常用地址
		ll_oftenhead = (LinearLayout) view.findViewById(R.id.i_oftenhead);
	}
	private void searchButton(){
		searchButton(true);
	}
	private void searchButton(boolean isHide){
		// 关闭键盘
		if (isHide) {
			InputMethodManager imm = (InputMethodManager) TGlobalData.activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(atSearchText.getWindowToken(), 0);
		}
		// 执行查询
		try {
			keyWord = atSearchText.getText().toString();
			if (keyWord != null && keyWord.length() > 0) {
				// A keyword equal to the s_hm string opens the city code dialog instead of
				// searching.
				if (keyWord
						.equals(getString(R.string.s_hm))) {
					modifyCityCode();
				} else {
					issearched = true;
					doSearchQuery();
				}
			}
		} catch (Exception e) {
			TTools.javaErr(e);
		}
	}

	private void modifyCityCode() {
		final EditText inputServer = new EditText(TGlobalData.activity);
		// The dialog starts with the current city code. OK saves the typed code, goes back and
		// reinitialises HTTP, and any exception is logged.
		inputServer.setText(TMapUtil.getInstance().getCityCode());

		AlertDialog.Builder builder = new AlertDialog.Builder(TGlobalData.activity);
		builder.setTitle("强行修改区号")
				.setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
				.setNegativeButton("Cancel", null);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					String cityCode = inputServer.getText().toString();
					TMapUtil.getInstance().selfSetCityCode(cityCode);
					TPageCtrl.backFragment();
					TMapUtil.getInstance().initHttp();
				} catch (Exception e) {
					TTools.javaErr(e);
				}
			}

		});
		builder.show();
	}

	protected boolean issearched = false;
	protected void doSearchQuery() {
		TLoadingDialog.getInstance().showLoading("正在努力搜索");
		// The query uses the current keyword and TMapUtil's city name; the loading dialog shown
		// first is dismissed in the tips listener.
		query = new InputtipsQuery(keyWord, TMapUtil.getInstance()
				.getCityName());
		inputTips.setQuery(query);
		inputTips.requestInputtipsAsyn();
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 0 is handled: it closes the loading dialog and redraws the list from
			// poilist.
			switch (msg.what) {
			case 0:
				TLoadingDialog.getInstance().dismiss();
				if (adapter == null) {
					adapter = new PoiListAdapter(getActivity(), poilist);
					listviewPoi.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onTPause() {
		super.onTPause();
		InputMethodManager imm = (InputMethodManager) TGlobalData.activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(atSearchText.getWindowToken(), 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibFps_map_back:
			TPageCtrl.backFragment();
			break;
		case R.id.btFps_searchButton:
			searchButton();
			break;
		case R.id.btFps_clear:
			atSearchText.setText("");
			initHistoryData();
			break;
		case R.id.rl_chauffeur_drive_loc_j:
		{
			// Looks up the single stored row with type 0; a missing row becomes null, which
			// chooseItem reports with a toast.
			String sql = "select * from "
					+ TDatabaseTools.getInstance().getTableName(
							TDBMapSearchWords.class)
					+ " where 1 =  1  and type = 0";
			TDBMapSearchWords word = (TDBMapSearchWords) TDatabaseTools.getInstance().getSingle(
					sql, TDBMapSearchWords.class);
			chooseItem(word);
		}
		break;
		case R.id.rl_chauffeur_drive_loc_gs:
		{
			String sql = "select * from "
					+ TDatabaseTools.getInstance().getTableName(
							TDBMapSearchWords.class)
					+ " where 1 =  1  and type = 1";
			TDBMapSearchWords word = (TDBMapSearchWords) TDatabaseTools.getInstance().getSingle(
					sql, TDBMapSearchWords.class);
			chooseItem(word);
		}
		break;
		default:
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// position indexes poilist directly, so the adapter must stay backed by this same
			// list; an index out of range is caught and logged.
			TDBMapSearchWords item = poilist.get(position);
			if (item != null) {
				chooseItem(item);
			}
		} catch (Exception e) {
			TTools.javaErr(e);
		}
	}
	
	private void chooseItem(TDBMapSearchWords item){
		if (item == null) {
			ToastUtils.getInstance().showToast("无该地点信息，请检查您的设置");
		} else {
			// 执行删除
			if (TDBMapSearchWords.TSEARCH_WORD_TYPE.CLEAR_ALL == item.getType()) {
				TAlertDialog.getInstance().showAlert("将删除历史记录", "确认", "取消",
						new View.OnClickListener() {
							public void onClick(View v) {
								// 1.删除数据库数据
								String delSql = "delete from "
										+ TDatabaseTools
												.getInstance()
												.getTableName(
														TDBMapSearchWords.class)
										+ " where 1 =  1  and type = 65535";
								TDatabaseTools.getInstance().execSQL(delSql);
								// 刷新列表
								initHistoryData();
							}
						}, null);
			} else {
				// 存储到数据库
				String sql = "select * from "
						+ TDatabaseTools.getInstance().getTableName(
								TDBMapSearchWords.class)
						+ " where 1 =  1  and keys = '"
						+ String.valueOf(item.getKeys()).replace("'", "''")
						+ "' and type = 65535";
				TDBMapSearchWords word = (TDBMapSearchWords) TDatabaseTools.getInstance()
						.getSingle(sql, TDBMapSearchWords.class);
				// A new place is inserted as given; an existing one gets its count raised by one,
				// e.g. 4 becomes 5, and is updated.
				if (word == null) {
					TDatabaseTools.getInstance().insData(item);
				} else {
					int count = word.getCount();
					count++;
					word.setCount(count);
					TDatabaseTools.getInstance().updData(word);
				}
				//回调
				if (onSearchPoi != null) {
					// The callback receives the chosen item, not the stored row whose count was
					// changed.
					onSearchPoi.onChoosePoi(item);
				}
				TPageCtrl.backFragment();
			}
		}
	}
	
	/** 获取输入提示 */
	Inputtips inputTips = new Inputtips(TGlobalData.activity,
			new Inputtips.InputtipsListener() {
				/**
				 * 输入提示结果的回调
				 * 
				 * @param result
				 * @param rCode
				 *            返回结果响应码：1000为成功查询到结果
				 */
				@Override
				public void onGetInputtips(List<Tip> result, int rCode) {
					TLoadingDialog.getInstance().dismiss();
					// On failure the list is left as it was and no refresh message is sent.
					if (rCode != AMapException.CODE_AMAP_SUCCESS) {// 查询失败
						ToastUtils.getInstance().showToast("查询有误，请重试");
					} else {// 有输入提示
						if (result != null) {
							// 清空原有数据
							poilist.clear();
							// Tips without a point are skipped, so five tips with two lacking
							// coordinates give three rows, each keyed by its POI id.
							for (Tip item : result) {
								TDBMapSearchWords searchWords = new TDBMapSearchWords();
								searchWords.setKeys(item.getPoiID());
								TJPlaceData realData = new TJPlaceData();
								realData.setDesc(item.getAddress());
								realData.setTitle(item.getName());
								if (item.getPoint() != null){
									realData.setLat(item.getPoint()
											.getLatitude());
									realData.setLon(item.getPoint()
											.getLongitude());
									searchWords.setRealData(realData);																
									// 添加数据
									poilist.add(searchWords);
								}
							}
						} else {
							ToastUtils.getInstance().showToast("无法查到相应地点");
						}
						// Sent even when the result is null, so the list is redrawn with its
						// previous contents.
						myHandler.sendEmptyMessage(0);
					}
				}
			});
}
