/*
 * Drives the whole app under Robolectric against the shared test server from TAppTestBase, one
 * scenario per test. The scenarios are start-up in a served and an unserved city, nearby cars, the
 * scan wave's drawing, an unreachable server, a pushed payment, page replacement and a closed UDP
 * socket. Each test registers a recorder with TDataRecvManager before it runs and removes it
 * afterwards, so received holds what that recorder was handed during the test, and got picks the
 * newest object of a type from it. Screen checks go through top(), the last page in TPageCtrl.
 */
package com.calsavan.calltaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.calltaxi.fragment.TAboutFragment;
import com.calsavan.calltaxi.fragment.TLoginFragment;
import com.calsavan.calltaxi.fragment.TMapFragmentOne;
import com.calsavan.calltaxi.fragment.TPayFragment;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.TIRecvData;
import com.calsavan.calltaxi.logic.TUdpClientThread;
import com.calsavan.calltaxi.model.http.TResError;
import com.calsavan.calltaxi.model.http.client.THGetVerCode;
import com.calsavan.calltaxi.model.http.server.THGetBaseData;
import com.calsavan.calltaxi.model.http.server.THGetHttpInfo;
import com.calsavan.calltaxi.model.http.server.THGetNearCarRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.calsavan.calltaxi.widgets.TWaveView;

/**
 * Start-up (the city's base info, the UDP link), a city the stand-in does not serve, nearby cars, an unreachable
 * server and a payment push. A receiver of the test's own records what the app hands its screens.
 */
public class CallTaxiActivityTest extends TAppTestBase {

	/**
	 * A Vector, so each addition from the dispatching thread and each read in got is synchronized.
	 * JUnit makes a new instance per test, so the list starts empty every time.
	 */
	private final List<Object> received = new Vector<Object>();
	private final TIRecvData recorder = new TIRecvData() {
		public void recvData(Object obj) {
			received.add(obj);
		}
	};

	@Before
	public void record() {
		// Registered before each test and removed after it, so a recorder from an earlier test
		// receives nothing later.
		TDataRecvManager.getInstance().addRecver(recorder);
	}

	@After
	public void stopRecording() {
		TDataRecvManager.getInstance().removeRecver(recorder);
	}

	@Test
	public void startsOnTheHomeMapWithTheCitysBaseInfoAndHeartbeat() throws Exception {
		// The server is static and shared, so the finally block restores payFlag 0 for the
		// following tests. With payFlag 1, ibIp_xiaofei is expected to be GONE.
		server.baseInfo().put("payFlag", 1);	// this city takes no tips
		try {
			startApp();
			// The area code sent is the amap.citycode property that TAppTestBase sets, 0898.
			assertEquals("0898", server.lastRequest("qMobileServiceSite").get("areacode"));
			assertTrue(TGlobalData.baseData.getSite().endsWith("/site"));
			// Not logged in, so the home screen pushes the login page once the base info arrives.
			waitFor(() -> top() instanceof TLoginFragment);
			assertNotNull(got(THGetBaseData.class));
			// Waits out the base-info retry thread so that no late answer pushes another login
			// page after the back click.
			endRetries();
			// Back pops the login page and leaves the home map on top.
			click(R.id.btn_head_back);
			assertTrue(top() instanceof TMapFragmentOne);
			// the home screen set itself up from the base info: menu, car types, and the taxi panel without the tip
			assertEquals(View.VISIBLE, find(R.id.ibtImt_rightMenu).getVisibility());
			assertEquals(View.VISIBLE, find(R.id.btn_taxi).getVisibility());
			assertEquals(View.VISIBLE, find(R.id.tbIp_hecheng).getVisibility());
			assertEquals(View.GONE, find(R.id.ibIp_xiaofei).getVisibility());
		} finally {
			server.baseInfo().put("payFlag", 0);
		}
		// The UDP checks run after the finally block; the heartbeat wait allows up to 15 s.
		waitFor(() -> !TGlobalData.udpIp.isEmpty() && !TGlobalData.udpNetIp.isEmpty());
		assertEquals(server.udp().getPort(), TGlobalData.udpPort);
		assertTrue(server.udp().waitHeartbeat(15000));
	}

