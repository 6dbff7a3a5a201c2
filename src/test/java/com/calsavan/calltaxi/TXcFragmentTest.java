/*
 * Exercises the trip history against a TTaxiServer that is started fresh for each test. Helpers
 * log in, post orders through the app's own HTTP client, and then move the server through take,
 * car position and finish steps before the list is opened. Rows are read through the list adapter
 * and clicked to reach the live order, finished detail, track replay, pay and designated-driver
 * screens. Each test checks both what the screen shows and the last request the server recorded.
 * Order ids are predictable because the server is new for each test and numbers orders from 1001.
 */
package com.calsavan.calltaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.brasania.xtxbtaxiapp.R;
import com.calsavan.calltaxi.fragment.TCurrOrderFragment;
import com.calsavan.calltaxi.fragment.TPayFragment;
import com.calsavan.calltaxi.fragment.TXcDetailDjWcFragment;
import com.calsavan.calltaxi.fragment.TXcDetailDjWwcFragment;
import com.calsavan.calltaxi.fragment.TXcDetailHisFragment;
import com.calsavan.calltaxi.fragment.TXcDetailOtherWcFragment;
import com.calsavan.calltaxi.fragment.TXcDetailYyFragment;
import com.calsavan.calltaxi.fragment.TXcFragment;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.model.http.clients.THSendDaijiaOrder;
import com.calsavan.calltaxi.model.http.clients.THSendImmOrder;
import com.calsavan.calltaxi.model.http.clients.THSendOrder;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.calsavan.stub.server.TTaxiServer;

/** Trips (行程) from the menu: the list, the detail of a finished trip, rating, track replay, a designated-driver order under way. */
public class TXcFragmentTest extends TAppTestBase {

	/**
	 * The plate is registered in setup and passed to every takeOrder call, so the driver info on
	 * detail screens reads as the name, a dot and this plate.
	 */
	private static final String CAR = "琼B12345";

