/*
 * Shows the image files under the assets "pages" folder as a swipeable picture book, with a
 * per-page audio track and a looping background track. Every page change goes through currentItem:
 * buttons, D-pad keys, an auto-play broadcast receiver or a scheduled timer update it, then a
 * TO_PAGE message makes the handler move the ViewPager, and the page-change listener writes the
 * shown position back and swaps the visible buttons. Auto-play state lives in Config.isBroadcast
 * and is mirrored to the "AUTO_PLAY" preference so onResume can pick it up again. At startup it
 * obtains a session id if none is stored, checks for updates at most once a day and uploads
 * locally counted user events.
 */
package kids.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.elderel.tiaotiao.R;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kids.Localwork.Countent;
import kids.listener.Config;
import kids.listener.ICallBack;
import kids.net.NetDataManage;
import kids.net.Utility;
import kids.update.UpdateDialog;

public class MyViewPagerActivity extends Activity implements View.OnClickListener {
	private Button firstButton;
	private Button lastButton;
	private Button nextButton;
	private Button handstart;
	private Button autostart;

	/**
	 * One entry per file in the assets "pages" folder, in the order the asset listing returns; its
	 * length is the page count the adapter reports.
	 */
	private String[] imageNames; // 图片文件名
	private List<String> imagePaths; // 滑动的图片集合
	private ViewPager viewPager; // 图片容器
	private ScheduledExecutorService scheduledExecutorService; // 定时任务线程池
	private BroadcastReceiver autoPlayReceiver = null;

	/**
	 * Shared by the UI thread, the timer thread and the receiver; it is the target page for the
	 * next TO_PAGE message and also picks the page's audio file.
	 */
	private int currentItem = 0; // 当前图片的索引号

	private playSound readsound = null;
	private playSound backSound = null;
 

