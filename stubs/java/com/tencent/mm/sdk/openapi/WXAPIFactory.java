// Stand-in for the WeChat SDK's WXAPIFactory (billing, not available here): the API of a phone without WeChat, so
// registerApp and sendReq answer false and nothing is paid. Only a test may call setWeChatPresentForTest(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static boolean weChatPresent = false;

	/** For tests only: make registerApp and sendReq answer true (the request reached WeChat). */
	public static void setWeChatPresentForTest(boolean present) {
		weChatPresent = present;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return weChatPresent;
			}

			public boolean sendReq(PayReq req) {
				return weChatPresent;
			}
		};
	}
}