	@Test
	public void aCityTheServerDoesNotServeIsToldSo() {
		// Only 0571 is served, so the phone's 0898 is refused; finally restores 0898 for the tests
		// that follow.
		server.setAreas("0571");
		try {
			// Built directly rather than through startApp, because startApp waits for baseData,
			// which stays null here, as asserted below.
			controller = Robolectric.buildActivity(CallTaxiActivity.class).setup();
			activity = controller.get();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			server.setAreas("0898");
		}
		assertEquals("该地区不支持此业务", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(got(THGetHttpInfo.class).isSuccess());
		assertNull(TGlobalData.baseData);
		assertTrue(top() instanceof TMapFragmentOne);
	}

	@Test
	public void showsTheCarsNearWhereTheMapStops() throws Exception {
		server.addCar("琼B10001", "王师傅", "男", "13900000001", "E10001", "三亚出租");
		server.addCar("琼B10002", "李师傅", "男", "13900000002", "E10002", "三亚出租");
		server.addCar("琼B10003", "赵师傅", "女", "13900000003", "E10003", "三亚出租");
		// The first two cars sit within about 250 m of 18.3, 109.6, where the camera is moved
		// below. The third is at the passenger's position.
		server.placeCar("琼B10001", 18.3010, 109.6010);
		server.placeCar("琼B10002", 18.2990, 109.5980);
		server.placeCar("琼B10003", 18.2528, 109.5120);	// at the passenger, 10 km from the map's stop
		startApp();
		// The first near-car query, made at the passenger's position, is answered before the
		// camera moves, so the count checked next comes from a later query.
		waitFor(() -> top() instanceof TLoginFragment && got(THGetNearCarRes.class) != null);
		endRetries();
		click(R.id.btn_head_back);
		((TextureMapView) find(R.id.map)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(18.3, 109.6), 16));
		// The count is 2 because only the two cars near the new camera centre are reported.
		waitFor(() -> "附近有2辆车".equals(text(R.id.tvEmptyCar)));
		List<String> plates = new ArrayList<String>();
		for (Marker m : ((TextureMapView) find(R.id.map)).getMap().getMarkers())
			plates.add(m.getSnippet());
		// Marker snippets carry the plates, and this comparison depends on their order.
		assertEquals(Arrays.asList("琼B10001", "琼B10002"), plates);
		// The query used the camera's latitude, 18.3, not the passenger's 18.2528.
		assertEquals("18.3", server.lastRequest("queryNearCars").get("mLatitude"));
	}

	@Test
	public void theScanWaveCentresInItsNewSizeAndDrawsWithoutHoldingTheUiThread() {
		startApp();
		TWaveView wave = new TWaveView(activity);
		// Measured twice, 400x400 and then 400x600, to check that the view takes its centre from
		// the newer size.
		wave.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		wave.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		Canvas canvas = new Canvas();
		wave.draw(canvas);
		// 300 is half of the second measure's 600 px height; the first measure would have given
		// 200.
		assertEquals(300, shadowOf(canvas).getDrawnCircle(0).centerY, 0);
		// four frames more, at once: the 40 ms between frames are not slept on the UI thread
		long start = System.nanoTime();
		for (int i = 0; i < 4; i++)
			wave.draw(canvas);
		long ms = (System.nanoTime() - start) / 1000000;
		// Four sleeps of 40 ms would take 160 ms, which is over the 120 ms bound, so any wait per
		// frame on this thread fails the test.
		assertTrue(ms + " ms", ms < 120);
	}

