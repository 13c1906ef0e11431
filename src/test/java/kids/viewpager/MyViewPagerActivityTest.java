/*
 * Drives the launcher activity through AppHost and checks paging, sounds, auto-play, the exit
 * prompt and what reaches the BookService. The rule resets static state and starts a fresh service
 * per test. returningUser seeds preferences so that launch sends only the usage report. Pages are
 * read from the ViewPager, sounds from the playSound fields by reflection, and stored state from
 * named preferences.
 */
package kids.viewpager;

import static kids.AppHost.launch;
import static kids.AppHost.pass;
import static kids.AppHost.prefs;
import static kids.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elderel.tiaotiao.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kids.AppHost;
import kids.listener.Config;
import kids.net.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import bookservice.BookService;

@RunWith(RobolectricTestRunner.class)
public class MyViewPagerActivityTest {
	@Rule
	public final AppHost.WithBookService host = new AppHost.WithBookService();

	/** A returning user: a sid, and an update check made today, so only the usage report goes out. */
	private static void returningUser() {
		prefs("SID_KEY").edit().putString("SID_KEY", "sid-1").commit();
		// A check date of today is what keeps launch from making the update check, as
		// updateCheckOffersANewerVersionOnceADay shows.
		prefs("CHECK_UPDATE_AD").edit().putLong("CHECK_UPDATE_AD", System.currentTimeMillis()).commit();
	}

	private static int page(MyViewPagerActivity activity) {
		return ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem();
	}

