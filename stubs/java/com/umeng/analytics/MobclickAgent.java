// Stand-in for the Umeng analytics SDK's MobclickAgent (an outside statistics service, not available here): writes each
// event to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		Log.i("MobclickAgent", eventId + " " + attributes);
	}
}