	@Test
	public void anUnreachableServerGivesTheReceiversAnError() throws Exception {
		startApp();
		// Also waits for the UDP address, so start-up has reached the UDP step before the server
		// goes away.
		waitFor(() -> top() instanceof TLoginFragment && !TGlobalData.udpNetIp.isEmpty());
		// The server is static and shared, so finally starts it again for later tests.
		server.stop();
		try {
			((EditText) find(R.id.edt_phoneNum)).setText(NUMBER);
			click(R.id.tv_vcode);
			waitFor(() -> got(TResError.class) != null);
		} finally {
			server.start();
		}
		// The error carries the request that failed, here the verification-code request.
		assertTrue(got(TResError.class).getSer() instanceof THGetVerCode);
		assertEquals("获取短信验证码错误,请检查您的网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaymentPushIsAcknowledgedAndOpensThePayScreen() throws Exception {
		startApp();
		waitFor(() -> top() instanceof TLoginFragment);
		// push returns the serial that the app must acknowledge; the first wait allows 25 s.
		int serial = server.udp().push(0x87, "{\"orderid\":1001,\"empCode\":\"E10001\",\"cph\":\"琼B10001\",\"pay_fee\":\"12.50\"}");
		assertTrue(server.udp().waitAck(serial, 25000));
		waitFor(() -> top() instanceof TPayFragment);
		// The fee is shown as the pushed pay_fee with 元 appended.
		assertEquals("12.50元", text(R.id.tv_fee));
		// without the driver's number there is no electronic payment
		serial = server.udp().push(0x87, "{\"orderid\":1001,\"empCode\":\"\",\"pay_fee\":\"12.50\"}");
		// The second push repeats the order with an empty empCode, and it must also be
		// acknowledged before the toast is checked.
		assertTrue(server.udp().waitAck(serial, 5000));
		waitFor(() -> "未启动电子支付,请现金支付!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void replacingTheOnlyPageReplacesItWithoutTheExitPrompt() throws Exception {
		startLoggedIn();
		// a second back within 3 s would end the process
		Field lastBack = TPageCtrl.class.getDeclaredField("lastBack");
		lastBack.setAccessible(true);
		// Setting 0 puts the last back press far in the past, so a back-press path would show the
		// exit prompt rather than exit; the check below rules that prompt out.
		lastBack.set(null, 0L);
		TBaseFragment home = top();
		// The home map is the only page, so replace must swap it out, leaving the old fragment no
		// longer added.
		TPageCtrl.replaceFragment(new TAboutFragment());
		idle();
		assertNotEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof TAboutFragment);
		assertFalse(home.isAdded());
	}

	@Test
	public void aClosedUdpSocketIsNotReadAsMessages() throws Exception {
		startApp();
		waitFor(() -> top() instanceof TLoginFragment && !TGlobalData.udpNetIp.isEmpty());
		List<String> errors = new Vector<String>();
		BroadcastReceiver log = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// Keeps only error lines that name TUdpClientThread, the class whose handling of a
				// closed socket is under test.
				String s = intent.getStringExtra(TSysGlobalData.TBroadcast.FUNC_RECORD_LOG);
				if (s.contains("[ERROR]") && s.contains(TUdpClientThread.class.getName()))
					errors.add(s);
			}
		};
		// Not exported, so only the app's own log broadcasts reach it.
		activity.registerReceiver(log, new IntentFilter(TSysGlobalData.TBroadcast.ACTION_RECORD_LOG), Context.RECEIVER_NOT_EXPORTED);
		TUdpClientThread.getInstance().closeSocket();
		// Gives the receive thread 500 ms to meet the closed socket before idle delivers the
		// pending log broadcasts and the receiver is removed.
		Thread.sleep(500);
		idle();
		activity.unregisterReceiver(log);
		// heartbeats make a new socket and tell the stand-in its port
		Thread beats = new Thread(() -> {
			TUdpClientThread.getInstance().sendHeart();
			TUdpClientThread.getInstance().sendHeart();
		});
		// Sent after the receiver is gone, so they cannot add to errors. The thread is joined so
		// both heartbeats finish before the check.
		beats.start();
		beats.join();
		// An empty list means closing the socket produced no error log from TUdpClientThread.
		assertEquals(Collections.emptyList(), errors);
	}

	/** the last object of this class the receivers were handed, or null */
	private <T> T got(Class<T> cls) {
		// Scans from the newest: with [A1, B, A2], got(A) returns A2. With no match it returns
		// null, which the waitFor conditions test for.
		for (int i = received.size() - 1; i >= 0; i--)
			if (cls.isInstance(received.get(i)))
				return cls.cast(received.get(i));
		return null;
	}
}
