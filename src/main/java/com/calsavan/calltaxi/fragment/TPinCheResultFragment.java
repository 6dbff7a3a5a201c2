/*
 * Shows the result of a scanned ride-sharing QR code passed as the "weburl" argument. It splits
 * the URL's query string and fills five text fields from fixed parameter positions. It loads the
 * URL in a JavaScript-enabled WebView only when the URL contains "http:", "wxpt" and "pcyw";
 * otherwise a toast warns that the code did not come from this system. The logo goes back, and the
 * right menu opens TMenuFragment.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

public class TPinCheResultFragment extends TBaseFragment implements
		View.OnClickListener {
	private ImageView ibtImt_rightMenu;
	private ImageView ivImt_logo;
	private TextView tvImt_AppTitle = null;

	private TextView txt_plate;
	private TextView txt_yyid;
	private TextView txt_sjdm;
	private TextView txt_devId;
	private TextView txt_name;

	public static void main(String[] args) {

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(
				R.layout.f_webview, null);

		ivImt_logo = (ImageView) view.findViewById(R.id.ivImt_logo);
		ivImt_logo.setOnClickListener(this);
		ibtImt_rightMenu = (ImageView) view
				.findViewById(R.id.ibtImt_rightMenu);
		ibtImt_rightMenu.setOnClickListener(this);
		tvImt_AppTitle = (TextView) view.findViewById(R.id.tvImt_AppTitle);
		tvImt_AppTitle.setText("扫码拼车");
		txt_plate = (TextView) view.findViewById(R.id.txt_plate);
		txt_yyid = (TextView) view.findViewById(R.id.txt_yyid);
		txt_sjdm = (TextView) view.findViewById(R.id.txt_sjdm);
		txt_devId = (TextView) view.findViewById(R.id.txt_devId);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		
		// If the arguments are missing, the caught exception leaves this empty, so no fields are
		// filled and the warning toast shows.
		String scanResult = "";
		try {
			Bundle bundle = getArguments();
			scanResult = bundle.getString("weburl");
		}catch(Exception e) {TTools.javaErr(e);}

		String[] urlParts = scanResult.split("\\?");
		int i = 0;
		if (urlParts != null) {
			for (i = 0; i < urlParts.length; i++) {
				TTools.javaDeb(urlParts[i]);
			}
			
			if (urlParts.length >= 2) {
				String[] params = urlParts[1].split("\\&");
				for (i = 0; i < params.length; i++) {
					TTools.javaDeb(params[i]);
				}
				
				// index 6 is read below, so at least 7 parameters are needed
				if (params.length >= 7){
					txt_plate.setText(paramValue(params[4]));
					txt_devId.setText(paramValue(params[1]));
					txt_yyid.setText(paramValue(params[2]));
					txt_sjdm.setText(paramValue(params[3]));
					txt_name.setText(paramValue(params[6]));
				}
			}
		}
		
		// All three substrings may appear anywhere in the string; an "https:" URL has no "http:"
		// and is rejected.
		if (scanResult.indexOf("http:") < 0 || scanResult.indexOf("wxpt") < 0
				|| scanResult.indexOf("pcyw") < 0) {
			Toast.makeText(TGlobalData.context.getApplicationContext(),
					"友情提醒：非本系统生成二维码!", Toast.LENGTH_SHORT).show();
		} else {
			WebView webView = (WebView) view.findViewById(R.id.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(scanResult);

		}
		TTools.javaDeb(scanResult);

		return view;
	}

	/** the value of one "name=value" parameter; "" when it has none */
	private static String paramValue(String param) {
		// Splits on every "=", so "n=a=b" yields "a" and drops the rest.
		String[] nameValue = param.split("\\=");
		return nameValue.length >= 2 ? nameValue[1] : "";
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.ivImt_logo:
			TPageCtrl.backFragment();
			break;
		case R.id.ibtImt_rightMenu:
			TBaseFragment fragment = new TMenuFragment();
			TPageCtrl.addFragment(fragment);
			break;
		}
	}

}
