/*
 * Stand-in for the Xiaomi statistics SDK's entry point (com.xiaomi.mistatistic.sdk.MiStatInterface):
 * only the members that the app calls. A page start runs the app's PageViewTask through
 * SessionManager; a page end stores the deactivate time; events are logged, not sent.
 */
package com.xiaomi.mistatistic.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.mistatistic.sdk.a.SessionManager;
import com.xiaomi.mistatistic.sdk.a.SpHelper;

public class MiStatInterface {
	private static Context lastContext;

	public static void recordPageStart(Activity activity, String pageName) {
		lastContext = activity.getApplicationContext();
		SessionManager.getInstance().startPage(activity, pageName);
	}

	public static void recordPageEnd() {
		if (lastContext != null) {
			SpHelper.putLong(lastContext, "last_deactivate", System.currentTimeMillis());
		}
	}

	public static void recordCountEvent(String category, String key) {
		Log.i("MiStat", "count event " + category + " " + key);
	}
}
