/*
 * Drives the app through Robolectric against the test server to check what follows a sent order:
 * the countdown dialog while the order waits, the current-order screen once a driver takes it, and
 * cancelling from either. Most tests start from the taxiOrder or takenOrder helpers of
 * TOrderTestBase. Each helper logs in with a fresh number and places an order to 三亚站, and
 * takenOrder also has a car take it. The test then changes the order's state on the server or
 * clicks views, and waits for the screen, a toast or a recorded request to follow. TDaojishiDialog
 * and THudProgressDialog come from getInstance, so their state can carry over from one showing to
 * the next.
 */
package com.calsavan.calltaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.TextureMapView;
import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.widgets.TDaojishiDialog;
import com.calsavan.calltaxi.dialog.CustomDialog;
import com.calsavan.calltaxi.dialog.THudProgressDialog;
import com.calsavan.calltaxi.fragment.TCurrOrderFragment;
import com.calsavan.calltaxi.fragment.TMapFragmentOne;
import com.calsavan.calltaxi.fragment.TNetCurrOrderFragment;
import com.calsavan.calltaxi.widgets.TExpandView;

/** Waiting behind the countdown, an order in progress at start, and the current-order screen. */
public class TCurrOrderTest extends TOrderTestBase {

	@Test
	public void aDriverTakingTheOrderOpensTheCurrentOrderWithTheDriver() throws Exception {
		takenOrder();
		// Once the order is taken, the countdown dialog is gone.
		assertFalse(countdownShown());
		assertEquals("抢单成功", text(R.id.tvFco_status));
		assertEquals("车牌号:" + CAR, text(R.id.tvFco_cph));
		assertEquals("公司:三亚出租车公司", text(R.id.tvFco_gs));
		// The 18-digit number given to addCar in takenOrder shows its first four and last four
		// digits, with ten asterisks between them.
		assertEquals("证件号:4401**********5678", text(R.id.tvFco_zj));
		TextureMapView map = find(R.id.mapFco_map);
		// Markers arrive after the car placed by takenOrder is read, so the test polls for any
		// marker whose title matches the pattern with any number of minutes.
		waitFor(() -> map.getMap().getMarkers().stream().anyMatch(m -> String.valueOf(m.getTitle()).matches("预计\\d+分钟接驾")));
		// hidden, the app shows the driver in a notification until it comes back
		controller.pause().stop();
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		// The notification text is the driver name, plate and company from addCar, joined by
		// spaces.
		assertEquals("张师傅 " + CAR + " 三亚出租车公司",
				shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		// Back in the foreground, the notification must be cleared, so none remain.
		controller.start().resume();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void aNetCarTakenOpensTheNetCarOrderScreen() throws Exception {
		home();
		// The net-car button is chosen before the place, and takenOrder can't be used because it
		// places a taxi order.
		click(R.id.btn_net_about_car);
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		int id = send();
		// Unlike takenOrder, this test makes no placeCar call: it only needs the net-car screen
		// with the driver's name.
		server.addCar(CAR, "张师傅", "男", "13900000001", "440100198812345678", "三亚出租车公司");
		server.takeOrder(id, CAR);
		waitFor(() -> top() instanceof TNetCurrOrderFragment && text(R.id.tvFco_name).equals("张师傅"));
	}

	@Test
	public void noCarOrNoneFoundStopsTheWaitWithItsMessage() throws Exception {
		int id = taxiOrder();
		// State 0 makes the polling app show its toast and close the countdown, and the wait
		// requires both.
		server.setOrderState(id, 0);
		waitFor(() -> "无车抢单".equals(toast()) && !countdownShown());
		// The same order moved to state 10 gives a different toast, and the app ends on the home
		// map.
		server.setOrderState(id, 10);
		waitFor(() -> "搜索无车".equals(toast()));
		assertTrue(top() instanceof TMapFragmentOne);
	}

	@Test
	public void cancellingTheCountdownCancelsTheOrder() {
		int id = taxiOrder();
		TDaojishiDialog.getInstance().findViewById(R.id.btDdjs_cancel).performClick();
		// Cancelling is asynchronous, so the test waits for the server's state to reach 4, the
		// state cancelling sets.
		waitFor(() -> server.orderState(id) == 4);
		// The countdown's cancel sends this fixed reason as cancelres.
		assertEquals("点错了", server.lastRequest("cancelOrderByOrderId").get("cancelres"));
		assertFalse(countdownShown());
	}

	@Test
	public void theCountdownOfAnAppStartedAgainShowsInItsWindowAndShownTwiceCountsOnce() throws Exception {
		int id = taxiOrder();
		TDaojishiDialog.getInstance().findViewById(R.id.btDdjs_cancel).performClick();
		waitFor(() -> server.orderState(id) == 4);
		// the app closes and starts again in the same process, whose singletons live on
		controller.pause().stop().destroy();
		taxiOrder();
		TDaojishiDialog countdown = TDaojishiDialog.getInstance();
		// The dialog's context wraps the new activity, so it was rebuilt for this window and not
		// kept from the destroyed one.
		assertSame(activity, ((ContextWrapper) countdown.getContext()).getBaseContext());
		// shown again while up: it counts tenths of a second from 0, once
		countdown.show();
		// 2 s of real time is 20 tenths. A counter running twice would reach about 40, so the
		// bound of 30 separates the two cases.
		Thread.sleep(2000);
		idle();
		assertTrue(String.valueOf(countdown.getMlCount()), countdown.getMlCount() < 30);
	}

	@Test
	public void theHudShownAgainIsNotClosedByTheTimeoutOfAnEarlierShowing() {
		startApp();
		THudProgressDialog hud = THudProgressDialog.getInstance();
		hud.show();
		// The first showing is dismissed at once, and any timeout it scheduled stays queued on the
		// main looper.
		hud.dismiss();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// 10 s of looper time pass with the hud hidden, so an earlier timeout would already have
		// fired.
		looper.idleFor(Duration.ofSeconds(10));
		hud.show();
		// 6 s into the second showing the hud is still up, so the earlier timeout did not close
		// it.
		looper.idleFor(Duration.ofSeconds(6));
		assertTrue(hud.isShowing());
		// After 16 s in all, the second showing times out by itself and shows the
		// connection-failure toast.
		looper.idleFor(Duration.ofSeconds(10));
		assertFalse(hud.isShowing());
		assertEquals("网络连接失败，请检查您的网络", toast());
	}

	@Test
	public void aPictureButtonMadeInCodeAndADialogWithOneButtonWork() {
		startApp();
		List<View> clicked = new ArrayList<View>();
		TExpandView button = new TExpandView(activity);
		button.setOnExpClickListener(clicked::add);
		// The first child of a TExpandView is its picture, and the click passes the TExpandView
		// itself to the listener.
		button.getChildAt(0).performClick();
		assertEquals(Arrays.asList(button), clicked);
		// only 确认 set: the other button closes the dialog
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		// Only the positive button has a listener, yet clicking the negative one must still
		// dismiss the dialog.
		builder.setPositiveButton("确认", (dialog, which) -> dialog.dismiss());
		CustomDialog dialog = builder.create();
		dialog.show();
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aWaitCancelledBeforeTheAnswerCancelsTheOrderAndARefusedCancelIsResentOnce() throws Exception {
		home();
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		// The next order will get last + 1. The id is read before sending because the cancel comes
		// before send() could return it.
		int last = server.lastOrderId();
		// the passenger gives up waiting before the answer to the order comes
		find(R.id.btIp_sendorder).performClick();
		TDaojishiDialog.getInstance().findViewById(R.id.btDdjs_cancel).performClick();
		waitFor(() -> server.orderState(last + 1) == 4);

		// an order the driver has already finished cannot be cancelled
		int id = send();
		// The order is finished on the server first, so the cancel that follows is refused.
		server.finishOrder(id, 30);
		TDaojishiDialog.getInstance().findViewById(R.id.btDdjs_cancel).performClick();
		waitFor(() -> String.valueOf(toast()).startsWith("取消失败"));
		// resent once, then no more
		waitFor(() -> "点错了，重发".equals(server.lastRequest("cancelOrderByOrderId").get("cancelres")));
		Map<String, String> resent = server.lastRequest("cancelOrderByOrderId");
		// It waits half a second of real time, then checks that no later cancel replaced the
		// resent one; assertSame compares the stored map object.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertSame(resent, server.lastRequest("cancelOrderByOrderId"));
	}

	@Test
	public void anOrderInProgressAtStartIsOfferedAndOpened() throws Exception {
		int id = taxiOrder();
		closeApp();
		startApp(); // the number and token come back from the preferences
		// On start the app finds the order in progress and asks about it with a CustomDialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
		clickText("确认");
		waitFor(() -> top() instanceof TCurrOrderFragment);
		// The opened screen polls the result of that same order id.
		waitFor(() -> String.valueOf(id).equals(server.lastRequest("queryCallCarResultByOrderId").get("orderId")));
	}

	@Test
	public void aStatusPushShowsAndThePositionReportPutsThePassengerOnBoard() throws Exception {
		int id = takenOrder();
		server.setOrderState(id, 25);
		waitFor(() -> text(R.id.tvFco_status).equals("订单正在执行"));
		// Clicking the up button reports boarding through passengerOnCar, and the cancel button is
		// hidden.
		expandView(R.id.tevFco_up);
		waitFor(() -> text(R.id.tvFco_status).equals("乘客已上车"));
		assertEquals(String.valueOf(id), server.lastRequest("passengerOnCar").get("orderId"));
		assertEquals(View.GONE, find(R.id.tevFco_cancel).getVisibility());
	}

	@Test
	public void cancellingWithAReasonClosesTheScreen() throws Exception {
		int id = takenOrder();
		// Cancelling takes a reason row and then a confirmation, and the chosen reason is sent as
		// cancelres.
		expandView(R.id.tevFco_cancel);
		clickText("我临时有事不用车了");
		clickText("确定取消");
		waitFor(() -> top() instanceof TMapFragmentOne);
		assertEquals("我临时有事不用车了", server.lastRequest("cancelOrderByOrderId").get("cancelres"));
		assertEquals(4, server.orderState(id));
	}

	@Test
	public void theCentreCancellingClosesTheScreenWithItsMessage() throws Exception {
		int id = takenOrder();
		// State 6 closes the screen. The toast wording depends on the path taken, so only the
		// common prefix is checked.
		server.setOrderState(id, 6);
		waitFor(() -> top() instanceof TMapFragmentOne);
		// "中心取消了订单", or after a push the home panel's name of the state, "中心取消订单"
		assertTrue(toast(), toast().startsWith("中心取消"));
	}

	@Test
	public void callTheDriverAndSetTheCarpoolDirection() throws Exception {
		int id = takenOrder();
		click(R.id.iv_phone_call);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialled number is the phone given to addCar.
		assertEquals("tel:13900000001", call.getDataString());
		expandView(R.id.tevFco_pinche);
		waitFor(() -> "拼车方向已设置".equals(toast()));
		assertEquals(String.valueOf(id), server.lastRequest("setCarPoolDirection").get("orderId"));
		// The direction sent is the destination picked in taxiOrder.
		assertEquals("三亚站", server.lastRequest("setCarPoolDirection").get("dir"));
	}

	/** clicks the picture of a TExpandView */
	private static void expandView(int id) {
		((ViewGroup) find(id)).getChildAt(0).performClick();
		// Running the main looper lets handlers posted by the click run before the caller checks.
		idle();
	}
}
