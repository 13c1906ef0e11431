/*
 * Runs as a JUnit test under Robolectric, but prints the app's first screen instead of asserting
 * on it. start uses AppHost's calls in order: reset, launch, settle, then three seconds. It then
 * walks the view tree for visible buttons and prints any showing dialog and every request the
 * BookService received.
 */
package kids;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elderel.tiaotiao.R;

import kids.viewpager.MyViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bookservice.BookService;

/**
 * Starts the app as a device would: the book-service stand-in on this machine as the HTTP proxy,
 * the activity that the manifest's launcher intent names, its main looper until the background
 * requests are answered and a few seconds have passed; then prints what the screen shows and what
 * the stand-in received. The README's start command runs it; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Created before the launch, so the app's first requests find it listening.
		BookService service = new BookService();
		AppHost.newProcess();
		MyViewPagerActivity activity = AppHost.launch().get();
		AppHost.settle();
		AppHost.pass(3000);
		System.out.println("screen: " + activity.getClass().getName() + ", page "
				+ ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
		printButtons(activity.getWindow().getDecorView(), "  button");
		// getLatestDialog can return a dismissed dialog, so it is printed only while still
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.update_message)).getText());
			printButtons(dialog.getWindow().getDecorView(), "  dialog button");
		}
		System.out.println("book service received:");
		for (BookService.Request request : service.received()) {
			System.out.println("  " + request);
		}
		service.stop();
	}

	private static void printButtons(View view, String label) {
		// An invisible or gone view hides its whole subtree, so the walk stops there.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Button) {
			System.out.println(label + ": " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i), label);
			}
		}
	}
}
