/*
 * Records itself as the global context and activity in TSysGlobalData on create and on every
 * resume, so shared helpers such as TAlertDialog build views on the activity in front; pause only
 * logs.
 */
package com.calsavan.baselibs.widgets;

import android.app.Activity;
import android.os.Bundle;

import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.tools.TTools;

public class TBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TSysGlobalData.context = this;
		TSysGlobalData.activity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TTools.javaDeb("--------onResume");
		TSysGlobalData.context = this;
		TSysGlobalData.activity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TTools.javaDeb("--------onPause");
	}
}
