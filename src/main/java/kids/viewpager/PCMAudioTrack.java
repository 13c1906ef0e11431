/*
 * Streams raw 16-bit stereo PCM at 44100 Hz from a file descriptor into an AudioTrack. Calls go
 * setDataSource, then init, then start. start plays on a new thread and releases the track when
 * done, so each init serves one start.
 */
package kids.viewpager;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 播放 16 位 PCM 原始数据
 */
public class PCMAudioTrack {
	private static final int SAMPLE_RATE = 44100;
	private static final int CHANNEL = AudioFormat.CHANNEL_OUT_STEREO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private FileDescriptor mFd;
	private AudioTrack mTrack;
	private int mBufferSize;

	public void setDataSource(FileDescriptor fd) {
		mFd = fd;
	}

	public void init() {
		// The platform's minimum buffer size doubles as the read chunk size, so each write passes
		// at most one buffer.
		mBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
		mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, CHANNEL, ENCODING, mBufferSize,
				AudioTrack.MODE_STREAM);
	}

	/**
	 * Plays on a thread of its own until the source ends, then stops and releases the track.
	 */
	public void start() {
		new Thread() {
			@Override
			public void run() {
				mTrack.play();
				byte[] buffer = new byte[mBufferSize];
				try {
					FileInputStream in = new FileInputStream(mFd);
					int len;
					while ((len = in.read(buffer)) > 0) {
						mTrack.write(buffer, 0, len);
					}
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reached after end of stream and after a read error alike, so the track is
				// released in both cases.
				mTrack.stop();
				mTrack.release();
			}
		}.start();
	}
}
