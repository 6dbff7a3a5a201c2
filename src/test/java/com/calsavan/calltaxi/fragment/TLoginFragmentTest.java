package com.calsavan.calltaxi.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.THttpTools;
import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.TAppTestBase;
import com.calsavan.calltaxi.dialog.CustomDialog;
import com.calsavan.calltaxi.utils.TGlobalData;

/** Login with the SMS code, registration, the menu, the app update and the end of a session. */
public class TLoginFragmentTest extends TAppTestBase {

	private static final String NEW_NUMBER = "13900139000";

	/** starts the app; not logged in, the login screen comes up over the home map */
	private void startOnLogin() {
		startApp();
		waitFor(() -> top() instanceof TLoginFragment);
	}

	/** types the number, asks for the SMS code and types the code the stand-in issued */
	private void enterNumberAndCode(String number) {
		// The previous request map is kept so that a new code request can be told apart by
		// identity.
		Map<String, String> before = server.lastRequest("GetVerCode");
		((EditText) find(R.id.edt_phoneNum)).setText(number);
		click(R.id.tv_vcode);
		// Waits for a request map other than the one kept above.
		waitFor(() -> server.lastRequest("GetVerCode") != before);
		((EditText) find(R.id.edt_vcode)).setText(server.smsCode(number));
	}

	/**
	 * waits, back on the home map, for the base info that the new token brings: the home screen's next signed request
	 * (the running order) carries the token
	 */
	private void waitForHomeWithToken() {
		// The request must carry the new token, not merely exist.
		waitFor(() -> top() instanceof TMapFragmentOne && server.lastRequest("getCurrOrder") != null
				&& TGlobalData.token.equals(server.lastRequest("getCurrOrder").get("token")));
	}

	@Test
	public void logsInWithTheIssuedCodeAndTheMenuShowsTheNumberAndOffersTheUpdate() throws IOException {
		startOnLogin();
		enterNumberAndCode(NUMBER);
		click(R.id.btn_login);
		waitFor(() -> top() instanceof TMapFragmentOne);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(NUMBER, TGlobalData.sim);
		// The token is also kept in shared preferences under FLAG_TOKEN.
		assertEquals(TGlobalData.token, TTools.spGetInfo(TGlobalData.FLAG_TOKEN, ""));
		assertEquals(server.smsCode(NUMBER), server.lastRequest("appLogin").get("checkcode"));
		waitForHomeWithToken();

		click(R.id.ibtImt_rightMenu);
		assertTrue(top() instanceof TMenuFragment);
		assertEquals(NUMBER, text(R.id.tv_phoneNum));

		server.setVersion(7, "7.3", "新的叫车界面", "taxi-7.3.apk");
		try {
			click(R.id.layout_update);
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("软件更新", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
			assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("版本:7.3"));

			// 现在升级: the package that the record names is downloaded and handed to the installer
			dialog.findViewById(R.id.positiveButton).performClick();
			// The package downloads asynchronously, and only then is the installer started.
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installed file must equal the server's package byte for byte.
			assertArrayEquals(server.apk("taxi-7.3.apk"), Files.readAllBytes(Paths.get(install.getData().getPath())));
		} finally {
			// The version is reset so that later tests are offered no update.
			server.setVersion(1, "1.0", "", "calltaxi.apk");
		}
	}

	/** the update's download: a package the server has not is a failed download; a header it does not send stops none */
	@Test
	public void theUpdateDownloadReportsAMissingPackageAsFailed() throws IOException {
		Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.s_base_url));
		String site = "http://" + base.getAuthority() + "/download/";
		String dir = TSysGlobalData.SD_UPD_PATH;
		// A package the server does not have returns -1.
		assertEquals(-1, THttpTools.downFile(site + "taxi-7.3.apk", dir, "taxi-7.3.apk"));
		// Success returns 0 even with a Content-MD5 header that the server does not answer.
		assertEquals(0, THttpTools.downFile(site + "calltaxi.apk", dir, "calltaxi.apk", "Content-MD5", new byte[32]));
		assertArrayEquals(server.apk("calltaxi.apk"), Files.readAllBytes(Paths.get(dir, "calltaxi.apk")));
	}

	@Test
	public void refusesAnEmptyNumberAndAWrongCode() {
		startOnLogin();
		click(R.id.btn_login);
		assertEquals("手机号码不正确！", ShadowToast.getTextOfLatestToast());
		enterNumberAndCode(NUMBER);
		String code = text(R.id.edt_vcode);
		((EditText) find(R.id.edt_vcode)).setText(code.equals("123456") ? "654321" : "123456");
		Map<String, String> before = server.lastRequest("net/getUdpIp");
		click(R.id.btn_login);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(top() instanceof TLoginFragment);
		assertTrue(find(R.id.btn_login).isEnabled());
		// After a refused login no number is kept.
		assertEquals("", TGlobalData.sim);
		// the answer has the base info fetched again: wait for its last request, so that it does not land in the next test
		waitFor(() -> server.lastRequest("net/getUdpIp") != before);
	}

	@Test
	public void registersFromTheLoginScreen() {
		startOnLogin();
		click(R.id.tv_reg);
		assertTrue(top() instanceof TRegisterFragment);
		((EditText) find(R.id.edt_name)).setText("张三");
		enterNumberAndCode(NEW_NUMBER);
		click(R.id.btn_register);
		waitFor(() -> top() instanceof TMapFragmentOne);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张三", server.passenger(NEW_NUMBER).get("name"));
		assertEquals(NEW_NUMBER, TGlobalData.sim);
		assertEquals(TGlobalData.token, TTools.spGetInfo(TGlobalData.FLAG_TOKEN, ""));
		waitForHomeWithToken();
	}

	@Test
	public void anEndedSessionOpensTheLoginScreen() {
		startOnLogin();
		enterNumberAndCode(NUMBER);
		click(R.id.btn_login);
		waitForHomeWithToken();
		server.endSessions();
		// the passenger moves the map: the search for nearby cars is the next request
		((TextureMapView) find(R.id.map)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(18.26, 109.52), 16));
		waitFor(() -> top() instanceof TLoginFragment);
		assertEquals("您已跨城市，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
