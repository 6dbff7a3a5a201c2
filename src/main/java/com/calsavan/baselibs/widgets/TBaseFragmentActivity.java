/*
 * Same as the plain base activity but for support-library fragment activities: each create and
 * resume stores this activity as the global context and activity in TSysGlobalData, and pause only
 * logs.
 */
package com.calsavan.baselibs.widgets;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.tools.TTools;

public class TBaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TSysGlobalData.context = this;
		TSysGlobalData.activity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TTools.javaDeb("--------onResume : " + this);
		TSysGlobalData.context = this;
		TSysGlobalData.activity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TTools.javaDeb("--------onPause : " + this);
	}

}
