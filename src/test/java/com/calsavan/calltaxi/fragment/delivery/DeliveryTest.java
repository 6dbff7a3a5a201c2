/*
 * Exercises the same-city parcel feature against the inherited TTaxiServer. Helpers log in and
 * fill the send form through the place search and list dialogs, or post parcel orders straight
 * through THttpUtils and take the order id from the response passed to TDataRecvManager receivers.
 * The server is then moved through take, finish and payment steps. Tests check the screen the app
 * opens and the last request body the server recorded for each endpoint. Those recorded maps are
 * compared by identity to tell whether a new request has arrived. Status polling and the countdown
 * dialog are singletons, so they are stopped after every test.
 */
package com.calsavan.calltaxi.fragment.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.widgets.TDaojishiDialog;
import com.calsavan.calltaxi.TAppTestBase;
import com.calsavan.calltaxi.fragment.TMapFragmentOne;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.TGetDeliveryOrderStatus;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.delivery.client.THSendDeliveryOrder;
import com.calsavan.calltaxi.model.http.delivery.server.THCancelOrderByIdRes;
import com.calsavan.calltaxi.model.http.delivery.server.THSendDeliveryOrderRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.calsavan.stub.server.TTaxiServer;

/** Same-city parcels: send, follow, complete, the list, the finished screen and rating, the parcel pay screen. */
public class DeliveryTest extends TAppTestBase {

	/**
	 * The car registered in home() and handed every parcel, so screens show this plate.
	 */
	private static final String CAR = "琼B12345";

	@After
	public void stopPolling() {
		// Both are singletons that outlive the test; left running, the next test would see this
		// test's polling or a showing dialog.
		TGetDeliveryOrderStatus.getInstance().stopHttpGetOrderInfo();
		TDaojishiDialog.getInstance().dismiss();
	}

	@Test
	public void sendsAParcelWithTheStandInsCostAndWaitsInTheCountdown() {
		openSendScreenAndFill();
		// This is the cost request that the level pick at the end of openSendScreenAndFill
		// triggered.
		Map<String, String> cost = server.lastRequest("delivery/getOrderCost");
		// the cost of the drive between the two places (some 25 km), not of the previous route
		assertTrue(Integer.parseInt(cost.get("distance")) > 20000);
		// The label must equal the server's own deliveryFare for the recorded distance in
		// kilometres, formatted to two decimals with the unit.
		assertEquals(String.format("%.2f 元", TTaxiServer.deliveryFare(Integer.parseInt(cost.get("distance")) / 1000.0, 1)),
				text(R.id.tv_delivery_goods_cost));

		click(R.id.tv_delivery_goods_protocol);
		// The protocol page is loaded from the delivery URL in the base data.
		assertEquals(TGlobalData.baseData.getDeliveryUrl() + "/goodsProtocol",
				shadowOf((WebView) find(R.id.webview)).getLastLoadedUrl());
		TPageCtrl.backFragment();
		idle();

		// Kept to prove that an incomplete form and a bad phone number send nothing: the same map
		// must still be the latest afterwards.
		Map<String, String> last = server.lastRequest("delivery/sendDeliveryOrder");
		type(R.id.et_delivery_recv_name, "");
		click(R.id.btn_delivery_rightMenu);
		assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
		type(R.id.et_delivery_recv_name, "李四");
		// A nine-digit number fails the phone check.
		type(R.id.et_delivery_recv_phone, "1390000000");
		click(R.id.btn_delivery_rightMenu);
		assertEquals("接收方手机号不正确！", ShadowToast.getTextOfLatestToast());
		assertSame(last, server.lastRequest("delivery/sendDeliveryOrder"));

		type(R.id.et_delivery_recv_phone, "13900000001");
		// After this click and the push checkbox, the order carries a tip of 10 and pushDst 0, as
		// asserted below.
		click(R.id.ibIp_xf03);
		click(R.id.cb_delivery_order_pushMsg);
		click(R.id.btn_delivery_rightMenu);
		// The countdown dialog shows as soon as the order is submitted, before the server answers.
		assertTrue(TDaojishiDialog.getInstance().isShowing());
		waitFor(() -> server.lastRequest("delivery/sendDeliveryOrder") != last);
		Map<String, String> order = server.lastRequest("delivery/sendDeliveryOrder");
		assertEquals("李四", order.get("recvName"));
		assertEquals("13900000001", order.get("recvPhone"));
		assertEquals("张三", order.get("sendName"));
		assertEquals("13900000002", order.get("sendPhone"));
		assertEquals("天涯区三亚凤凰国际机场", order.get("addr"));
		assertEquals("吉阳区亚龙湾", order.get("dest"));
		assertEquals("文件", order.get("objName"));
		assertEquals("10", order.get("objSize"));
		assertEquals("2000", order.get("objPrice"));
		assertEquals("1", order.get("objLevel"));
		// yj carries the same distance that the cost request used.
		assertEquals(cost.get("distance"), order.get("yj"));
		assertEquals(10.0, Double.parseDouble(order.get("tip")), 0);
		assertEquals("0", order.get("pushDst"));
	}