	/**
	 * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
	 */
	private static boolean shown(MyViewPagerActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The page's narration is the reading player's source (AppHost names sources by apk offset). */
	private static void assertNarration(MyViewPagerActivity activity, int page) throws IOException {
		// The asset name is p0 followed by the page, so this holds for single-digit pages.
		AssetFileDescriptor narration = activity.getAssets().openFd("musics/p0" + page + "_bg.mp3");
		assertEquals(DataSource.toDataSource(String.valueOf(narration.getStartOffset())),
				shadowOf(player(activity, "readsound").mediaPlayer).getDataSource());
		narration.close();
	}

	private static void assertPageZeroLook(MyViewPagerActivity activity) throws IOException {
		assertEquals(0, page(activity));
		assertNarration(activity, 0);
		assertTrue(shown(activity, R.id.first) && shown(activity, R.id.handstart) && shown(activity, R.id.autostart));
		assertFalse(shown(activity, R.id.last) || shown(activity, R.id.next));
		// Page zero gives the first button the back drawable, and inner pages give it the home
		// drawable.
		assertEquals(R.drawable.btn_back_selector,
				shadowOf(activity.findViewById(R.id.first).getBackground()).getCreatedFromResId());
	}

	private static void assertInnerPage(MyViewPagerActivity activity, int expected) throws IOException {
		assertEquals(expected, page(activity));
		assertNarration(activity, expected);
		assertTrue(shown(activity, R.id.last) && shown(activity, R.id.next));
		assertFalse(shown(activity, R.id.handstart) || shown(activity, R.id.autostart));
		assertEquals(R.drawable.btn_home_selector,
				shadowOf(activity.findViewById(R.id.first).getBackground()).getCreatedFromResId());
	}

	private static playSound player(MyViewPagerActivity activity, String name) {
		// Fields are fetched by name, so renaming readsound or backSound in the activity breaks
		// these tests.
		return ReflectionHelpers.getField(activity, name);
	}

	private static void key(MyViewPagerActivity activity, int keyCode) {
		// A key is sent as down then up, the way a remote key press arrives.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog counts as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.update_message)).getText().toString();
	}

	@Test
	public void launchShowsPageZeroAndStartsItsSounds() throws Exception {
		returningUser();
		MyViewPagerActivity activity = launch().get();
		// 100 ms is past the 10 ms preparation delay AppHost gives each source, so both players
		// have started.
		pass(100);

		assertPageZeroLook(activity);
		assertTrue(player(activity, "readsound").mediaPlayer.isPlaying());
		assertFalse(player(activity, "readsound").mediaPlayer.isLooping());
		assertTrue(player(activity, "backSound").mediaPlayer.isPlaying());
		assertTrue(player(activity, "backSound").mediaPlayer.isLooping());
	}

	@Test
	public void manualPagingByButtonsKeysAndBack() throws Exception {
		returningUser();
		MyViewPagerActivity activity = launch().get();
		activity.findViewById(R.id.handstart).performClick();
		// handstart turns to page 1 at once, with no looper time passing.
		assertInnerPage(activity, 1);

		activity.findViewById(R.id.next).performClick();
		assertInnerPage(activity, 2);
		activity.findViewById(R.id.last).performClick();
		assertInnerPage(activity, 1);

		// Keys are sent with focus on the matching button: next for RIGHT, last for LEFT.
		activity.findViewById(R.id.next).requestFocus();
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertInnerPage(activity, 2);
		activity.findViewById(R.id.last).requestFocus();
		key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertInnerPage(activity, 1);

		// Back on an inner page returns to page zero instead of opening the exit prompt.
		key(activity, KeyEvent.KEYCODE_BACK);
		assertPageZeroLook(activity);
		activity.findViewById(R.id.handstart).performClick();
		// first on an inner page also goes home; on page zero it opens the exit prompt.
		activity.findViewById(R.id.first).performClick();
		assertPageZeroLook(activity);
		pass(100);
		assertTrue(player(activity, "readsound").mediaPlayer.isPlaying());
		// None of these steps opened the exit prompt.
		assertEquals(null, shownDialog());
	}

	@Test
	public void handStartCountsGoesToPageOneAndReportsReading() throws Exception {
		returningUser();
		MyViewPagerActivity activity = launch().get();
		activity.findViewById(R.id.handstart).performClick();
		// settle waits for the report thread, so the request checked below has arrived.
		settle();

		assertInnerPage(activity, 1);
		// One handstart click is counted as XM13 and saved as JSON.
		assertEquals("{\"XM13\":1}", prefs("LASH_REPOT_LOCAL_OP").getString("LASH_REPOT_LOCAL_OP", ""));
		assertFalse(prefs("AUTO_PLAY").getBoolean("AUTO_PLAY", true));
		List<BookService.Request> reports = host.service.received("/info/statReport");
		assertEquals(1, reports.size());
		// The date uses yyyy-M-dd with an unpadded month, built the same way here as in the body.
		assertEquals("{\"readlist\":[{\"ct\":\"1\",\"uin\":\"-1\",\"bid\":\"12\",\"date\":\""
				+ new SimpleDateFormat("yyyy-M-dd").format(new Date()) + "\"}],\"newslist\":[]}", reports.get(0).body);
	}

	@Test
	public void autoPlayRunsOneCycleOnNarrationAndStopsOnAManualKey() throws Exception {
		returningUser();
		ActivityController<MyViewPagerActivity> controller = launch();
		MyViewPagerActivity activity = controller.get();
		activity.findViewById(R.id.autostart).performClick();
		// Auto-play survives a pause and resume: page 1 with AUTO_PLAY set.
		controller.pause().resume();
		assertInnerPage(activity, 1);
		assertTrue(prefs("AUTO_PLAY").getBoolean("AUTO_PLAY", false));

		// Each page change is appended as a digit, starting from 1. 200 steps of 100 ms give 20 s
		// of looper time.
		StringBuilder pages = new StringBuilder("1");
		for (int i = 0; i < 200; i++) {
			pass(100);
			if (page(activity) != pages.charAt(pages.length() - 1) - '0') {
				pages.append(page(activity));
			}
		}
		// "120" is one cycle: page 1, page 2, then back to page zero, where it stays.
		assertEquals("120", pages.toString());
		assertPageZeroLook(activity);
		assertFalse(Config.isBroadcast);
		assertFalse(prefs("AUTO_PLAY").getBoolean("AUTO_PLAY", true));

		activity.findViewById(R.id.autostart).performClick();
		// A manual next during auto-play turns the page, shows a toast and clears AUTO_PLAY.
		activity.findViewById(R.id.next).performClick();
		pass(100);
		assertInnerPage(activity, 2);
		assertEquals("已经切换为手动操作。", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs("AUTO_PLAY").getBoolean("AUTO_PLAY", true));
		// After 20 s more the page is still 2, so auto-play has really stopped.
		pass(20000);
		assertInnerPage(activity, 2);

		activity.findViewById(R.id.autostart).performClick();
		// Starting auto-play and then destroying the activity leaves AUTO_PLAY false.
		controller.pause().stop().destroy();
		assertFalse(prefs("AUTO_PLAY").getBoolean("AUTO_PLAY", true));
	}

	/** Waits for the timer thread to turn the page to the given one. */
	private static void awaitTimer(MyViewPagerActivity activity, int expected) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, for about 5 s. It also waits until handstart shows
		// only on page 0, so the buttons have caught up with the page.
		for (int i = 0; i < 100 && !(page(activity) == expected && shown(activity, R.id.handstart) == (expected == 0)); i++) {
			Thread.sleep(50);
			// pass(0) runs what the timer thread posted to the main looper without moving the
			// clock.
			pass(0);
		}
	}

