/*
 * Base fragment that tags itself with its class name, checks for empty text fields with a toast,
 * and turns lifecycle callbacks into hooks for subclasses. onTResume runs only on the first
 * onResume of an instance, while onTPause runs on every onPause.
 */
package com.calsavan.baselibs.widgets;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsavan.baselibs.tools.TTools;

public abstract class TBaseFragment extends Fragment {

	protected View view = null;

	public TBaseFragment() {
		setSfTag(this.getClass().getName());
	}

	private String sfTag = "";
	/**
	 * Cleared after the first onResume, so later resumes skip onTResume.
	 */
	private boolean isFirstTResume = true;

	public String getSfTag() {
		return sfTag;
	}

	public void setSfTag(String sfTag) {
		this.sfTag = sfTag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TTools.javaErr("onCreate TBaseFragment ---- " + this);
		setSfTag(this.getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Returns true and shows a toast of info plus a fixed suffix when the view is null or its text
	 * is empty. Text made only of spaces counts as filled.
	 */
	protected boolean isNull(TextView tview, String info) {
		if (tview == null || tview.getText() == null
				|| "".equals(tview.getText().toString())) {
			ToastUtils.getInstance().showToast(info + "不能为空");
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TTools.javaDeb("-----onResume : " + this);
		if (isFirstTResume) {
			onTResume();
			isFirstTResume = false;
		}
	}
	
	public void onTResume() {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		TTools.javaDeb("-----onPause : " + this);
		  onTPause();
	}

	public void onTPause() {
	}
	
	/**
	 * Returns true for every key by default; subclasses override it to react to keys.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

}
