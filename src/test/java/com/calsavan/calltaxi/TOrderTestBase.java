package com.calsavan.calltaxi;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TACycleThread;
import com.calsavan.baselibs.widgets.TDaojishiDialog;
import com.calsavan.calltaxi.fragment.TCurrOrderFragment;
import com.calsavan.calltaxi.fragment.TMapFragmentOne;
import com.calsavan.calltaxi.utils.TGlobalData;

/** The home screen's order panel, logged in: places picked through the search screen, orders sent from the panel. */
public abstract class TOrderTestBase extends TAppTestBase {

	protected static final String CAR = "琼B12345";
	/**
	 * This counter is static so numbers stay distinct across every test in the JVM: the first is
	 * 13900000001.
	 */
	private static int passengers;
	/** each test logs in with a number of its own: orders of other tests are not its orders in progress */
	protected String number;

	/** starts the app and logs in from the home screen's menu button, back on the home screen with the pickup set */
	protected void home() {
		startApp();
		// the home screen fetches the base info every 3 s until it has it; not logged in, each answer opens the login page
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TACycleThread));
		number = String.valueOf(13900000000L + ++passengers);
		login(number);
		// logged in, the home screen gets the base info again and asks for an order in progress
		waitFor(() -> !TGlobalData.token.isEmpty() && server.lastRequest("getCurrOrder") != null
				&& TGlobalData.token.equals(server.lastRequest("getCurrOrder").get("token")));
		waitFor(() -> top() instanceof TMapFragmentOne && text(R.id.tvIso_passPlace).length() > 0);
	}

	/** opens the search screen from a place of the panel, searches the keyword and picks the place of that name */
	protected void pick(int placeId, String keyword, String name) {
		click(placeId);
		choose(keyword, name);
	}

	/** on the search screen: searches the keyword and picks the place of that name */
	protected void choose(String keyword, String name) {
		((EditText) find(R.id.atFps_keyWord)).setText(keyword);
		waitFor(() -> row(name) >= 0);
		ListView list = find(R.id.lv_map_fj);
		list.performItemClick(null, row(name), 0);
		waitFor(() -> top() instanceof TMapFragmentOne);
		estimated();
	}

	/** waits for the estimate the panel asked for (1 s after a change), shown or failed */
	private static void estimated() {
		// While the estimate is pending the amount reads 正在获取费用...; a failed estimate hides the
		// amount.
		waitFor(() -> !text(R.id.tvIp_money).equals("正在获取费用...") || find(R.id.tvIp_money).getVisibility() == View.GONE);
	}

	/** the rows the search screen shows */
	protected static String[] rows() {
		ListView list = find(R.id.lv_map_fj);
		String[] rows = new String[list.getCount()];
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = row.findViewById(R.id.tvIps_name);
			// A row shows its name view when visible, and otherwise its place view.
			rows[i] = (name.getVisibility() == View.VISIBLE ? name : (TextView) row.findViewById(R.id.tvIps_place)).getText().toString();
		}
		return rows;
	}

	private static int row(String name) {
		String[] rows = rows();
		for (int i = 0; i < rows.length; i++) {
			// Rows carry a number and 、 before the name; the first match wins, and -1 means none
			// yet.
			if (rows[i].endsWith("、" + name)) {
				return i;
			}
		}
		return -1;
	}

	/** sends the order on the panel; returns its id once the app polls its state */
	protected int send() {
		int last = server.lastOrderId();
		click(R.id.btIp_sendorder);
		// The order exists on the server before the app hears back. Polling for that id means the
		// app has its answer.
		waitFor(() -> server.lastOrderId() > last);
		int id = server.lastOrderId();
		waitFor(() -> server.lastRequest("queryCallCarResultByOrderId") != null
				&& String.valueOf(id).equals(server.lastRequest("queryCallCarResultByOrderId").get("orderId")));
		return id;
	}

	/** a taxi order to 三亚站 placed from the panel, the countdown up */
	protected int taxiOrder() {
		home();
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		return send();
	}

	/** a taxi order taken by a driver, its current-order screen loaded */
	protected int takenOrder() throws Exception {
		int id = taxiOrder();
		server.addCar(CAR, "张师傅", "男", "13900000001", "440100198812345678", "三亚出租车公司");
		server.placeCar(CAR, 18.2600, 109.5000);
		server.takeOrder(id, CAR);
		waitFor(() -> top() instanceof TCurrOrderFragment && text(R.id.tvFco_name).equals("张师傅"));
		return id;
	}

	protected static boolean countdownShown() {
		return TDaojishiDialog.getInstance().isShowing();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** picks the earliest booking time the time picker offers; returns it as the panel shows it */
	protected static String bookingTime() {
		click(R.id.tvIso_selecttime);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		idle();
		estimated();
		return text(R.id.tvIso_selecttime);
	}

	/** clicks the view showing this text in the latest dialog, or on the top screen if no dialog shows */
	protected static void clickText(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Looks in a showing dialog first, otherwise in the top fragment's view.
		View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getView();
		withText(root, text).performClick();
		idle();
	}

	/**
	 * Depth first: returns the first TextView whose whole text equals the given text, or null.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