	/** each test starts from an empty stand-in (the history is per number) */
	@Before
	public void freshServer() throws Exception {
		// The inherited server is replaced rather than reused, so order ids restart at 1001 and no
		// order from an earlier test reaches the list.
		server.stop();
		// The port comes from the s_base_url resource, so requests the app builds from that URL
		// reach this new instance.
		server = new TTaxiServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.s_base_url)).getPort(), "0898");
		server.start();
		// The car must exist before any takeOrder call, because every helper below hands orders to
		// it.
		server.addCar(CAR, "王师傅", "男", "13900000001", "CY0001", "三亚出租公司");
	}

	@Test
	public void emptyHistoryShowsAnEmptyList() {
		openMenu();
		openTrips();
		// No order was placed on the fresh server, so the adapter exists but has zero rows.
		assertEquals(0, list().getAdapter().getCount());
	}

	@Test
	public void listsOrdersAndOpensLiveOrFinishedOne() throws Exception {
		openMenu();
		trip(order(new THSendImmOrder(), 1001), 23.5);
		// The second order is taken but not finished: it is row 0, and the finished 1001 is row 1.
		server.takeOrder(order(new THSendImmOrder(), 1002), CAR);
		openTrips();
		assertEquals(2, list().getAdapter().getCount());
		assertRow(0, "抢单成功", R.drawable.icon_order_real);
		assertRow(1, "订单完成", R.drawable.icon_order_real);

		// A row whose order is still running opens the live order screen, while a finished one
		// opens the finished detail.
		clickRow(0);
		assertTrue(top() instanceof TCurrOrderFragment);
		TPageCtrl.backFragment();
		// After going back, it waits until the trips screen is on top with an adapter again, so
		// that row 1 can be built and clicked.
		waitFor(() -> top() instanceof TXcFragment && list().getAdapter() != null);
		clickRow(1);
		assertTrue(top() instanceof TXcDetailOtherWcFragment);
		// The detail fills in asynchronously, so it waits for the driver text before reading the
		// other fields.
		waitFor(() -> text(R.id.tv_driver_info).length() > 0);
		assertEquals("王师傅." + CAR, text(R.id.tv_driver_info));
		// The fare of 23.5 given to finishOrder is shown with two decimals.
		assertEquals("23.50元", text(R.id.tv_sum_fee));
	}

	@Test
	public void ratingNeedsStarsAndSendsThem() throws Exception {
		openFinishedDetail();
		click(R.id.btn_pj);
		// Without a star chosen, the rating button only shows a toast.
		assertEquals("请先选择，再评价", ShadowToast.getTextOfLatestToast());
		click(R.id.iv_star3);
		assertEquals("评价：满意", text(R.id.tv_nnpj));
		click(R.id.btn_pj);
		waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		// The third star is sent to the server as level 3.
		assertEquals("3", server.lastRequest("starrating").get("level"));
		assertEquals(View.GONE, find(R.id.btn_pj).getVisibility());
		// opened again, the trip keeps its rating and cannot be rated twice
		TPageCtrl.backFragment();
		// The reopened detail shows the rating the server kept, and both the button and the stars
		// stay inactive.
		clickRow(0);
		waitFor(() -> text(R.id.tv_nnpj).equals("评价：满意"));
		assertEquals(View.GONE, find(R.id.btn_pj).getVisibility());
		assertFalse(find(R.id.iv_star1).isClickable());
	}

	@Test
	public void showsTheRideAndItsPayment() throws Exception {
		openFinishedDetail();
		click(R.id.tv_run_detail);
		assertTrue(top() instanceof TXcDetailYyFragment);
		// The description ends with the start and destination names that order() put on the
		// request.
		assertTrue(text(R.id.tv_desc).endsWith("从三亚站上车 到大东海下车"));
		assertEquals("23.5元", text(R.id.tv_fee));
		assertEquals("9.1公里", text(R.id.tv_xslc));
		assertEquals("现金", text(R.id.tv_jylx));
		TPageCtrl.backFragment();
		// Lets the back navigation finish before the detail screen's views are read.
		idle();
		// an unpaid trip asks the stand-in for the driver's payment request and opens the pay screen
		assertEquals(View.VISIBLE, find(R.id.tv_ele_pay).getVisibility());
		click(R.id.tv_ele_pay);
		waitFor(() -> top() instanceof TPayFragment);
		// The pay screen opened after the app asked getCallFee for order 1001.
		assertEquals("1001", server.lastRequest("getCallFee").get("orderId"));
		// Once the server marks the order paid, the detail shown again hides the electronic pay
		// button; the wait covers that refresh.
		server.setPaid(1001);
		TPageCtrl.backFragment();
		waitFor(() -> top() instanceof TXcDetailOtherWcFragment && find(R.id.tv_ele_pay).getVisibility() == View.GONE);
	}

	@Test
	public void replaysTheTrack() throws Exception {
		openFinishedDetail();
		click(R.id.tv_run_his);
		assertTrue(top() instanceof TXcDetailHisFragment);
		AMap map = ((TextureMapView) find(R.id.map)).getMap();
		// The polyline is drawn only after the track arrives, so the test waits for it.
		waitFor(() -> !map.getPolylines().isEmpty());
		List<LatLng> line = map.getPolylines().get(0).getPoints();
		// The track has three points, one for each placeCar call in trip(), and the first is at
		// the pick-up latitude.
		assertEquals(3, line.size());
		assertEquals(18.2989, line.get(0).latitude, 1e-6);
		List<Marker> markers = map.getMarkers();
		// Markers in order: the start icon, one at the last track point, and the car marker that
		// the replay moves, starting at the first point.
		assertEquals(3, markers.size());
		assertEquals(R.drawable.icon_start, markers.get(0).getIcon().getResId());
		assertEquals(line.get(2), markers.get(1).getPosition());
		Marker car = markers.get(2);
		assertEquals(line.get(0), car.getPosition());

		// Play moves the car one point at once and then one point a second; after the last point
		// the button text changes back.
		click(R.id.btn_play);
		assertEquals("暂停", text(R.id.btn_play));
		assertEquals(line.get(1), car.getPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(line.get(2), car.getPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("播放", text(R.id.btn_play));

		// played, paused, taken back to the start and played again within the second: one replay, a step a second
		click(R.id.btn_play);
		click(R.id.btn_play);
		SeekBar bar = find(R.id.seekbar_his);
		bar.setProgress(0);
		((TXcDetailHisFragment) top()).onStopTrackingTouch(bar);
		click(R.id.btn_play);
		// A second timer left running would move the car faster than one point a second; point 1
		// and then point 2 show there is a single replay.
		assertEquals(line.get(1), car.getPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(line.get(2), car.getPosition());
		assertEquals("暂停", text(R.id.btn_play));
	}

	@Test
	public void callAndTrackWaitForTheDetails() throws Exception {
		openMenu();
		trip(order(new THSendImmOrder(), 1001), 23.5);
		openTrips();
		// The server stops after the list loaded, so the detail request fails with the network
		// toast.
		server.stop();
		try {
			clickRow(0);
			waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("请检查您的网络"));
			// The phone and track buttons need the loaded detail; without it the clicks leave the
			// detail screen on top.
			click(R.id.iv_phone_call);
			click(R.id.tv_run_his);
			assertTrue(top() instanceof TXcDetailOtherWcFragment);
		} finally {
			// Restarted in finally, so the server is running again even when an assertion fails.
			server.start();
		}
	}

	@Test
	public void daijiaUnderWayIsReplacedByTheFinishedDetail() throws Exception {
		int id = openDaijiaUnderWay();
		assertEquals("代驾订单", text(R.id.tv_info_title));
		waitFor(() -> text(R.id.tv_driver_info).length() > 0);
		assertEquals("王师傅." + CAR, text(R.id.tv_driver_info));
		// Finishing the order on the server while the under-way screen is open makes the app
		// replace it with the finished designated-driver detail.
		server.finishOrder(id, 45);
		waitFor(() -> top() instanceof TXcDetailDjWcFragment);
		waitFor(() -> text(R.id.tv_dj_jbfy).length() > 0);
		assertEquals("45.0(元)", text(R.id.tv_dj_jbfy));
	}

	@Test
	public void daijiaUnderWayIsCancelledWithAReason() throws Exception {
		int id = openDaijiaUnderWay();
		click(R.id.btn_cancel);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The text of the second reason is what the server receives as cancelres.
		dialog.findViewById(R.id.dialog_cancel_yy2).performClick();
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(() -> top() instanceof TXcFragment);
		assertEquals("我临时有事不用车了", server.lastRequest("cancelOrderByOrderId").get("cancelres"));
		// State 4 is what the server holds for the order after this cancel.
		assertEquals(4, server.orderState(id));
		assertFalse(dialog.isShowing());
	}

	// ------------------------------------------------------------------------------------

	/** logged in, the menu on top: the home panel, which follows the orders it sent itself, is not listening */
	private void openMenu() {
		startLoggedIn();
		click(R.id.ibtImt_rightMenu);
	}

	private void openTrips() {
		click(R.id.layout_xc);
		// The adapter is set only once the trip list has been answered.
		waitFor(() -> list().getAdapter() != null);
	}

	/** sends the app's own order request; the stand-in numbers its orders from 1001 */
	private int order(THSendOrder req, int id) {
		// NUMBER is the logged-in passenger, so the trips list is built from orders placed under
		// it.
		req.setMobilenumber(NUMBER);
		req.setAddr("三亚站");
		req.setmLatitude(18.2989);
		req.setmLongitude(109.4927);
		req.setDest("大东海");
		req.setDestlat(18.2203);
		req.setDestlng(109.5181);
		// Sent through the app's client, not the home panel, so the home panel does not follow
		// this order.
		THttpUtils.getInstance().sendData(req);
		// The caller passes the id it expects because the server numbers orders in sequence; the
		// order waits until the server holds that id in state 1.
		waitFor(() -> server.orderState(id) == 1);
		return id;
	}

	/** the driver takes the order, carries the passenger through three points and finishes */
	private void trip(int id, double fare) throws Exception {
		server.takeOrder(id, CAR);
		// The three car positions placed after this state are the points the replay test later
		// finds on the map.
		server.setOrderState(id, 14);
		server.placeCar(CAR, 18.2989, 109.4927);
		server.placeCar(CAR, 18.2600, 109.5050);
		server.placeCar(CAR, 18.2203, 109.5181);
		server.finishOrder(id, fare);
	}

	private void openFinishedDetail() throws Exception {
		openMenu();
		trip(order(new THSendImmOrder(), 1001), 23.5);
		openTrips();
		clickRow(0);
		waitFor(() -> text(R.id.tv_driver_info).length() > 0);
	}

	private int openDaijiaUnderWay() throws Exception {
		openMenu();
		int id = order(new THSendDaijiaOrder(), 1001);
		server.takeOrder(id, CAR);
		openTrips();
		assertRow(0, "抢单成功", R.drawable.icon_order_dj);
		clickRow(0);
		assertTrue(top() instanceof TXcDetailDjWwcFragment);
		return id;
	}

	private static ListView list() {
		return find(R.id.lv_xc);
	}

	private static void assertRow(int position, String state, int icon) {
		// Each row is built from the adapter with no recycled view, so it can be inspected without
		// a layout pass.
		View row = list().getAdapter().getView(position, null, list());
		assertEquals(state, ((TextView) row.findViewById(R.id.tv_xc_state)).getText().toString());
		assertEquals("三亚站", ((TextView) row.findViewById(R.id.tv_start_val)).getText().toString());
		assertEquals("大东海", ((TextView) row.findViewById(R.id.tv_end_val)).getText().toString());
		// The icon is checked by the resource id its drawable was created from, as recorded by the
		// Robolectric shadow.
		assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.iv_xc_orderType)).getDrawable())
				.getCreatedFromResId());
	}

	private static void clickRow(int position) {
		ListView lv = list();
		// The position is also passed as the item id; idle then runs the navigation that the click
		// posted.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle();
	}
}
