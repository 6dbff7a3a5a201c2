package com.calsavan.calltaxi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;

import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.tools.TACycleThread;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.TDaojishiDialog;
import com.calsavan.calltaxi.dialog.THudProgressDialog;
import com.calsavan.calltaxi.fragment.TLoginFragment;
import com.calsavan.calltaxi.logic.TGetOrderStatus;
import com.calsavan.calltaxi.fragment.TMapFragmentOne;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;
import com.calsavan.stub.server.TTaxiServer;

/**
 * Starts the server stand-in in the test JVM, places the phone (location stand-in settings) and runs
 * CallTaxiActivity under Robolectric. The main looper is paused: waitFor idles it while the app's threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TAppTestBase {

	protected static final String NUMBER = "13800138000";
	protected static TTaxiServer server;
	protected ActivityController<CallTaxiActivity> controller;
	protected CallTaxiActivity activity;

	@Before
	public void startServer() throws Exception {
		// Set before each start, because the location settings are read when the activity starts.
		System.setProperty("amap.location", "18.2528,109.5120");
		System.setProperty("amap.citycode", "0898");
		System.setProperty("amap.city", "三亚市");
		// Static state lives on between tests in the same JVM, so reset it before each start.
		TGlobalData.baseData = null;
		TGlobalData.token = "";
		TGlobalData.sim = "";
		// One server for the whole class, started once here and stopped in stopServer.
		if (server == null) {
			// the port that the app's setting s_base_url names
			int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.s_base_url)).getPort();
			// The server has to listen on the port from the app's own base URL.
			server = new TTaxiServer(port, "0898");
			server.start();
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		server = null;
	}

	@After
	public void closeApp() throws Exception {
		// Tests that never started the app have nothing to close.
		if (controller == null) {
			return;
		}
		// singletons that outlive the activity: the order status poller, and dialogs made with the activity's context
		TGetOrderStatus.getInstance().stopHttpGetOrderInfo();
		TDaojishiDialog.getInstance().dismiss();
		controller.pause().stop().destroy();
		// Clears each static instance field so the next test builds dialogs on its own activity.
		for (Class<?> c : new Class<?>[] {TDaojishiDialog.class, THudProgressDialog.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// the heartbeat thread lives on between tests: without an address it does not log into the closed app
		TGlobalData.udpIp = "";
		TGlobalData.udpNetIp = "";
		endRetries();
	}

	/**
	 * The home map asks for the base info every 3 s until it has it (TABaseMapFragment.init): waits until it stopped,
	 * so that no answer comes late (and opens the login screen again) and none is left for the next test.
	 */
	protected static void endRetries() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof TACycleThread)
				t.join(5000);
	}

	/** starts the app and waits for the city's base info */
	protected void startApp() {
		controller = Robolectric.buildActivity(CallTaxiActivity.class).setup();
		activity = controller.get();
		waitFor(() -> TGlobalData.baseData != null);
	}

	/**
	 * logs in on a login screen of its own with the SMS code the stand-in issued; the login screens that the home screen
	 * pushed (one each time base info came while logged out) go first, as each would take the login answer too
	 */
	protected void login() {
		login(NUMBER);
	}

	protected void login(String number) {
		while (top() instanceof TLoginFragment) {
			TPageCtrl.backFragment();
			idle();
		}
		TPageCtrl.addFragment(new TLoginFragment());
		idle();
		((EditText) find(R.id.edt_phoneNum)).setText(number);
		Map<String, String> last = server.lastRequest("GetVerCode");
		click(R.id.tv_vcode);
		// Compares references, so only a new request map counts as a fresh code request.
		waitFor(() -> server.lastRequest("GetVerCode") != last);
		((EditText) find(R.id.edt_vcode)).setText(server.smsCode(number));
		click(R.id.btn_login);
		waitFor(() -> number.equals(TGlobalData.sim) && !TGlobalData.token.isEmpty());
	}

	/**
	 * starts the app as a passenger whose number it remembers from an earlier login, so that the home screen pushes no
	 * login page of its own (it pushes one for every base info answer while no number is known), and logs in
	 */
	protected void startLoggedIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences(TSysGlobalData.TSharedPreferences.S_PREFS_NAME, 0).edit()
				.putString(TGlobalData.FLAG_SIM, NUMBER).commit();
		startApp();
		login();
		waitFor(() -> top() instanceof TMapFragmentOne);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms, idling the main looper each time, and fails after 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static TBaseFragment top() {
		return TPageCtrl.getLastFragment();
	}

	protected static <T extends View> T find(int id) {
		// Looks only in the top page, so a view on a page below is not found.
		return top().getView().findViewById(id);
	}

	protected static String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	protected static void click(int id) {
		find(id).performClick();
		idle();
	}
}