	@Test
	public void autoPlayOnMiBoxRunsOnTheTimer() throws Exception {
		returningUser();
		ActivityController<MyViewPagerActivity> controller = launch();
		MyViewPagerActivity activity = controller.get();
		int sdk = Build.VERSION.SDK_INT;
		ShadowBuild.setModel("MiBOX1S");
		// The finally puts SDK_INT back, because it is a static field that later tests in the same
		// JVM would see.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
		try {
			activity.findViewById(R.id.autostart).performClick();
			// Unlike the narration path, the page has not turned right after the click.
			assertEquals(0, page(activity));
			awaitTimer(activity, 1);
			assertEquals(1, page(activity));
			// resumed on page 1, the timer's next tick ends auto-play and turns to page 0
			controller.pause().resume();
			awaitTimer(activity, 0);
			assertEquals(0, page(activity));
			assertTrue(shown(activity, R.id.handstart) && !shown(activity, R.id.last));
			assertFalse(Config.isBroadcast);

			activity.findViewById(R.id.autostart).performClick();
			awaitTimer(activity, 1);
			assertEquals(1, page(activity));
			activity.findViewById(R.id.next).performClick();
			// A manual next on the timer path clears Config.isBroadcast.
			assertFalse(Config.isBroadcast);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void exitPromptOkFinishesAndCancelStays() throws Exception {
		returningUser();
		MyViewPagerActivity activity = launch().get();
		activity.findViewById(R.id.first).performClick();
		// pass(0) lets the exit prompt that first opened on page zero come up.
		pass(0);
		Dialog dialog = shownDialog();
		assertEquals("是否退出袋鼠跳跳！", message(dialog));
		dialog.findViewById(R.id.update_cancel).performClick();
		assertEquals(null, shownDialog());
		assertFalse(activity.isFinishing());
		// Opening the prompt counts XM12, even when it is then cancelled.
		assertEquals("{\"XM12\":1}", prefs("LASH_REPOT_LOCAL_OP").getString("LASH_REPOT_LOCAL_OP", ""));

		key(activity, KeyEvent.KEYCODE_BACK);
		pass(0);
		shownDialog().findViewById(R.id.update_ok).performClick();
		assertTrue(activity.isFinishing());
		// contains is used because the saved JSON also holds the XM12 counts, in no fixed order.
		assertTrue(prefs("LASH_REPOT_LOCAL_OP").getString("LASH_REPOT_LOCAL_OP", "").contains("\"XM11\":1"));
	}

	@Test
	public void firstRunRegistersThenReportsTheDownloadAndChecksForUpdates() throws Exception {
		// Without returningUser there is no sid and no check date, as on a first run.
		launch();
		settle();

		List<BookService.Request> requests = host.service.received();
		// Three requests: first the report with an empty sid, then the download report and the
		// update check, both carrying the sid the report's answer stored.
		assertEquals(3, requests.size());
		assertEquals("POST /kidbook/report", requests.get(0).method + " " + requests.get(0).path);
		assertEquals("", requests.get(0).sid);
		String sid = prefs("SID_KEY").getString("SID_KEY", null);
		assertNotNull(sid);
		BookService.Request download = host.service.received("/kidbook/downloadReport").get(0);
		assertEquals("bid=12", download.query);
		assertEquals(sid, download.sid);
		assertEquals(sid, host.service.received("/info/checkInfo").get(0).sid);
	}

	@Test
	public void usageUploadClearsTheCountsOnlyWhenItSucceeds() throws Exception {
		returningUser();
		prefs("LASH_REPOT_LOCAL_OP").edit().putString("LASH_REPOT_LOCAL_OP", "{\"XM14\":3}").commit();
		// With the service stopped the upload fails, and the saved counts stay.
		host.service.stop();
		launch();
		settle();
		assertEquals("{\"XM14\":3}", prefs("LASH_REPOT_LOCAL_OP").getString("LASH_REPOT_LOCAL_OP", ""));

		// The new service goes into the rule's field, so after() stops this one.
		host.service = new BookService();
		// The time saved before this launch is what the report's time field must show.
		long since = prefs("LASH_REPOT_LOCAL_OP_TIME").getLong("LASH_REPOT_LOCAL_OP_TIME", 0);
		launch();
		settle();
		BookService.Request report = host.service.received("/kidbook/report").get(0);
		assertEquals("sid-1", report.sid);
		assertEquals("{\"time\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(since))
				+ "\",\"oplist\":[{\"op\":\"XM14\",\"ct\":\"3\"}]}", report.body);
		// Success leaves an empty string rather than removing the key.
		assertEquals("", prefs("LASH_REPOT_LOCAL_OP").getString("LASH_REPOT_LOCAL_OP", null));
		// The stored time never goes back past the one the report used.
		assertTrue(prefs("LASH_REPOT_LOCAL_OP_TIME").getLong("LASH_REPOT_LOCAL_OP_TIME", 0) >= since);
	}

	@Test
	public void updateCheckOffersANewerVersionOnceADay() throws Exception {
		prefs("SID_KEY").edit().putString("SID_KEY", "sid-1").commit();
		MyViewPagerActivity activity = launch().get();
		settle();
		Dialog dialog = shownDialog();
		assertEquals("有新版本啦，立即更新…", message(dialog));
		dialog.findViewById(R.id.update_ok).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// OK opens the download link with ACTION_VIEW.
		assertEquals("http://api.example/download/kids_1.0.1.0401_android_tv_elderel.apk", view.getDataString());
		assertEquals(1, host.service.received("/info/checkInfo").size());

		launch();
		settle();
		// A second launch on the same day makes no new check.
		assertEquals(1, host.service.received("/info/checkInfo").size());

		prefs("CHECK_UPDATE_AD").edit().clear().commit();
		// With the date cleared and the service reporting the app's own verion_name, a check goes
		// out but no dialog shows.
		System.setProperty("bookservice.latest", Utility.verion_name);
		launch();
		settle();
		assertEquals(2, host.service.received("/info/checkInfo").size());
		assertEquals(null, shownDialog());
	}

	@Test
	public void analyticsTracesPagesAndReportsTheSessionAfterTimeout() throws Exception {
		returningUser();
		ActivityController<MyViewPagerActivity> controller = launch();
		// Resume records the activity's class name as pv_path.
		assertEquals("kids.viewpager.MyViewPagerActivity", prefs("mistat").getString("pv_path", ""));
		controller.pause();
		// pause stores the time the activity was deactivated.
		long deactivated = prefs("mistat").getLong("last_deactivate", 0);
		assertTrue(deactivated > 0);

		// Moving that time 31 s back makes the resume see a long absence, which logs a session
		// line under MiStat.
		prefs("mistat").edit().putLong("last_deactivate", deactivated - 31000).commit();
		controller.resume();
		boolean session = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiStat")) {
			session |= item.msg.startsWith("session ");
		}
		assertTrue(session);
		assertEquals("kids.viewpager.MyViewPagerActivity", prefs("mistat").getString("pv_path", ""));
	}
}
