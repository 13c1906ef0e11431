/*
 * Plays sounds from the app's assets through three players: a MediaPlayer for background audio, a
 * SoundPool for short clicks, and a PCMAudioTrack. stop() releases and nulls the first two, and
 * playBackgroundSound calls it first, so starting background audio also cuts any click sound. When
 * a non-looping background track ends, or its asset is missing, a "kids.next" broadcast is sent
 * with a "time" extra of 2000 or 10000.
 */
package kids.viewpager;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.FileNotFoundException;
import java.io.IOException;

import kids.listener.Config;

public class playSound {
	public MediaPlayer mediaPlayer;
	public SoundPool clickPlayer;
	public PCMAudioTrack m_player;

	private AudioManager audioManager = null;
	private AssetManager am = null;
	private static final int srcQuality = 100;
	
	private Context context;
	Intent nextIntent = null;
	
	public playSound(Context context){
		this.context = context;
		nextIntent = new Intent();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		am=context.getAssets();
	}
	
	public void playBackgroundSound(String soundname,boolean isLoop){
 		// stop() leaves mediaPlayer null, so the check below always builds a fresh player.
 		stop();
		try{
			if(mediaPlayer == null){
				mediaPlayer = new MediaPlayer();
			}
			AssetFileDescriptor fd = am.openFd(soundname); 
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			// Preparation runs asynchronously; playback begins only in the onPrepared callback.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Only non-looping tracks signal completion, and only while Config.isBroadcast is set.
			if(!isLoop){
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if(Config.isBroadcast){
							nextIntent.putExtra("time", 2000);
							nextIntent.setAction("kids.next");
							context.sendBroadcast(nextIntent);
						}
					}
				});
			}
			mediaPlayer.setLooping(isLoop);
		}catch(FileNotFoundException e){
			// A missing asset still sends "kids.next", but with the longer 10000 time.
			Intent intent = new Intent();
			intent.putExtra("time", 10000);
			intent.setAction("kids.next");
			context.sendBroadcast(intent);
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch (IllegalStateException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	public void playClickSound(String soundName,final boolean isLoop){
 		if(clickPlayer != null){
			clickPlayer.release();
			clickPlayer = null;
		}
		// Each call replaces the previous pool with a new one allowing up to 3 streams.
		clickPlayer = new SoundPool(3,AudioManager.STREAM_MUSIC, srcQuality);
		clickPlayer.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				
				int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
		        // Volume is the current music level as a fraction of its maximum, so 7 of 15 gives
		        // about 0.47 for both channels.
		        float streamVolumeF = (float)streamVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
		        // A loop count of 0 plays once; Integer.MAX_VALUE repeats the sample.
		        soundPool.play(sampleId, streamVolumeF, streamVolumeF, 1, isLoop?Integer.MAX_VALUE:0, 1f);  
				
			}
		});
		try {
			AssetFileDescriptor fd = am.openFd(soundName);
			clickPlayer.load(fd, 1);
			fd.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e){
			e.printStackTrace();
		}
	}

	public void playAudioSound(String soundName,final boolean isLoop){
			try {
				m_player = new PCMAudioTrack();
				AssetFileDescriptor fd = am.openFd(soundName); 
				m_player.setDataSource(fd.getFileDescriptor());
				m_player.init();
				m_player.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Releases only the MediaPlayer and SoundPool; m_player is not touched here.
	 */
	public void stop(){
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(clickPlayer != null){
			clickPlayer.release();
			clickPlayer = null;
		}
	}
}
