/*
 * Checks the home screen's order panel end to end: place search and its history, the fare
 * estimate, the booking time picker, and the request each order kind sends. Tests log in through
 * home, pick places with pick or choose, and send with send. They then read the recorded request
 * with server.lastRequest by endpoint name; net-car orders use endpoints prefixed net/. Fares are
 * checked against TTaxiServer's own formulas, applied to the distance the app sent. Picker tests
 * move the default time zone so the wall clock reads a chosen time, and restore it in finally.
 */
package com.calsavan.calltaxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.widgets.TDaojishiDialog;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.widgets.TTagChooseButtons;
import com.calsavan.stub.server.TTaxiServer;

import kankan.wheel.widget.WheelView;

/** The order panel: place search, fare estimate and the five order kinds as they reach the server stand-in. */
public class TOrderPanelTest extends TOrderTestBase {

	@Test
	public void searchSetsThePlacesAndListsThePickedOneFirstInTheHistory() {
		home();
		pick(R.id.tvIso_passPlace, "大东海", "大东海");
		assertEquals("吉阳区大东海", text(R.id.tvIso_passPlace)); // the map moved there: its reverse-geocoded address
		// the history, cleared through its last row
		click(R.id.tvIso_objPlace);
		String[] history = rows();
		assertEquals("清除所有", history[history.length - 1]);
		((ListView) find(R.id.lv_map_fj)).performItemClick(null, history.length - 1, 0);
		clickText("确认");
		// The last row, once confirmed, clears the whole history.
		assertEquals(0, rows().length);
		// Still on the search screen, choose picks 三亚站, which becomes the only history entry.
		choose("三亚", "三亚站");
		assertEquals("三亚站", text(R.id.tvIso_objPlace));
		click(R.id.tvIso_passPlace);
		// Rows are numbered with 、, and the list opened from the other place is the same history.
		assertArrayEquals(new String[] {"1、三亚站", "清除所有"}, rows());
	}

	/** a place whose name holds an everyday English word is kept in the history, and counted when picked again */
	@Test
	public void aPlaceNamedWithAnEnglishWordIsKeptAndCountedInTheHistory() {
		home();
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		click(R.id.tvIso_objPlace);
		String[] history = rows();
		((ListView) find(R.id.lv_map_fj)).performItemClick(null, history.length - 1, 0);
		clickText("确认");
		choose("三亚", "三亚站");
		pick(R.id.tvIso_objPlace, "精品酒店", "Select 精品酒店");
		pick(R.id.tvIso_objPlace, "精品酒店", "Select 精品酒店");
		click(R.id.tvIso_objPlace);
		// Picked twice, the newer place comes first, ahead of 三亚站.
		assertArrayEquals(new String[] {"1、Select 精品酒店", "2、三亚站", "清除所有"}, rows());
	}

	@Test
	public void theEstimateIsTheFareForTheRouteAndAFailedOneIsCleared() {
		home();
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		waitFor(() -> text(R.id.tvIp_money).startsWith("约"));
		// The distance is sent in metres and divided by 1000 for taxiFare: 12345 m gives
		// taxiFare(12.345), shown with one decimal.
		double metres = Double.parseDouble(server.lastRequest("getEstimatedCost").get("distance"));
		assertEquals(String.format("约%.1f元", TTaxiServer.taxiFare(metres / 1000)), text(R.id.tvIp_money));
		// the stand-in stops serving the city: the estimate fails
		server.setAreas("0871");
		try {
			pick(R.id.tvIso_objPlace, "大东海", "大东海");
			// A failed estimate hides the money text instead of leaving the old value.
			waitFor(() -> find(R.id.tvIp_money).getVisibility() == View.GONE);
		} finally {
			// The served area is restored in finally, so a failed wait doesn't leave the server
			// refusing the city.
			server.setAreas("0898");
		}
		assertEquals("该地区不支持此业务", toast());
	}

	@Test
	public void anImmediateTaxiCarriesTipAndCarpool() {
		home();
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		click(R.id.ibIp_xiaofei);
		click(R.id.ibIp_xf03);
		click(R.id.tbIp_hecheng);
		send();
		Map<String, String> sent = server.lastRequest("callCarMyself");
		// The third tip button sends 10.0 as tip, and the carpool toggle sends 1.
		assertEquals("10.0", sent.get("tip"));
		assertEquals("1", sent.get("carpool"));
		// Taxi orders send veltype 1, and net-car orders send 4.
		assertEquals("1", sent.get("veltype"));
		assertEquals(text(R.id.tvIso_passPlace), sent.get("addr"));
		assertEquals("三亚站", sent.get("dest"));
		assertTrue(countdownShown());
	}

	@Test
	public void aBookedTaxiCarriesItsTime() {
		home();
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		clickText("预约");
		String time = bookingTime();
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		send();
		// The request carries only the digits of the time: 2027-01-31 08:35 becomes 202701310835.
		assertEquals(time.replaceAll("\\D", ""), server.lastRequest("callMyBookingOrder").get("ordertime"));
		assertTrue(countdownShown());
	}

