/*
 * Robolectric tests of playSound: the first checks that kids.next broadcasts, each with its time
 * extra, go out only once Config.isBroadcast is set, after playback and at once for a second
 * asset; the second checks that playAudioSound writes to an AudioTrack.
 */
package kids.viewpager;

import static kids.AppHost.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kids.AppHost;
import kids.listener.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class playSoundTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Gathers the time extras of all kids.next broadcasts sent so far, in send order and
	 * space-separated; -1 marks a broadcast without the extra, and no broadcast at all gives the
	 * empty string.
	 */
	private String nextTimes() {
		StringBuilder times = new StringBuilder();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (Intent intent : sent) {
			if ("kids.next".equals(intent.getAction())) {
				times.append(intent.getIntExtra("time", -1)).append(' ');
			}
		}
		return times.toString().trim();
	}

	@Test
	public void narrationCompletionAndMissingAssetsSendNextWhileAutoPlaying() throws Exception {
		AppHost.newProcess();
		playSound sound = new playSound(app);
		sound.playBackgroundSound("musics/p01_bg.mp3", false);
		pass(1000);
		assertEquals("", nextTimes());

		Config.isBroadcast = true;
		sound.playBackgroundSound("musics/p01_bg.mp3", false);
		pass(100);
		assertTrue(sound.mediaPlayer.isPlaying());
		pass(1000);
		assertEquals("2000", nextTimes());
		// No clock pass here: this asset's broadcast, with time 10000, must already be sent when
		// the call returns.
		sound.playBackgroundSound("musics/p09_bg.mp3", false);
		assertEquals("2000 10000", nextTimes());
	}

	@Test
	public void pcmPlayerWritesTheAssetToTheAudioTrack() throws Exception {
		final CountDownLatch written = new CountDownLatch(1);
		// Counts down on any AudioTrack write; the latch lets that write come from another thread
		// within the ten seconds.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.countDown());
		new playSound(app).playAudioSound("musics/p00_bg.mp3", false);
		assertTrue(written.await(10, TimeUnit.SECONDS));
	}
}
