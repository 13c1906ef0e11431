/*
 * Test support that resets the app's static state, starts the launcher activity under Robolectric
 * and drives the main looper. WithBookService is a JUnit rule: before each test it calls
 * newProcess and starts a BookService. After each test it waits through settle, stops the service
 * and clears the bookservice.latest property. launch, settle and pass all work on the one main
 * looper, so tests call them in turn from the test thread.
 */
package kids;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;

import kids.Localwork.Countent;
import kids.Localwork.ReportNewThread;
import kids.listener.Config;
import kids.net.NetTask;
import kids.net.Utility;
import kids.viewpager.MyViewPagerActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import bookservice.BookService;

/** What the tests and the launcher need of the host: a fresh process, the launcher start, time. */
public final class AppHost {

	/** Per test: a fresh process and the book-service stand-in; afterwards all requests answered. */
	public static class WithBookService extends ExternalResource {
		public BookService service;

		@Override
		protected void before() throws IOException {
			// State is reset before the service starts, so nothing left from an earlier test in
			// the same JVM shapes its requests.
			newProcess();
			service = new BookService();
		}

		@Override
		protected void after() {
			try {
				// Waiting first means no NetTask or ReportNewThread is still sending to the
				// service when it stops.
				settle();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			service.stop();
			// updateCheckOffersANewerVersionOnceADay sets this property; clearing it returns the
			// next test to the service's default.
			System.clearProperty("bookservice.latest");
		}
	}

	/** Resets what the app keeps in static fields, as a new process starts with. */
	public static void newProcess() throws IOException {
		// Static fields outlive a single Robolectric test, so each is set back here; sid is set by
		// name through reflection.
		ReflectionHelpers.setStaticField(Utility.class, "sid", null);
		Countent.clear();
		Config.isBroadcast = false;
		// Robolectric's media player refuses every source unless told how long it plays. Assets are
		// told apart by their offset in the apk: each narration plays 300 ms, the looping background
		// music an hour (Robolectric's player schedules each loop twice, so short loops pile up).
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
		AssetFileDescriptor bgm = RuntimeEnvironment.getApplication().getAssets().openFd("musics/bgm.mp3");
		DataSource music = DataSource.toDataSource(String.valueOf(bgm.getStartOffset()));
		bgm.close();
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(source.equals(music) ? 3600000 : 300, 10));
	}

	/** Starts the activity that the manifest's launcher intent names, up to resumed. */
	@SuppressWarnings("unchecked")
	public static ActivityController<MyViewPagerActivity> launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup drives the activity through create, start, resume and visible. The cast is
		// unchecked because the class is looked up by the name the manifest gives.
		return Robolectric.buildActivity(
				(Class<MyViewPagerActivity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
	}

	/** Runs the main looper until every request that the app started has been answered. */
	public static void settle() throws InterruptedException {
		// Each pass idles the looper, which may start request threads, then joins every running
		// one. Finding any thread means another pass, since callbacks posted on completion can
		// start further requests.
		boolean busy = true;
		while (busy) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof NetTask || thread instanceof ReportNewThread) {
					// Waits at most 10 seconds per thread on each pass.
					thread.join(10000);
					busy = true;
				}
			}
		}
		// A final idle runs the callbacks posted by the last threads to finish.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the given time pass on the main looper. */
	public static void pass(long millis) {
		// Advances the looper clock and runs delayed messages that fall due; for example,
		// pass(300) outlasts one 300 ms narration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
