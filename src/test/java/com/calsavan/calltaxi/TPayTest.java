/*
 * Drives the pay screen end to end: each test gets an order a driver has taken from
 * TOrderTestBase, makes the test server ask for payment, and waits until TPayFragment is on top.
 * It then picks a pay method and checks what the screen shows and the request the server recorded
 * last.
 */
package com.calsavan.calltaxi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.View;
import android.widget.EditText;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.calltaxi.fragment.TCurrOrderFragment;
import com.calsavan.calltaxi.fragment.TPayFragment;

/** The pay screen a payment push opens: cash, WeChat and Alipay (both unpaid at their stand-ins), an amount to enter. */
public class TPayTest extends TOrderTestBase {

	/** the driver asks for payment: the pay screen opens */
	private int payScreen(String payFee) throws Exception {
		int id = takenOrder();
		// A fee of "input" instead of an amount makes the screen hide the fixed fee and show an
		// entry field, as the last test checks.
		server.askPayment(id, payFee);
		waitFor(() -> top() instanceof TPayFragment);
		return id;
	}

	@Test
	public void aPaymentPushOpensThePayScreenAndCashIsConfirmed() throws Exception {
		int id = payScreen("25.00");
		assertEquals("25.00元", text(R.id.tv_fee));
		click(R.id.tv_xjpay);
		waitFor(() -> top() instanceof TCurrOrderFragment);
		waitFor(() -> server.lastRequest("UserCashPay") != null
				&& String.valueOf(id).equals(server.lastRequest("UserCashPay").get("orderId")));
	}

	@Test
	public void weChatWithoutTheAppFails() throws Exception {
		payScreen("25.00");
		click(R.id.tv_wxpay);
		waitFor(() -> "微信支付失败，请选择其它支付方式".equals(toast()));
		assertEquals("WX_NATIVE", server.lastRequest("appPay").get("payType"));
	}

	@Test
	public void anUnpaidAlipayShowsTheFailure() throws Exception {
		payScreen("25.00");
		click(R.id.tv_alipay);
		waitFor(() -> text(R.id.tv_fee).equals("支付失败"));
		assertEquals("ALI_QRCODE", server.lastRequest("appPay").get("payType"));
	}

	@Test
	public void anAmountToEnterIsAskedForAndPaid() throws Exception {
		payScreen("input");
		assertEquals(View.VISIBLE, find(R.id.ll_inputFee).getVisibility());
		assertEquals(View.GONE, find(R.id.tv_fee).getVisibility());
		((EditText) find(R.id.et_fee)).setText("30");
		click(R.id.tv_alipay);
		waitFor(() -> text(R.id.tv_fee).equals("支付失败"));
		// The typed 30 reaches the server as 30.0, so the entered text is turned into a number
		// before it is sent.
		assertEquals("30.0", server.lastRequest("appPay").get("pay_fee"));
	}
}