	@Test
	public void aWaitCancelledBeforeTheAnswerCancelsTheParcelAndARefusedCancelIsResentOnce() throws Exception {
		openSendScreenAndFill();
		// Ids are sequential: the form's first order becomes last + 1 and the second one last + 2.
		int last = server.lastOrderId();
		// the passenger gives up waiting before the answer to the order comes
		// the answer to that cancel stops the polling, so the next parcel goes once it has come
		boolean[] answered = { false };
		// |= keeps the flag true once any cancel answer has arrived.
		TIRecvData recver = obj -> answered[0] |= obj instanceof THCancelOrderByIdRes;
		TDataRecvManager.getInstance().addRecver(recver);
		find(R.id.btn_delivery_rightMenu).performClick();
		TDaojishiDialog.getInstance().findViewById(R.id.btDdjs_cancel).performClick();
		// It waits for both the server's cancel and the app receiving the answer, because polling
		// for the next parcel stops only after that answer.
		waitFor(() -> server.orderState(last + 1) == 4 && answered[0]);
		TDataRecvManager.getInstance().removeRecver(recver);

		// a parcel the driver has already delivered cannot be cancelled
		Map<String, String> detail = server.lastRequest("delivery/deliveryGetOrderDetail");
		click(R.id.btn_delivery_rightMenu);
		waitFor(() -> server.lastRequest("delivery/deliveryGetOrderDetail") != detail);
		// Finishing the order before the cancel is pressed makes the server refuse the cancel.
		server.finishOrder(last + 2, 30);
		TDaojishiDialog.getInstance().findViewById(R.id.btDdjs_cancel).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("取消失败"));
		// resent once, then no more
		waitFor(() -> "点错了，重发".equals(server.lastRequest("delivery/cancelOrderById").get("cancelres")));
		Map<String, String> resent = server.lastRequest("delivery/cancelOrderById");
		// Half a second with no newer cancel request shows the resend happened once.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertSame(resent, server.lastRequest("delivery/cancelOrderById"));
	}

	@Test
	public void followsTheTakenParcelAndCompletesIt() throws Exception {
		openSendScreenAndFill();
		Map<String, String> last = server.lastRequest("delivery/deliveryGetOrderDetail");
		click(R.id.btn_delivery_rightMenu);
		// once the order is placed the screen asks for its details
		waitFor(() -> server.lastRequest("delivery/deliveryGetOrderDetail") != last);
		// The form gives the test no id, so it is read from the detail request the screen sent.
		int id = Integer.parseInt(server.lastRequest("delivery/deliveryGetOrderDetail").get("orderId"));

		server.takeOrder(id, CAR);
		// Titles come from the TaxiEnums state map; a taken parcel shows the title for state 5.
		waitFor(() -> top() instanceof TDeliveryCurrOrderFragment
				&& text(R.id.tv_delivery_title).equals(TaxiEnums.mapDeliveryOrderState.get(5)));
		// Setting state 14 on the server changes the title, which the polling picks up.
		server.setOrderState(id, 14);
		waitFor(() -> text(R.id.tv_delivery_title).equals(TaxiEnums.mapDeliveryOrderState.get(14)));
		assertEquals("王师傅", text(R.id.tv_curr_order_driver_name));
		assertEquals(CAR, text(R.id.tv_curr_order_carNo));
		assertEquals("李四", text(R.id.tv_curr_order_recv_name));
		assertEquals("吉阳区亚龙湾", text(R.id.et_curr_order_recv_address));

		// The call uses the sender's number typed in the form.
		press(R.id.btn_send_phone_call);
		assertEquals("tel:13900000002", shadowOf(activity).getNextStartedActivity().getDataString());

		assertEquals("完成", text(R.id.btn_delivery_rightMenu));
		press(R.id.btn_delivery_rightMenu);
		// Completing in the app moves the server's order to state 8, and the action button is then
		// hidden.
		waitFor(() -> server.orderState(id) == 8);
		waitFor(() -> text(R.id.tv_delivery_title).equals(TaxiEnums.mapDeliveryOrderState.get(8)));
		assertEquals(View.GONE, find(R.id.btn_delivery_rightMenu).getVisibility());
	}

	@Test
	public void listsTheParcelsAndOpensTheCurrentOrFinishedScreenByState() throws Exception {
		home();
		// Both ids come from the response broadcast, and the first parcel stays taken while the
		// second is finished.
		int taken = placeParcel("钥匙"), done = placeParcel("衣服");
		server.takeOrder(taken, CAR);
		server.takeOrder(done, CAR);
		server.finishOrder(done, 30);
		openList();
		ListView list = find(R.id.lv_baoguo);
		// newest first
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("衣服", text(row, R.id.tv_baoguo_name));
		assertEquals(TaxiEnums.mapDeliveryOrderState.get(8), text(row, R.id.tv_baoguo_state));
		// A finished parcel's row offers no driver call button, while the taken one below it does.
		assertEquals(View.GONE, row.findViewById(R.id.btn_driver_phone).getVisibility());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("钥匙", text(row, R.id.tv_baoguo_name));
		assertEquals(TaxiEnums.mapDeliveryOrderState.get(5), text(row, R.id.tv_baoguo_state));
		assertEquals("李四", text(row, R.id.tv_recv_name));
		assertEquals("张三", text(row, R.id.tv_send_name));
		assertEquals(CAR, text(row, R.id.tv_carNo));
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_driver_phone).getVisibility());

		// The row's state picks the screen: finished opens TFinishOrderFragment, taken opens the
		// current-order screen.
		openRow(0);
		assertTrue(top() instanceof TFinishOrderFragment);
		TPageCtrl.backFragment();
		idle();
		openRow(1);
		assertTrue(top() instanceof TDeliveryCurrOrderFragment);
	}

	@Test
	public void cancelsAParcelWhileWaitingForTheDriver() throws Exception {
		home();
		int id = placeParcel("钥匙");
		server.takeOrder(id, CAR);
		openList();
		openRow(0);
		waitFor(() -> text(R.id.tv_delivery_title).equals(TaxiEnums.mapDeliveryOrderState.get(5)));
		assertEquals("王师傅", text(R.id.tv_curr_order_driver_name));
		assertEquals("取消", text(R.id.btn_delivery_rightMenu));
		press(R.id.btn_delivery_rightMenu);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The text of the second reason is what the server receives as cancelres.
		dialog.findViewById(R.id.dialog_cancel_yy2).performClick();
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(() -> top() instanceof TDeliveryListFragment);
		assertEquals(4, server.orderState(id));
		assertEquals("我临时有事停止发包裹", server.lastRequest("delivery/cancelOrderById").get("cancelres"));
	}

	@Test
	public void ratesAFinishedParcel() throws Exception {
		home();
		int id = placeParcel("衣服");
		server.takeOrder(id, CAR);
		server.finishOrder(id, 30);
		openList();
		openRow(0);
		// The finished screen loads its details, so it waits for the goods name before reading the
		// title and rating.
		waitFor(() -> text(R.id.tv_curr_order_goods_name).equals("衣服"));
		assertEquals(TaxiEnums.mapDeliveryOrderState.get(8), text(R.id.tv_delivery_title));
		assertEquals("请您评价", text(R.id.tv_nnpj));
		// press first checks that the button is visible, then clicks.
		press(R.id.btn_delivery_rightMenu);
		assertEquals("请先选择，再评价", ShadowToast.getTextOfLatestToast());
		click(R.id.iv_star3);
		assertEquals("评价：满意", text(R.id.tv_nnpj));
		press(R.id.btn_delivery_rightMenu);
		waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		// The rating names this parcel's id and the chosen star level.
		assertEquals(String.valueOf(id), server.lastRequest("delivery/deliveryStarrating").get("orderId"));
		assertEquals("3", server.lastRequest("delivery/deliveryStarrating").get("level"));
		assertEquals(View.GONE, find(R.id.btn_delivery_rightMenu).getVisibility());
	}

	@Test
	public void aParcelPaymentPushOpensTheParcelPayScreenAndCashConfirms() throws Exception {
		home();
		int id = placeParcel("衣服");
		server.takeOrder(id, CAR);
		server.finishOrder(id, 30);
		// The payment push for a parcel order opens the parcel pay screen, not TPayFragment.
		server.askPayment(id, "30.00");
		waitFor(() -> top() instanceof TDeliveryPayFragment);
		assertEquals("30.00元", text(R.id.tv_fee));
		click(R.id.tv_xjpay);
		waitFor(() -> server.lastRequest("UserCashPay") != null);
		assertEquals(String.valueOf(id), server.lastRequest("UserCashPay").get("orderId"));
		// After cash is confirmed the home map is on top.
		assertTrue(top() instanceof TMapFragmentOne);
	}

	/** home screen, logged in */
	private void home() {
		startApp();
		login();
		assertTrue(top() instanceof TMapFragmentOne);
		// The car is registered after login, so every test that places a parcel can hand it to
		// this plate.
		server.addCar(CAR, "王师傅", "男", "13700000000", "E1001", "三亚出租");
	}

	/** the passenger fills the whole parcel form: Sanya airport to Yalong Bay, 5~10 kg, 500 yuan up, level 1 */
	private void openSendScreenAndFill() {
		home();
		click(R.id.rivFM_delivery);
		assertTrue(top() instanceof TDeliverySendOrderFragment);
		type(R.id.et_delivery_recv_name, "李四");
		type(R.id.et_delivery_recv_phone, "13900000001");
		type(R.id.et_delivery_send_name, "张三");
		type(R.id.et_delivery_send_phone, "13900000002");
		type(R.id.et_delivery_goods_name, "文件");
		pickPlace(R.id.et_delivery_send_address, "三亚凤凰国际机场");
		pickPlace(R.id.et_delivery_recv_address, "亚龙湾");
		// Items are positions in the list dialog; the sent order later carries 10, 2000 and 1 for
		// these three picks.
		pickItem(R.id.et_delivery_goods_weight, 1);
		pickItem(R.id.et_delivery_goods_price, 2);
		// Snapshot taken before the level pick, since that pick triggers a new cost request; the
		// wait needs both the request and the filled label.
		Map<String, String> last = server.lastRequest("delivery/getOrderCost");
		pickItem(R.id.et_delivery_goods_level, 1);
		waitFor(() -> server.lastRequest("delivery/getOrderCost") != last && text(R.id.tv_delivery_goods_cost).endsWith(" 元"));
	}

	/** a click on a button the passenger sees */
	private static void press(int id) {
		// Guards against clicking a button the screen has hidden.
		assertEquals(View.VISIBLE, find(id).getVisibility());
		click(id);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void type(int id, String text) {
		((EditText) find(id)).setText(text);
	}

	/** the place search: types the name and takes the first place found */
	private static void pickPlace(int field, String name) {
		// The field opens the place search screen where the name is typed.
		click(field);
		type(R.id.atFps_keyWord, name);
		ListView list = find(R.id.lv_map_fj);
		// Search results arrive asynchronously, so it waits for at least one row.
		waitFor(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle();
	}

	private static void pickItem(int field, int item) {
		click(field);
		// The latest AlertDialog is the list the field just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** a parcel order sent with the app's own request (Sanya station to Dadonghai); returns the id the stand-in gave it */
	private static int placeParcel(String goods) {
		// An array, so the anonymous receiver can write the id back.
		final int[] id = { 0 };
		TIRecvData recver = new TIRecvData() {
			public void recvData(Object obj) {
				// Any delivery-order response sets the id; only one parcel is in flight at a time
				// here.
				if (obj instanceof THSendDeliveryOrderRes)
					id[0] = ((THSendDeliveryOrderRes) obj).getOrderid();
			}
		};
		TDataRecvManager.getInstance().addRecver(recver);
		THSendDeliveryOrder order = new THSendDeliveryOrder();
		order.setAddr("吉阳区三亚站");
		order.setmLatitude(18.2989);
		order.setmLongitude(109.4927);
		order.setDest("吉阳区大东海");
		order.setDestlat(18.2203);
		order.setDestlng(109.5181);
		order.setObjName(goods);
		order.setObjSize("5");
		order.setObjPrice("100");
		order.setObjLevel("0");
		order.setSendName("张三");
		order.setSendPhone("13900000002");
		order.setRecvName("李四");
		order.setRecvPhone("13900000001");
		order.setYj(9000);
		THttpUtils.getInstance().sendData(order);
		// The id stays 0 until the response arrives.
		waitFor(() -> id[0] > 0);
		// Removed, so later order responses cannot overwrite the id.
		TDataRecvManager.getInstance().removeRecver(recver);
		return id[0];
	}

	/** the menu's parcel row, once the list came */
	private static void openList() {
		click(R.id.ibtImt_rightMenu);
		click(R.id.layout_baoguo);
		assertTrue(top() instanceof TDeliveryListFragment);
		ListView list = find(R.id.lv_baoguo);
		// The adapter is set only once the parcel list has been answered.
		waitFor(() -> list.getAdapter() != null);
	}

	private static void openRow(int position) {
		ListView list = find(R.id.lv_baoguo);
		// The position is also passed as the item id; idle runs the navigation the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}
}
