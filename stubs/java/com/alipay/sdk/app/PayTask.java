// Stand-in for the Alipay SDK's PayTask (billing, not available here): pay answers "not paid" (resultStatus 6001, the
// user left the payment). Only a test may call setResultForTest, e.g. ("9000", "") for a paid order.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String resultStatus = "6001";
	private static String memo = "支付未完成";

	/** For tests only: the resultStatus and memo that pay answers. */
	public static void setResultForTest(String status, String memoText) {
		resultStatus = status;
		memo = memoText;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showPayLoading) {
		return "resultStatus={" + resultStatus + "};result={};memo={" + memo + "}";
	}
}