	@Test
	public void theBookingTimePickerKeepsItsWheelsInRangeAndOffersNoPastTime() {
		home();
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		clickText("预约");
		TimeZone zone = TimeZone.getDefault();
		try {
			// 20:00 here: today offers the hours 20 to 23; the day turned to 明天, the hour to 22 and the day back to 今天
			TimeZone.setDefault(zoneAt(20, 0));
			click(R.id.tvIso_selecttime);
			Dialog picker = ShadowDialog.getLatestDialog();
			WheelView day = picker.findViewById(R.id.day);
			day.setCurrentItem(1);
			((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(22);
			day.setCurrentItem(0);
			picker.findViewById(R.id.btn_datetime_sure).performClick();
			idle();
			// Hour index 22 lies beyond today's four hours, 20 to 23, so going back to today
			// leaves the last one, 23:00.
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:00", text(R.id.tvIso_selecttime));
			// 23:50 here: the earliest time, 35 minutes on, is tomorrow
			TimeZone.setDefault(zoneAt(23, 50));
			String time = bookingTime();
			// String comparison orders times correctly because the format has a fixed width.
			assertTrue(time, time.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) > 0);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** a time zone whose clock shows this time now */
	private static TimeZone zoneAt(int hour, int minute) {
		long day = 24 * 3600000L;
		// The target time of day minus the current UTC time of day, wrapped into 0 to 24 h. With
		// 06:00 UTC and a target of 20:00, the offset is 14 h.
		long offset = (((hour * 60 + minute) * 60000L - System.currentTimeMillis() % day) % day + day) % day;
		// Offsets past 12 h become negative: the 14 h from the example becomes -10 h, and 06:00
		// UTC at -10 h reads 20:00.
		return new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test");
	}

	@Test
	public void theTagButtonsTakeAThirdTag() {
		startApp();
		TTagChooseButtons tags = new TTagChooseButtons(activity);
		List<Integer> chosen = new ArrayList<Integer>();
		tags.setOnChooseTag((view, id) -> chosen.add(id));
		tags.setTags(new String[] {"即时", "预约", "代驾"});
		((ViewGroup) tags.getChildAt(2)).getChildAt(1).performClick();
		assertEquals(Arrays.asList(2), chosen);
	}

	@Test
	public void aDaijiaOrderCarriesTheDistanceOfItsEstimate() {
		home();
		click(R.id.btn_daijia);
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		// The old request map is kept so the wait can tell when a new estimate follows the booking
		// time change.
		Map<String, String> before = server.lastRequest("getDaijiaMoney");
		String time = bookingTime();
		waitFor(() -> server.lastRequest("getDaijiaMoney") != before && text(R.id.tvIp_money).matches("[\\d.]+元"));
		String km = server.lastRequest("getDaijiaMoney").get("yj");
		// The distance sent as yj gives daijiaFare, shown with two decimals.
		assertEquals(String.format("%.2f元", TTaxiServer.daijiaFare(Double.parseDouble(km))), text(R.id.tvIp_money));
		send();
		Map<String, String> sent = server.lastRequest("UserCallDesignatedDriver");
		assertEquals(km, sent.get("yj"));
		assertEquals(time.replaceAll("\\D", ""), sent.get("ordertime"));
		assertTrue(countdownShown());
	}

	@Test
	public void anImmediateNetCarTakesTheNetCarBranches() {
		home();
		click(R.id.btn_net_about_car);
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		waitFor(() -> text(R.id.tvIp_money).startsWith("预估："));
		double metres = Double.parseDouble(server.lastRequest("net/getEstimatedCost").get("distance"));
		// The fare is rounded to cents through a float: 23.456 gives 2346, then 23.46.
		assertEquals("预估：" + (float) Math.round(TTaxiServer.taxiFare(metres / 1000) * 100) / 100 + "元", text(R.id.tvIp_money));
		click(R.id.ibIp_xiaofei);
		click(R.id.ibIp_xf02);
		int id = send();
		assertEquals("5.0", server.lastRequest("net/callCarMyself").get("tip"));
		assertEquals("4", server.lastRequest("net/callCarMyself").get("veltype"));
		assertTrue(countdownShown());
		// cancelled from the countdown at the net-car server
		TDaojishiDialog.getInstance().findViewById(R.id.btDdjs_cancel).performClick();
		waitFor(() -> "订单已成功取消".equals(toast()));
		// The cancel goes to the net/ endpoint with the order's id, and the order ends in state 4
		// like a taxi cancel.
		assertEquals(String.valueOf(id), server.lastRequest("net/cancelOrderByOrderId").get("orderId"));
		assertEquals(4, server.orderState(id));
		assertFalse(countdownShown());
	}

	@Test
	public void aBookedNetCarCarriesItsTime() {
		home();
		click(R.id.btn_net_about_car);
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		clickText("预约");
		String time = bookingTime();
		send();
		assertEquals(time.replaceAll("\\D", ""), server.lastRequest("net/callMyBookingOrder").get("ordertime"));
		assertEquals("4", server.lastRequest("net/callMyBookingOrder").get("veltype"));
		assertTrue(countdownShown());
	}

	@Test
	public void aNetCarThatCannotBeSentTakesTheCountdownDown() {
		home();
		click(R.id.btn_net_about_car);
		pick(R.id.tvIso_objPlace, "三亚", "三亚站");
		// An empty net-car URL stops the send, so no countdown appears.
		TGlobalData.baseData.setNetCarUrl(""); // a city without a net-car server
		click(R.id.btIp_sendorder);
		assertFalse(countdownShown());
	}
}
