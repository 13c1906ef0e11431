/*
 * Records one page view for an activity as a runnable task. It reads three values kept through
 * SpHelper (session_begin, last_deactivate and pv_path) and decides whether to start, restart or
 * close a session through SessionManager. Before a session restarts, it flushes any pending page
 * path with reportPv. It then appends the current page to the stored path.
 */
package com.xiaomi.mistatistic.sdk.a;

import android.app.Activity;
import android.text.TextUtils;

class PageViewTask implements PvTask {
    final Activity activity;
    final SessionManager manager;
    final String pageName;

    PageViewTask(final SessionManager manager, final Activity activity, final String pageName) {
        this.manager = manager;
        this.activity = activity;
        this.pageName = pageName;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        long sessionBegin = SpHelper.getLong(this.activity.getApplicationContext(), "session_begin", 0L);
        long lastDeactivate = SpHelper.getLong(this.activity.getApplicationContext(), "last_deactivate", 0L);
        String szPagePathTrace = SpHelper.getString(this.activity.getApplicationContext(), "pv_path", "");
        // A missing begin time (zero or less) only starts a session. A begin time with no recorded
        // deactivation means the last session never closed, so the old path is flushed and the
        // session restarts now.
        if (sessionBegin <= 0) {
            SpHelper.putLong(this.activity.getApplicationContext(), "session_begin", currentTimeMillis);
        } else if (lastDeactivate <= 0) {
            SpHelper.putLong(this.activity.getApplicationContext(), "session_begin", currentTimeMillis);
            if (!TextUtils.isEmpty(szPagePathTrace)) {
                this.manager.reportPv(this.activity, szPagePathTrace);
                szPagePathTrace = "";
            }
        }
        // a new session starts once the app was inactive longer than the timeout
        if (lastDeactivate > 0 && currentTimeMillis - lastDeactivate > SessionManager.SESSION_TIMEOUT) {
            this.manager.reportSession(this.activity, sessionBegin, lastDeactivate);
            if (!TextUtils.isEmpty(szPagePathTrace)) {
                this.manager.reportPv(this.activity, szPagePathTrace);
                szPagePathTrace = "";
            }
            SpHelper.putLong(this.activity.getApplicationContext(), "session_begin", currentTimeMillis);
        }
        // An empty pageName falls back to the activity class name. Every occurrence of the package
        // name is removed, so "com.app.Main" in package "com.app" becomes ".Main".
        String page = TextUtils.isEmpty(this.pageName) ? this.activity.getClass().getName() : this.pageName;
        String packageName = this.activity.getPackageName();
        if (page.startsWith(packageName)) {
            page = page.replace(packageName, "");
        }
        // Skipping a page the path already ends with keeps reopening the same screen from adding
        // it to the trace twice in a row.
        if (!szPagePathTrace.endsWith(page)) {
            szPagePathTrace = this.manager.getPagePathTrace(szPagePathTrace, page);
            SpHelper.putString(this.activity.getApplicationContext(), "pv_path", szPagePathTrace);
        }
    }
}