	/**
	 * Set by the first auto-play advance, so that coming back to page 0 afterwards is read as the
	 * end of a full cycle.
	 */
	private boolean cycleStarted = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Config.SHOW_UPDATEDLG:
				// mode is the update code ("1" or "2") forwarded by updateMessage.setData and
				// handed to UpdateDialog unchanged.
				String mode = msg.getData().getString("mode");
				final String url = msg.getData().getString("url");
				UpdateDialog dialog = new UpdateDialog(MyViewPagerActivity.this, R.style.popBottomDialog, mode);
				dialog.setMessage("有新版本啦，立即更新…");
				dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						// Opens the update URL with ACTION_VIEW, so the system chooses which
						// installed app handles the link.
						Uri parseUri = Uri.parse(url);
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(parseUri);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						MyViewPagerActivity.this.startActivity(intent);
						dialoginterface.dismiss();

					}
				});
				dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						dialoginterface.dismiss();
					}
				});
				dialog.show();
				break;
			case Config.SHOW_EXITDLG:
				UpdateDialog exitdialog = new UpdateDialog(MyViewPagerActivity.this, R.style.popBottomDialog);
				exitdialog.setMessage("是否退出袋鼠跳跳！");
				exitdialog.setPositiveButton("好的", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						// Confirming exit records event XM11 in the local counters, persists them,
						// reports it to both analytics SDKs and then finishes the activity.
						Countent.add("XM11");
						saveLog();
						MobclickAgent.onEvent(MyViewPagerActivity.this, "XM11");
						MiStatInterface.recordCountEvent(null, "XM11");
						MiStatInterface.recordPageEnd();
						MobclickAgent.onKillProcess(MyViewPagerActivity.this);
                        saveLog();

                        MyViewPagerActivity.this.finish();
					}
				});
				exitdialog.setNegativeButton("不要", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						// Declining exit records XM12 the same way and only closes the dialog.
						Countent.add("XM12");
						saveLog();
						MobclickAgent.onEvent(MyViewPagerActivity.this, "XM12");
						MiStatInterface.recordCountEvent(null, "XM12");
						dialoginterface.dismiss();

					}
				});
				exitdialog.show();
				break;
			case Config.TO_PAGE:
				// Moves the pager to currentItem; if the previous-page button does not hold focus,
				// focus goes to the next button so D-pad right keeps turning pages.
				viewPager.setCurrentItem(currentItem);
				if (!lastButton.isFocused()) {
					nextButton.setFocusable(true);
					nextButton.requestFocus();
				}
				break;
			default:
				break;
			}

		}
	};

  

	private ICallBack reportLog = new ICallBack() {

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setFinished(boolean isover) {
			// Only a successful upload clears the in-memory counters and the stored log, so the
			// same events are not uploaded a second time.
			if (isover) {
				Countent.clear();
				getApplication().getSharedPreferences("LASH_REPOT_LOCAL_OP", Context.MODE_PRIVATE).edit()
						.putString("LASH_REPOT_LOCAL_OP", "").commit();

			}
		}

		@Override
		public void setError(String msg) {

		}

		@Override
		public void setData(Message data) {

		}
	};

	private ICallBack checkSid = new ICallBack() {

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setFinished(boolean isover) {
			// Runs after the session-id request finishes, whether or not it succeeded, then
			// continues with the daily update check.
			NetDataManage.DownloadReport(MyViewPagerActivity.this, null, Utility.getBookID(MyViewPagerActivity.this));
			checkUpdate();

		}

		@Override
		public void setError(String msg) {

		}

		@Override
		public void setData(Message data) {

		}
	};
	private ICallBack updateMessage = new ICallBack() {

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setFinished(boolean isover) {
			if (isover) {
				// Stores the time of a successful check so checkUpdate waits another full day
				// before asking again.
				getSharedPreferences("CHECK_UPDATE_AD", Context.MODE_PRIVATE).edit()
						.putLong("CHECK_UPDATE_AD", System.currentTimeMillis()).commit();
			}

		}

		@Override
		public void setError(String msg) {

		}

		@Override
		public void setData(Message data) {
			if (data != null) {
				Bundle bundle = data.getData();
				String updateCode = bundle.getString("update_code");
				// Only update codes "1" and "2" show a dialog; any other value, including a
				// missing one, is ignored. Sending through the handler puts the dialog on the
				// handler's thread.
				if ("1".equals(updateCode) || "2".equals(updateCode)) {
					String updateUrl = bundle.getString("update_url");
					Message msg = handler.obtainMessage(Config.SHOW_UPDATEDLG);
					Bundle b = msg.getData();
					b.putString("url", updateUrl);
					b.putString("mode", updateCode);
					handler.sendMessage(msg);
				}

			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		readsound = new playSound(MyViewPagerActivity.this);
		backSound = new playSound(MyViewPagerActivity.this);
  

		if (readsound != null) {
			// Audio names use a two-digit page number: page 3 plays "musics/p03_bg.mp3", page 12
			// plays "musics/p12_bg.mp3".
			if (currentItem < 10) {
				playClickSound("musics/p0" + currentItem + "_bg.mp3", false);
			} else {
				playClickSound("musics/p" + currentItem + "_bg.mp3", false);
			}

		}

		firstButton = findViewById(R.id.first);
		lastButton = findViewById(R.id.last);
		nextButton = findViewById(R.id.next);
		handstart = findViewById(R.id.handstart);
		autostart = findViewById(R.id.autostart);

		firstButton.setOnClickListener(this);
		lastButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		handstart.setOnClickListener(this);
		autostart.setOnClickListener(this);

		// 初始化图片资源
		try {
			// Each asset file in "pages" becomes one page.
			imageNames = this.getAssets().list("pages");
		} catch (IOException e) {
			e.printStackTrace();
		}
		imagePaths = new ArrayList<String>();

		// 初始化图片资源
		for (int i = 0; i < imageNames.length; i++) {
			// Paths are relative to the assets root, as AssetManager.open in readBitMapFromSD
			// expects.
			imagePaths.add("pages/" + imageNames[i]);
		}

		viewPager = findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

		checkSid();

		// Runs after checkSid, so reportLocalOperator, when reached directly, still reads the
		// previous launch's timestamp before it is replaced with now.
		saveLogTime();
	}

	/**
	 * 检测获取sid
	 */
	public void checkSid() {
		SharedPreferences sp = getSharedPreferences("SID_KEY", MODE_PRIVATE);
		String sid = sp.getString("SID_KEY", null);
		// Without a stored sid the request is made first and the checkSid callback continues the
		// startup chain.
		if (sid == null) {
			NetDataManage.GetReport(getApplicationContext(), checkSid, "");
		} else {
			checkUpdate();
			reportLocalOperator();
		}

	}

	/**
	 * 检测更新（更新时间间隔为1天）
	 */
	private void checkUpdate() {
		long lastTime = getSharedPreferences("CHECK_UPDATE_AD", MODE_PRIVATE).getLong("CHECK_UPDATE_AD", 0);
		// Checks only when more than 86,400,000 ms (24 hours) have passed; a missing value reads
		// as 0, so the first launch always checks.
		if (System.currentTimeMillis() - lastTime > 86400000L) {
			NetDataManage.CheckInfo(this, updateMessage);
		}
	}

  
	/**
	 * 上传用户计数行为
	 */
	private void reportLocalOperator() {
		SharedPreferences preferences = getSharedPreferences("LASH_REPOT_LOCAL_OP", Context.MODE_PRIVATE);
		SharedPreferences timePreferences = getSharedPreferences("LASH_REPOT_LOCAL_OP_TIME",
				Context.MODE_PRIVATE);
		String local_op = preferences.getString("LASH_REPOT_LOCAL_OP", "");
		// When no time is stored yet, the current time is used as the start of the counting
		// window.
		Long op_last_time = timePreferences.getLong("LASH_REPOT_LOCAL_OP_TIME", System.currentTimeMillis());

		// Builds the payload from the stored window start and the stored event string; reportLog
		// clears both once the upload succeeds.
		NetDataManage.GetReport(this, reportLog, Countent.getLog(op_last_time, local_op));

	}

	/**
	 * 开始轮播图切换
	 */
	protected void StartPlay() {
		// Each call creates a new single-thread executor; the first tick comes after 1 second and
		// then one every 11 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 11, TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * 停止轮播图切换
	 */
	protected void StopPlay() {
		// shutdown stops further ticks without interrupting a running one; setting the field to
		// null is how callers tell the timer is no longer active, and they check it is non-null
		// before calling.
		scheduledExecutorService.shutdown();
		scheduledExecutorService = null;
		super.onStop();
	}

	/**
	 * 使用填充ViewPager的页面适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageNames.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object for each page is its ImageView, so a view belongs to a page exactly
			// when it is that object.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * 创建指定位置的页面并加入ViewPager
		 * 
		 * @param position
		 *            页面的索引号
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Every time a page is created, its bitmap is decoded again into a new ImageView, and
			// FIT_XY stretches it to fill the pager.
			ImageView imageView = new ImageView(MyViewPagerActivity.this);

			// A null bitmap, when the asset cannot be opened, leaves the page blank.
			imageView.setImageBitmap(readBitMapFromSD(imagePaths.get(position)));

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			((ViewPager) container).addView(imageView);

			return imageView;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 从assets读取图片
	 */
	public Bitmap readBitMapFromSD(String path) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4: a 1280x720 page takes about 1.8 MB instead
		// of 3.7 MB.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// These two flags let older platform versions reclaim the pixel memory; newer versions
		// ignore them.
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		BufferedInputStream bin = null;				
		try {
			bin = new BufferedInputStream(this.getAssets().open(path));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Decodes only when the stream opened, and closes it right after decoding.
		if (bin != null) {
			bitmap = BitmapFactory.decodeStream(bin, null, opt);
			try {
				bin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	// 页面切换效果事件
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * 此方法是在状态改变的时候调用，其中state这个参数有三种状态（0，1，2）。 state ==1的时辰默示正在滑动， state==2的时辰默示滑动形成了。
		 * state==0的时辰默示什么都没做，就是停顿状态。
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * 当页面在滑动的时候会调用此方法，在滑动被停止之前，此方法会一直得到调用
		 * 
		 * @param position
		 *            当前页面，及你点击或滑动的页面
		 * @param positionOffset
		 *            当前页面偏移的百分比
		 * @param positionOffsetPixels
		 *            当前页面偏移的像素位置
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * 当新的页面被选中时调用
		 * 
		 * @param position
		 *            当前页面，即你点击滑动的页面
		 */
		@Override
		public void onPageSelected(int position) {
			// Keeps currentItem in step with swipes, so buttons, keys and timers step from the
			// page actually shown.
			currentItem = position;
			if (currentItem < 10) {
				playClickSound("musics/p0" + currentItem + "_bg.mp3", false);
			} else {
				playClickSound("musics/p" + currentItem + "_bg.mp3", false);
			}

			// Page 0 is a cover with the manual and auto start buttons and a back-styled first
			// button; every other page shows previous/next and a home-styled first button.
			if (currentItem == 0) {
				firstButton.setBackgroundResource(R.drawable.btn_back_selector);
				handstart.setVisibility(View.VISIBLE);
				autostart.setVisibility(View.VISIBLE);
				lastButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
			} else if (currentItem > 0) {
				firstButton.setBackgroundResource(R.drawable.btn_home_selector);
				handstart.setVisibility(View.GONE);
				autostart.setVisibility(View.GONE);
				lastButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			} 
		}
	}

	/**
	 * 实现轮播图切换效果的的定时任务
	 * 
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				// Auto-play runs one full cycle and stops: cycleStarted becomes true after the
				// first advance, so reaching page 0 again ends it. With 3 pages the ticks go 0→1,
				// 1→2, 2→0, then the next tick sees page 0 and stops.
				if (cycleStarted && currentItem == 0) {
					cycleStarted = false;
					currentItem = 0;
					// The receiver registered by the auto-start button is removed here too, since
					// that button registers it on the timer path as well.
					unregisterReceiver(autoPlayReceiver);
					autoPlayReceiver = null;
					if (scheduledExecutorService != null) {
						StopPlay();
					}
					// Clearing and persisting the flag keeps onResume from restarting auto-play.
					Config.isBroadcast = false;
					getSharedPreferences("AUTO_PLAY", MODE_PRIVATE).edit()
							.putBoolean("AUTO_PLAY", Config.isBroadcast).commit();

					Message msg = handler.obtainMessage(Config.TO_PAGE);
					// This runs on the timer thread, so the page change is queued on the handler's
					// looper.
					handler.sendMessage(msg);
				} else {
					cycleStarted = true;
					// Wraps around: with 5 pages, page 4 advances to 0.
					currentItem = (currentItem + 1) % imagePaths.size();
					Message msg = handler.obtainMessage(Config.TO_PAGE);
					handler.sendMessage(msg);
				}
			}
		}
	}

  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first:
			// Any manual navigation first switches off auto-play.
			isHandStart();
			if (currentItem != 0) {
				currentItem = 0;
				Message msg = handler.obtainMessage(Config.TO_PAGE);
				// dispatchMessage handles the message right away on the UI thread, so the pager
				// has moved before the next statements run.
				handler.dispatchMessage(msg);
			} else {
				// On the cover page the first button asks whether to exit instead.
				Message msg = handler.obtainMessage(Config.SHOW_EXITDLG);
				handler.sendMessage(msg);
			}
			isHandStart();
			lastPage();
			break;
		case R.id.last:
			isHandStart();
			lastPage();
			break;
		case R.id.next:
			isHandStart();
			nextPage();
			break;
		case R.id.handstart:
			// Manual start logs XM13, turns auto-play off and persists that, moves from the cover
			// to page 1 and starts a reading-report thread.
			Countent.add("XM13");
			saveLog();
			MobclickAgent.onEvent(MyViewPagerActivity.this, "XM13");
			MiStatInterface.recordCountEvent(null, "XM13");

			Config.isBroadcast = false;
			getSharedPreferences("AUTO_PLAY", MODE_PRIVATE).edit()
					.putBoolean("AUTO_PLAY", Config.isBroadcast).commit();
			nextPage();
			new kids.Localwork.ReportNewThread(MyViewPagerActivity.this, Utility.getBookID(MyViewPagerActivity.this)).start();
			break;
		case R.id.autostart:
			Countent.add("XM14");
			saveLog();
			MobclickAgent.onEvent(MyViewPagerActivity.this, "XM14");
			MiStatInterface.recordCountEvent(null, "XM14");

			// Auto start registers a receiver for "kids.next" broadcasts, each of which can turn a
			// page, and persists the auto-play flag.
			autoPlayReceiver = new MyBroadcastReciver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("kids.next");
			registerReceiver(autoPlayReceiver, intentFilter);
			Config.isBroadcast = true;
			getSharedPreferences("AUTO_PLAY", MODE_PRIVATE).edit()
					.putBoolean("AUTO_PLAY", Config.isBroadcast).commit();
			// On one specific device model and OS version string a timer turns the pages;
			// elsewhere the book advances once here and later pages come from kids.next
			// broadcasts.
			if (android.os.Build.MODEL.equals("MiBOX1S") && Utility.getSDKName(android.os.Build.VERSION.SDK_INT).equals("4.2.2")) {
				StartPlay();
			} else {
				nextPage();				
			}
			
			
			new kids.Localwork.ReportNewThread(MyViewPagerActivity.this, Utility.getBookID(MyViewPagerActivity.this)).start();
			break;
		}
	}

	@Override
	protected void onPause() {
		// Pausing silences both tracks and stops the timer; the receiver and the auto-play flag
		// stay as they are.
		if (readsound != null) {
			readsound.stop();
		}
		if (backSound != null) {
			backSound.stop();
		}
		if (scheduledExecutorService != null) {
			StopPlay();
		}
		super.onPause();
		MobclickAgent.onPause(MyViewPagerActivity.this);
		MiStatInterface.recordPageEnd();

	}

	@Override
	protected void onDestroy() {

		// Resetting the stored flag makes a new instance of the activity start in manual mode.
		getSharedPreferences("AUTO_PLAY", MODE_PRIVATE).edit().putBoolean("AUTO_PLAY", false).commit();
		if (autoPlayReceiver != null) {
			unregisterReceiver(autoPlayReceiver);
			autoPlayReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Restarts the current page's audio and the looping background track when returning to the
		// screen.
		if (readsound != null) {
			if (currentItem < 10) {
				playClickSound("musics/p0" + currentItem + "_bg.mp3", false);
			} else {
				playClickSound("musics/p" + currentItem + "_bg.mp3", false);
			}
		}
		if (backSound != null) {
			playBackgroundSound("musics/bgm.mp3", true);
		}
		Config.isBroadcast = getSharedPreferences("AUTO_PLAY", MODE_PRIVATE).getBoolean("AUTO_PLAY", false);
		if (Config.isBroadcast) {
			getSharedPreferences("AUTO_PLAY", MODE_PRIVATE).edit().putBoolean("AUTO_PLAY", Config.isBroadcast)
					.commit();
			// Steps back one page so that the following advance lands on the page that was shown:
			// paused on page 4, currentItem becomes 3 and nextPage or the first timer tick brings
			// it back to 4.
			currentItem -= 1;
			if (android.os.Build.MODEL.equals("MiBOX1S") && Utility.getSDKName(android.os.Build.VERSION.SDK_INT).equals("4.2.2")) {
				StartPlay();
			} else {
				nextPage();				
			}
		}
		super.onResume();
		MobclickAgent.onResume(MyViewPagerActivity.this);
		MiStatInterface.recordPageStart(MyViewPagerActivity.this, this.getClass().getName());
	}

	/**
	 * 根据不同型号来加载音乐
	 * 
	 * @param name
	 * @param loop
	 */
	private void playClickSound(String name, boolean loop) {
		// On that one model and version string the page audio goes through playClickSound,
		// elsewhere through playBackgroundSound.
		if (android.os.Build.MODEL.equals("MiBOX1S") && Utility.getSDKName(android.os.Build.VERSION.SDK_INT).equals("4.2.2")) {
			readsound.playClickSound(name, loop);
		} else {			
			readsound.playBackgroundSound(name, loop);			
		}

	}

	private void playBackgroundSound(String name, boolean loop) {
		backSound.playBackgroundSound(name, loop);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean myReturn;
		switch (keyCode) {
		// Back mirrors the first button: jump to the cover, or on the cover ask to exit; returning
		// true keeps the default handling from closing the activity.
		case KeyEvent.KEYCODE_BACK:
			isHandStart();
			if (currentItem != 0) {
				currentItem = 0;
				Message msg = handler.obtainMessage(Config.TO_PAGE);
				handler.dispatchMessage(msg);
			} else {
				Message msg = handler.obtainMessage(Config.SHOW_EXITDLG);
				handler.sendMessage(msg);
			}
			myReturn = true;
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left and right turn pages only when the matching button holds focus, and are still
			// passed on to the default handling.
			if (lastButton.isFocused()) {
				isHandStart();
				lastPage();
			}
			myReturn = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (nextButton.isFocused()) {
				isHandStart();
				nextPage();
			}
			myReturn = super.onKeyDown(keyCode, event);
			break;
		default:
			myReturn = super.onKeyDown(keyCode, event);
			break;
		}
		return myReturn;
	}

	/**
	 * nextPage，下一页
	 */
	private void nextPage() {
		// Wraps from the last page to 0; handleMessage is called directly, so the pager moves
		// synchronously on the caller's thread.
		currentItem = (currentItem + 1) % imagePaths.size();
		Message msg = handler.obtainMessage(Config.TO_PAGE);
		handler.handleMessage(msg);
	}

	private void lastPage() {
		// Does nothing on page 0, so it never wraps backward; for currentItem from 1 to size-1 the
		// modulo leaves currentItem - 1 unchanged.
		if (currentItem > 0) {
			currentItem = (currentItem - 1) % imagePaths.size();
			Message msg = handler.obtainMessage(Config.TO_PAGE);
			handler.handleMessage(msg);
		}
	}

	private void ToastShow(String toastString) {
		Toast toast = Toast.makeText(getApplicationContext(), toastString, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 判断是否为自动播放，如果是则切换到手动播放
	 */
	private void isHandStart() {
		// When auto-play is on, a toast is posted and the receiver removed; the timer stop and the
		// flag reset below run in every case.
		if (Config.isBroadcast) {
			handler.post(new Runnable() {
				public void run() {
					ToastShow("已经切换为手动操作。");
				}
			});
			unregisterReceiver(autoPlayReceiver);
			autoPlayReceiver = null;
		}
		if (scheduledExecutorService != null) {
			StopPlay();
		}
		Config.isBroadcast = false;
		getSharedPreferences("AUTO_PLAY", MODE_PRIVATE).edit()
				.putBoolean("AUTO_PLAY", Config.isBroadcast).commit();
	}

	/**
	 * 接收自动播放广播的内部类
	 * 
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored unless auto-play is on.
			if (Config.isBroadcast) {
				String action = intent.getAction();
				Bundle bundle = intent.getExtras();
				// "time" is the delay in milliseconds before the page turn is delivered.
				int time = bundle.getInt("time");
				if (action.equals("kids.next")) {
					// Same stop rule as SlideShowTask: once cycleStarted is set, getting back to
					// page 0 ends auto-play.
					if (cycleStarted && currentItem == 0) {
						cycleStarted = false;
						unregisterReceiver(autoPlayReceiver);
						autoPlayReceiver = null;
						if (scheduledExecutorService != null) {
							StopPlay();
						}
						Config.isBroadcast = false;

						getSharedPreferences("AUTO_PLAY", MODE_PRIVATE).edit()
								.putBoolean("AUTO_PLAY", Config.isBroadcast).commit();
						Message msg = handler.obtainMessage(Config.TO_PAGE);
						// The final jump to the cover is handled immediately, while regular
						// advances below are delayed by time ms.
						handler.dispatchMessage(msg);
					} else {
						cycleStarted = true;
						currentItem = (currentItem + 1) % imagePaths.size();
						Message msg = handler.obtainMessage(Config.TO_PAGE);
						handler.sendMessageDelayed(msg, time);
					}

				}
			}
		}
	}
	
	private void saveLog(){
		// Persists Countent's serialized counters so events survive until the next successful
		// upload clears them.
		SharedPreferences preferences = getSharedPreferences("LASH_REPOT_LOCAL_OP", Context.MODE_PRIVATE);
		preferences.edit().putString("LASH_REPOT_LOCAL_OP", Countent.getMapData()).commit();
	};
	
	private void saveLogTime(){
		// Records now as the start of the next counting window.
		SharedPreferences preferences = getSharedPreferences("LASH_REPOT_LOCAL_OP_TIME", Context.MODE_PRIVATE);
		preferences.edit().putLong("LASH_REPOT_LOCAL_OP_TIME", System.currentTimeMillis()).commit();
	}

   
}
