/*
 * Stand-in for the Xiaomi statistics SDK's session keeping: runs the app's PageViewTask for each
 * page start; the page-view and session uploads are logged, not sent.
 */
package com.xiaomi.mistatistic.sdk.a;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class SessionManager {
	static final long SESSION_TIMEOUT = 30000L;
	private static final String TAG = "MiStat";
	private static final SessionManager instance = new SessionManager();

	public static SessionManager getInstance() {
		return instance;
	}

	public void startPage(Activity activity, String pageName) {
		new PageViewTask(this, activity, pageName).run();
	}

	String getPagePathTrace(String trace, String page) {
		return TextUtils.isEmpty(trace) ? page : trace + "#" + page;
	}

	void reportPv(Activity activity, String trace) {
		Log.i(TAG, "page views " + trace);
	}

	void reportSession(Activity activity, long begin, long end) {
		Log.i(TAG, "session " + begin + " to " + end);
	}
}
