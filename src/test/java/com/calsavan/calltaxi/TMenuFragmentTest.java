/*
 * Tests the pages reached from the home screen's menu and its vehicle-check button. Each test runs
 * against a fresh server, so coupons and cars added by earlier tests do not show up. Menu tests go
 * through openMenuRow, which logs in, opens TMenuFragment and clicks a row. They then check what
 * the page shows or loads: coupon rows built by the list adapter, the saved home place, the about
 * text, and the URLs the WebView loads from TGlobalData.baseData. The carpool-scan test builds
 * TPinCheResultFragment itself and adds it through TPageCtrl.
 */
package com.calsavan.calltaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.calltaxi.fragment.TCommonFragment;
import com.calsavan.calltaxi.fragment.TMenuFragment;
import com.calsavan.calltaxi.fragment.TPinCheResultFragment;
import com.calsavan.calltaxi.fragment.TSetUseablePoiFragement;
import com.calsavan.calltaxi.fragment.TYcFragment;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.calsavan.stub.server.TTaxiServer;

/** The menu's other pages: coupons, common addresses, about, feedback, price rules; the home screen's vehicle check. */
public class TMenuFragmentTest extends TAppTestBase {

	/** each test starts from an empty stand-in (coupons are per number) */
	@Before
	public void freshServer() throws Exception {
		// The old server is stopped first so the port is free for the new one.
		server.stop();
		// The new server listens on the port of the app's base URL, so the app reaches it without
		// any change.
		server = new TTaxiServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.s_base_url)).getPort(), "0898");
		server.start();
	}

	@Test
	public void listsMyCoupons() {
		// The first coupon has a cap of 20 and the second an empty cap; the rows below show how
		// each is rendered.
		server.addCoupon(NUMBER, "0", "0", "10", "20", "2027-01-31");
		server.addCoupon(NUMBER, "1", "1", "8.5", "", "2027-02-28");
		openMenuRow(R.id.layout_yhq);
		ListView list = find(R.id.lvFy_yhqList);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// getView with no convert view builds the row fresh, so its texts can be read without a
		// layout pass.
		View cash = list.getAdapter().getView(0, null, list);
		assertEquals("出租车券", text(cash, R.id.tvIy_type));
		assertEquals("最高优惠20元", text(cash, R.id.tvIy_limit));
		assertEquals("有效期至2027-01-31", text(cash, R.id.tvIy_time));
		// The amount 10 is shown as 10.0 with the ￥ unit.
		assertEquals("10.0", text(cash, R.id.tvIy_price));
		assertEquals("￥", text(cash, R.id.tvIy_unit));
		View discount = list.getAdapter().getView(1, null, list);
		assertEquals("代驾券", text(discount, R.id.tvIy_type));
		// The second coupon's empty cap hides the limit text, leaving its space in place, and
		// shows the 折 unit.
		assertEquals(View.INVISIBLE, discount.findViewById(R.id.tvIy_limit).getVisibility());
		assertEquals("8.5", text(discount, R.id.tvIy_price));
		assertEquals("折", text(discount, R.id.tvIy_unit));
	}

	@Test
	public void noCouponsSaysSo() {
		openMenuRow(R.id.layout_yhq);
		waitFor(() -> "您暂时没有出行券".equals(ShadowToast.getTextOfLatestToast()));
		// With no coupons the adapter is never set.
		assertNull(((ListView) find(R.id.lvFy_yhqList)).getAdapter());
	}

	@Test
	public void setsHomeThroughThePlaceSearchAndKeepsIt() {
		openMenuRow(R.id.layout_common);
		click(R.id.layout_home);
		assertTrue(top() instanceof TSetUseablePoiFragement);
		((EditText) find(R.id.atFps_keyWord)).setText("大东海");
		ListView places = find(R.id.lv_map_fj);
		// Search results arrive asynchronously, and the first row is picked once any appears.
		waitFor(() -> places.getAdapter().getCount() > 0);
		places.performItemClick(null, 0, 0);
		waitFor(() -> top() instanceof TCommonFragment);
		assertEquals("大东海", text(R.id.tv_home));
		// the next open reads it from the place table
		TPageCtrl.backFragment();
		idle();
		// Going back and reopening the page means the name must come from stored data, not from
		// the earlier view.
		click(R.id.layout_common);
		assertEquals("大东海", text(R.id.tv_home));
	}

	@Test
	public void vehicleCheckShowsTheDriverOrTheStandInsMessage() {
		server.addCar("琼B12345", "王师傅", "男", "13900000001", "CY0001", "三亚出租公司");
		startLoggedIn();
		click(R.id.rivFM_yanche);
		assertTrue(top() instanceof TYcFragment);
		((EditText) find(R.id.edt_carno)).setText("琼B12345");
		click(R.id.btn_yc);
		waitFor(() -> find(R.id.layout_result).getVisibility() == View.VISIBLE);
		// The driver's name and the plate are joined by a dot.
		assertEquals("王师傅.琼B12345", text(R.id.tv_carNo));
		assertEquals("CY0001", text(R.id.tv_cyzgz_val));
		assertEquals("三亚出租公司", text(R.id.tv_place_val));
		// The driver's 男 selects the male drawable.
		assertEquals(R.drawable.male, shadowOf(((ImageView) find(R.id.iv_user)).getDrawable()).getCreatedFromResId());

		((EditText) find(R.id.edt_carno)).setText("琼B00000");
		click(R.id.btn_yc);
		// An unknown plate gives a toast and hides the result that was shown for the previous
		// plate.
		waitFor(() -> "未找到该车辆".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, find(R.id.layout_result).getVisibility());
		// The failed request still carries the plate as typed.
		assertEquals("琼B00000", server.lastRequest("vehicleCertification").get("carno"));
	}

	@Test
	public void aboutShowsTheVersionAndTheCity() {
		openMenuRow(R.id.layout_about);
		assertEquals("版本号：1.0(1)", text(R.id.tv_version));
		assertEquals("三亚市--0898", text(R.id.tv_city_cityCode));
	}

	@Test
	public void feedbackAndPriceRulesLoadTheBaseInfosPages() {
		openMenuRow(R.id.layout_feedback);
		// The logged-in number and apptype=1 are appended to the feedback URL as query parameters.
		assertEquals(TGlobalData.baseData.getFeedbackUrl() + "?tel=" + NUMBER + "&apptype=1",
				shadowOf((WebView) find(R.id.webview)).getLastLoadedUrl());
		assertTrue(TGlobalData.baseData.getFeedbackUrl().endsWith("/page/feedback"));
		TPageCtrl.backFragment();
		idle();
		// The price-rules row reuses the same WebView page with its own title.
		click(R.id.layout_jjfs);
		assertEquals("计价方式", text(R.id.txt_info_title));
		assertEquals(TGlobalData.baseData.getPostageUrl(), shadowOf((WebView) find(R.id.webview)).getLastLoadedUrl());
		assertTrue(TGlobalData.baseData.getPostageUrl().endsWith("/page/price"));
	}

	@Test
	public void carpoolScanShowsTheLinksValuesAnEmptyOneToo() {
		startLoggedIn();
		Bundle args = new Bundle();
		// The values are read as query parameters wherever they sit in the URL, and sjdm, present
		// with no value, shows as empty.
		args.putString("weburl", "http://wx.example/wxpt/pcyw?a=1&devId=D01&yyid=Y02&sjdm=&plate=琼B12345&b=2&name=王师傅");
		TPinCheResultFragment page = new TPinCheResultFragment();
		page.setArguments(args);
		TPageCtrl.addFragment(page);
		idle();
		assertEquals("琼B12345", text(R.id.txt_plate));
		assertEquals("D01", text(R.id.txt_devId));
		assertEquals("", text(R.id.txt_sjdm));
		assertEquals("王师傅", text(R.id.txt_name));
	}

	private void openMenuRow(int row) {
		// Logs in and opens the menu; the caller's row click opens the page under test.
		startLoggedIn();
		click(R.id.ibtImt_rightMenu);
		assertTrue(top() instanceof TMenuFragment);
		click(row);
	}

	private static String text(View row, int id) {
		// Reads a text from a row view that is not on the top screen, such as an adapter row.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
