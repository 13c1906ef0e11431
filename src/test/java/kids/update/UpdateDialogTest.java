/*
 * Shows an UpdateDialog over a plain activity and checks its texts, its buttons and the back key.
 * setMessage and setPositiveButton return the dialog, so calls chain, and show works again after a
 * dismiss.
 */
package kids.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elderel.tiaotiao.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

	private static String text(UpdateDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void showsItsTextsRunsTheListenerBeforeDismissAndSwallowsBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> seen = new ArrayList<String>();
		final UpdateDialog dialog = new UpdateDialog(activity, R.style.popBottomDialog, "1");
		dialog.setMessage(R.string.app_name).setPositiveButton(R.string.app_name, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				seen.add(which + " showing=" + dialog.isShowing());
			}
		}).setNegativeButton("关闭", null);
		dialog.show();
		// Tiaotiao is the app_name string, used for both the message and the OK label.
		assertEquals("Tiaotiao Tiaotiao 关闭", text(dialog, R.id.update_message) + " "
				+ text(dialog, R.id.update_ok) + " " + text(dialog, R.id.update_cancel));

		// A full back press, down then up, leaves the dialog showing.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());

		// A later setMessage replaces the text shown.
		dialog.setMessage("有新版本啦").show();
		assertEquals("有新版本啦", text(dialog, R.id.update_message));
		dialog.findViewById(R.id.update_ok).performClick();
		// The listener sees BUTTON_POSITIVE while the dialog still shows, so the dismiss comes
		// after it.
		assertEquals("[" + DialogInterface.BUTTON_POSITIVE + " showing=true]", seen.toString());
		assertEquals(false, dialog.isShowing());

		dialog.show();
		// A null negative listener still dismisses on click.
		dialog.findViewById(R.id.update_cancel).performClick();
		assertEquals(false, dialog.isShowing());
	}
}
