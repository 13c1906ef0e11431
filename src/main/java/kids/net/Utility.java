/*
 * Static helpers for an Android client that build HTTP request headers from stored login values
 * and manifest meta-data, read and write SharedPreferences flags, convert display units, check
 * connectivity and installed packages, and start other apps or the package installer. The header
 * builders combine device values with values read through the private preference getters and
 * getChannelCode. getSid and getMid keep the first non-null value they read in static fields, so
 * later preference writes are not seen by them. getAppWidth and getAppHeight store their results
 * in Config.WIDTH and Config.HEIGHT, which the no-argument getDisPlayMetrics only reads, so one of
 * them must run first for that result to reflect the screen.
 */
package kids.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kids.listener.Config;

import org.apache.http.message.BasicHeader;

public class Utility {
	/**
	 * Sends a broadcast that carries only the action string and no extras; only receivers
	 * registered for UPDATE_EXCHANGE_DOWN_STATUS_ACTION get it.
	 */
	public static void update_exchange_down_status(Context mContext) {
		mContext.sendBroadcast(new Intent(UPDATE_EXCHANGE_DOWN_STATUS_ACTION));
	}

	/**
	 * Both flags are compile-time true, so logI and JsonlogI always write at info level under the
	 * tag "ttw".
	 */
	private static final boolean NORMAL_LOG = true;
	private static final boolean JSON_LOG = true;
	public static final String UPDATE_EXCHANGE_DOWN_STATUS_ACTION = "UPDATE_EXCHANGE_DOWN_STATUS_ACTION";

	public static void logI(String log) {
		if (NORMAL_LOG)
			Log.i("ttw", log);
	}

	public static void JsonlogI(String log) {
		if (JSON_LOG)
			Log.i("ttw", log);
	}

	/**
	 * getDimension returns the resource value already scaled to pixels for the current display, as
	 * a float.
	 */
	public static float getDimensByid(Context c, int id) {
		return c.getResources().getDimension(id);
	}

	/**
	 * This is an instance method, so it needs a Utility object even though the only thing it
	 * writes is the shared static Config.TYPE_APP.
	 */
	public void setPlatformType(int type) {
		Config.TYPE_APP = type;
	}

	/**
	 * These two values are sent as the "version" and "platform" headers by setHeader, getHeads and
	 * getFeedBackHeads, and only the static block below assigns them.
	 */
	public static String verion_name = "";
	public static String platform = "android";

	static {

		// This runs once, when the class is first loaded, so a later setPlatformType call does not
		// change verion_name or platform. Only TYPE_APP_NORMAL overrides them; every other value
		// keeps the empty version name and "android".
		switch (Config.TYPE_APP) {
		case Config.TYPE_APP_NORMAL:
			verion_name = "kids_1.0.0.0320_android_tv_elderel";
			platform = "android-danben";
			break;

		default:
			break;
		}

	}

	/**
	 * A null connection is ignored. The properties must be set before the connection connects,
	 * because HttpURLConnection rejects setRequestProperty after that. sid can be null if none was
	 * stored, and channel falls back to eight zeros.
	 */
	public static void setHeader(HttpURLConnection conn, Context context) {
		if (conn == null) {
			return;
		}
		conn.setRequestProperty("sid", getSid(context));
		conn.setRequestProperty("ua", Build.MODEL);
		conn.setRequestProperty("version", verion_name);
		conn.setRequestProperty("platform", platform);
		conn.setRequestProperty("channel", getChannelCode(context));
	}

	/**
	 * Both header builders replace this field with a new array on every call, so an array a caller
	 * already holds is not changed by a later call.
	 */
	private static BasicHeader[] mHeaders = null;

	
	/**
	 * Builds 14 headers on every call and reads the preferences again each time, except sid, which
	 * comes from the cache. dpi, density and network are fixed strings, not measured, and os comes
	 * from getSDKName.
	 */
	public static BasicHeader[] getHeads(Context context) {

		mHeaders = new BasicHeader[] {

				new BasicHeader("sid", getSid(context)),
				new BasicHeader("clientid", getDeviceId(context)),
				new BasicHeader("ua", Build.MODEL),
				new BasicHeader("wtuin", getUserName(context)),
				new BasicHeader("wtnickname", getNickName(context)),
				new BasicHeader("wtappid", getAppId(context)),
				new BasicHeader("wtsig", getUsid(context)),
				new BasicHeader("version", verion_name),
				new BasicHeader("platform", platform),
				new BasicHeader("channel", getChannelCode(context)),
				new BasicHeader("dpi","480_854"),
				 new BasicHeader("density","1.0"),
				new BasicHeader("network","2G/3G"),
				new BasicHeader("os", getSDKName(Build.VERSION.SDK_INT))};

		return mHeaders;
	}
	

	public static BasicHeader[] getLoginHeads(Context context) {
		return null;
	}


	/**
	 * Builds the same 14 headers as getHeads, in the same order, and adds a form-urlencoded
	 * Content-Type for 15 in total.
	 */
	public static BasicHeader[] getFeedBackHeads(Context context) {

		mHeaders = new BasicHeader[] {

				new BasicHeader("sid", getSid(context)),
				new BasicHeader("clientid", getDeviceId(context)),
				new BasicHeader("ua", Build.MODEL),
				new BasicHeader("wtuin", getUserName(context)),
				new BasicHeader("wtnickname", getNickName(context)),
				new BasicHeader("wtappid", getAppId(context)),
				new BasicHeader("wtsig", getUsid(context)),
				new BasicHeader("version", verion_name),
				new BasicHeader("platform", platform),
				new BasicHeader("channel", getChannelCode(context)),
				new BasicHeader("dpi", "480_854"),
				new BasicHeader("density", "1.0"),
				new BasicHeader("network", "2G/3G"),
				new BasicHeader("os",getSDKName(Build.VERSION.SDK_INT)),
				new BasicHeader("Content-Type",
						"application/x-www-form-urlencoded")};

		return mHeaders;
	}

	/**
	 * Maps an Android API level to a release name: for example 19 gives "4.4.2". Levels 20 and 21
	 * give an empty string, and any level not listed, such as 23, gives its decimal text "23".
	 */
	public static String getSDKName(int i) {
		String name = "";
		switch (i) {
		case 3:
			name = "1.5";
			break;
		case 4:
			name = "1.6";
			break;
		case 7:
			name = "2.1";
			break;
		case 8:
			name = "2.2";
			break;
		case 10:
			name = "2.3.3";
			break;
		case 11:
			name = "3.0";
			break;
		case 12:
			name = "3.1";
			break;
		case 13:
			name = "3.2";
			break;
		case 14:
			name = "4.0";
			break;
		case 15:
			name = "4.0.3";
			break;
		case 16:
			name = "4.1.2";
			break;
		case 17:
			name = "4.2.2";
			break;
		case 18:
			name = "4.3";
			break;
		case 19:
			name = "4.4.2";
			break;
		case 20:
			name = "";
			break;
		case 21:
			name = "";
			break;

		default:
			name = i + "";
			break;
		}

		return name;
	}

	/**
	 * Reads the key CURRENT_LOGIN_QQ from the file of the same name through getSharedPreferences,
	 * so it returns "-1" when nothing is stored.
	 */
	public static String getQQ(Context context) {
		return getSharedPreferences(context, CURRENT_LOGIN_QQ,
				CURRENT_LOGIN_QQ);
	}

	/**
	 * sid and mid are loaded on demand. While the stored value is absent they stay null and are
	 * read again on the next call, but once non-null they are never reloaded. usid is overwritten
	 * on every getUsid call.
	 */
	private static String sid = null;
	private static String usid = null;
	private static String mid = null;

	private static String getSid(Context context) {
		if (sid == null) {
			sid = context.getSharedPreferences(SID_KEY,
					Context.MODE_PRIVATE).getString(SID_KEY, null);
		}
		return sid;
	}

	
	/**
	 * Returns "0" when no app id has been stored.
	 */
	private static String getAppId(Context context) {
		SharedPreferences sp=context.getSharedPreferences("WTLOGIN_APPID", Context.MODE_PRIVATE);
		return sp.getString("WTLOGIN_APPID", "0");
	}
	
	/**
	 * Reads WTLOGIN_QQ from the CURRENT_LOGIN_QQ file and returns "-1" when it is absent.
	 */
	private static String getUserName(Context context) {
		SharedPreferences sp=context.getSharedPreferences(CURRENT_LOGIN_QQ, Context.MODE_PRIVATE);
		return sp.getString("WTLOGIN_QQ", "-1");
	}
	
	/**
	 * The nickname is sent Base64-encoded with Base64.NO_WRAP, so the header value has no line
	 * break. getBytes uses the platform default charset.
	 */
	private static String getNickName(Context context) {
		SharedPreferences sp=context.getSharedPreferences("WTLOGIN_NICK", Context.MODE_PRIVATE);
		String NickName=sp.getString("WTLOGIN_NICK_KEY", "");
		System.out.println("base+++++++++++++++====="+Base64.encodeToString(NickName.getBytes(), Base64.NO_WRAP));
		return  Base64.encodeToString(NickName.getBytes(), Base64.NO_WRAP);
	}
	

	/**
	 * Reads the value again on each call and copies it into the static usid field, with an empty
	 * string as the default.
	 */
	private static String getUsid(Context context) {
		SharedPreferences sp=context.getSharedPreferences("WTLOGIN_A2", Context.MODE_PRIVATE);
		usid= sp.getString("WTLOGIN_A2_KEY", "");
		
		return usid;
	}

	

	/**
	 * Returns the ANDROID_ID value from the device's secure settings.
	 */
	public static String getDeviceId(Context con) {
		return android.provider.Settings.Secure.getString(
				con.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * Returns true only when this app's own package has been granted the named permission.
	 */
	public static boolean checkPermissions(Context context, String permissions) {
		PackageManager localPackageManager = context.getPackageManager();
		return localPackageManager.checkPermission(permissions,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

	}

	/**
	 * The same check as checkPermissions, with the permission name fixed to READ_PHONE_STATE.
	 */
	public static boolean checkPhoneState(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.checkPermission("android.permission.READ_PHONE_STATE",
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Copies the stream's bytes unchanged into the file at path in 1 KB chunks and overwrites any
	 * existing file; nothing is decoded, so any byte stream works. It returns true only when the
	 * whole stream was copied; any exception returns false and can leave a partial file behind.
	 * Only the output stream is closed here, so the caller must close is.
	 */
	public static boolean saveBitmap(String path, InputStream is) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			logI("save bitmap sucess");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
		return false;
	}

	

	/**
	 * Each value in this group is kept in its own preferences file named the same as its key. The
	 * setters use commit, which writes synchronously, so the value is stored when they return.
	 * Missing values read as 0 or false.
	 */
	public static int getAboutShow(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"aboutShowing", Context.MODE_PRIVATE);
		return sp.getInt("aboutShowing", 0);
	}

	public static void setAboutShow(Context context, int b) {
		Editor mEditor = context.getSharedPreferences("aboutShowing",
				Context.MODE_PRIVATE).edit();
		mEditor.putInt("aboutShowing", b).commit();
	}

	public static boolean getBagShow(Context context) {
		SharedPreferences sp = context.getSharedPreferences("bagShowing",
				Context.MODE_PRIVATE);
		return sp.getBoolean("bagShowing", false);
	}

	/**
	 * b must be non-null because putBoolean takes a primitive and the Boolean is unboxed.
	 */
	public static void setBagShow(Context context, Boolean b) {
		Editor mEditor = context.getSharedPreferences("bagShowing",
				Context.MODE_PRIVATE).edit();
		mEditor.putBoolean("bagShowing", b).commit();
	}

	public static boolean getBookStoreBagShow(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"bookstorebagShowing", Context.MODE_PRIVATE);
		return sp.getBoolean("bookstorebagShowing", false);
	}

	public static void setBookStoreBagShow(Context context, Boolean b) {
		Editor mEditor = context.getSharedPreferences("bookstorebagShowing",
				Context.MODE_PRIVATE).edit();
		mEditor.putBoolean("bookstorebagShowing", b).commit();
	}

	public static boolean getBookDetailShow(Context context) {
		SharedPreferences sp = context.getSharedPreferences("bookDetail",
				Context.MODE_PRIVATE);
		return sp.getBoolean("bookDetail", false);
	}

	public static void setBookDetailShow(Context context, Boolean b) {
		Editor mEditor = context.getSharedPreferences("bookDetail",
				Context.MODE_PRIVATE).edit();
		mEditor.putBoolean("bookDetail", b).commit();
	}

	public static int getBookDetailID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("bookDetailID",
				Context.MODE_PRIVATE);
		return sp.getInt("bookDetailID", 0);
	}

	public static void setBookDetailID(Context context, int nID) {
		Editor mEditor = context.getSharedPreferences("bookDetailID",
				Context.MODE_PRIVATE).edit();
		mEditor.putInt("bookDetailID", nID).commit();
	}

	/**
	 * The first size tried is 99, since the size is decremented before each test, so 100 is never
	 * returned. breakText counts how many characters fit in the width, and the loop stops at the
	 * first size where all num fit: if 99 is too wide and 98 fits, the result is 98. Empty text
	 * fits at once and gives 99.
	 */
	public static int getFontSizeByWidth(String text, int pangxieTvWidht) {
		int num = text.length();
		int size;// 文字大小
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(size = 100);
		// shrink the text size until the whole string fits in the given width
		do {
			p.setTextSize(--size);
		} while (p.breakText(text, true, pangxieTvWidht, null) < num);
		return size;
	}

	private static final String FIRSH_GET = "FIRSH_GET";

	/**
	 * The flag defaults to true and is written as false on the first read, so this returns true
	 * once and false afterwards until the app's data is cleared.
	 */
	private static boolean isFirst(Context context) {
		boolean firstGet = context.getSharedPreferences(FIRSH_GET,
				Context.MODE_PRIVATE).getBoolean(FIRSH_GET, true);
		if (firstGet)
			context.getSharedPreferences(FIRSH_GET, Context.MODE_PRIVATE)
					.edit().putBoolean(FIRSH_GET, false).commit();
		return firstGet;
	}

	private static final String SPLASH = "SPLASH";

	/**
	 * Pairs with getSplash, and the stored value is read only once the first-run flag has been
	 * used up.
	 */
	public static void setSplash(Context context, boolean b) {
		context.getSharedPreferences(SPLASH, Context.MODE_PRIVATE).edit()
				.putBoolean(SPLASH, b).commit();

	}

	/**
	 * On the very first call this returns true whatever SPLASH holds, because isFirst spends the
	 * first-run flag here. A query made just to inspect the value also spends it.
	 */
	public static boolean getSplash(Context context) {
		if (!isFirst(context))
			return context.getSharedPreferences(SPLASH, Context.MODE_PRIVATE)
					.getBoolean(SPLASH, true);
		else
			return true;

	}

	private static final String LOADING_FIRSH_GET = "LOADING_FIRSH_GET";

	/**
	 * The same one-time pattern as isFirst, with its own flag, so the splash and loading checks
	 * use up their first runs separately.
	 */
	private static boolean isLoadingFirst(Context context) {
		boolean firstGet = context.getSharedPreferences(LOADING_FIRSH_GET,
				Context.MODE_PRIVATE).getBoolean(LOADING_FIRSH_GET, true);
		if (firstGet)
			context.getSharedPreferences(LOADING_FIRSH_GET,
					Context.MODE_PRIVATE).edit()
					.putBoolean(LOADING_FIRSH_GET, false).commit();
		return firstGet;
	}

	private static final String LOADING = "LOADING";

	public static void setLoading(Context context, boolean b) {
		context.getSharedPreferences(LOADING, Context.MODE_PRIVATE).edit()
				.putBoolean(LOADING, b).commit();

	}

	/**
	 * The first call returns false and uses up the loading first-run flag. Later calls return the
	 * stored LOADING value, which defaults to false.
	 */
	public static boolean getLoading(Context context) {
		if (!isLoadingFirst(context))
			return context.getSharedPreferences(LOADING, Context.MODE_PRIVATE)
					.getBoolean(LOADING, false);
		else
			return false;

	}

	/**
	 * 获取系统当前时间
	 * 
	 * @return
	 */
	public static Date getCurrentData() {
		return new Date();

	}

	/**
	 * 获取系统当前时间
	 * 
	 * @return String
	 */
	public static String getCurrentDataString() {
		// A new formatter is made on each call, using the device's default locale and time zone,
		// so no formatter state is shared between threads.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return sDateFormat.format(new Date());

	}

	public static boolean wifiAlive(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the CONNECTED state counts. A Wi-Fi link that is still connecting, or a device with
		// no Wi-Fi interface, reports false.
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * Loads the full list of installed packages and checks for an exact package-name match.
	 * checkApkExist gets its answer by looking up the single name instead.
	 */
	public static boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();

		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);

	}

	/**
	 * Fills in only the two pixel sizes: width is the longer screen side and height the shorter,
	 * whatever the orientation. As a side effect it also updates Config.WIDTH and Config.HEIGHT.
	 */
	public static DisplayMetrics getDisPlayMetrics(Activity mContext) {
		DisplayMetrics dm = new DisplayMetrics();
		dm.heightPixels = getAppHeight(mContext);
		dm.widthPixels = getAppWidth(mContext);
		return dm;
	}

	/**
	 * Returns whatever Config.WIDTH and Config.HEIGHT last held and does not query the display.
	 */
	public static DisplayMetrics getDisPlayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		dm.heightPixels = Config.HEIGHT;
		dm.widthPixels = Config.WIDTH;
		return dm;
	}

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Uses the same rounding in reverse: 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which becomes
	 * 3.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * fontScale is passed in by the caller rather than read from the resources, unlike dip2px and
	 * px2dip.
	 */
	public static int px2sp(float pxValue, float fontScale) {
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int sp2px(float spValue, float fontScale) {
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * @param context
	 *            上下文
	 * @return 获取当前渠道号
	 */
	public static String getChannelCode(Context context) {
		// Reads the channel value from the manifest meta-data and uses "00000000" when it is
		// missing or the lookup fails.
		String code = getMetaData(context, "UMENG_CHANNEL");
		if (code == null) {
			code = "00000000";
		}
		return code;
	}

	/**
	 * @param context
	 *            上下文
	 * @return 获取书籍ID
	 */
	public static String getBookID(Context context) {
		// Uses the same lookup and the same "00000000" fallback as getChannelCode, with the
		// BOOK_ID key.
		String code = getMetaData(context, "BOOK_ID");
		if (code == null) {
			code = "00000000";
		}
		return code;
	}

	/**
	 * toString turns any meta-data type into text, so an integer entry comes back as its decimal
	 * digits. Null is returned when the key is missing and also when any exception occurs,
	 * including an app with no meta-data bundle, where ai.metaData is null and the exception is
	 * swallowed.
	 */
	public static String getMetaData(Context context, String key) {
		String code = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object obj = ai.metaData.get(key);
			if (obj != null) {
				code = obj.toString();
			}
		} catch (Exception e) {

		}
		return code;
	}

	/**
	 * SID_KEY and MID each name both a preferences file and the key inside it, as read by getSid
	 * and getMid. The CURRENT_LOGIN_QQ file holds the login flag, the user name and the 200-point
	 * flag.
	 */
	public static final String SID_KEY = "SID_KEY";
	public static final String LOGIN_USID = "LOGIN_USID";
	public static final String MID = "MID";
	public static final String APPLE_NUM = "APPLE_NUM";
	public static final String CURRENT_IDENTIFY_USID = "CURRENT_IDENTIFY_USID";
	public static final String CURRENT_LOGIN_QQ = "CURRENT_LOGIN_QQ";

	/**
	 * These codes run from 0 to 9 but are not in tab order: TAB_5 is 8, which comes after
	 * EXIT_LOGIN and REFRESH.
	 */
	public static final int BACK_MAINACTIVITY = 0;
	public static final int CLICK_BAG = 1;
	public static final int TAB_1 = 2;
	public static final int TAB_2 = 3;
	public static final int TAB_3 = 4;
	public static final int TAB_4 = 5;
	public static final int EXIT_LOGIN = 6;
	public static final int REFRESH = 7;
	public static final int TAB_5 = 8;
	public static final int OPEN_VIP = 9;

	/**
	 * 判断用户是否登录
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		// Login state is stored as the string "1", so any other string, or no value at all, means
		// logged out.
		return context.getSharedPreferences(CURRENT_LOGIN_QQ,
				Context.MODE_PRIVATE).getString("LOGIN_ISLOGIN", "0")
				.equals("1");
	}

	/**
	 * 判断是否获得200积分
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isGet200(Context context) {
		// A boolean flag kept in the same file as the login state, defaulting to false.
		return context.getSharedPreferences(CURRENT_LOGIN_QQ,
				Context.MODE_PRIVATE).getBoolean("SAMSUNG200", false);
	}

	/**
	 * 当前应用跳转到Samsung应用商店
	 * 
	 * @param context
	 * @param samsungURL
	 */
	public static void samsungAppDetail(Context context, String samsungURL) {
		// samsungURL must be non-null, and an empty value does nothing. If the store package is
		// installed, a store-scheme URI is opened with new-task and clear-top flags; otherwise the
		// web detail page is opened with ACTION_VIEW. The id is appended to either prefix
		// unchanged.
		Intent samsungapps;
		String app_uri;
		String string_of_uri1 = "samsungapps://ProductDetail/";
		String string_of_uri2 = "http://www.samsungapps.com/appquery/appDetail.as?appId=";
		if (!samsungURL.equals("")) {
			/* 已安装samsungapps商店 */
			if (isAvilible(context, "com.sec.android.app.samsungapps")) {
				app_uri = string_of_uri1 + samsungURL;
				samsungapps = new Intent();
				samsungapps.setData(Uri.parse(app_uri));
				samsungapps
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			/* 没安装samsungapps商店 */
			else {
				app_uri = string_of_uri2 + samsungURL;
				samsungapps = new Intent(Intent.ACTION_VIEW,
						Uri.parse(app_uri));
			}

			context.startActivity(samsungapps);
		}
	}

	/**
	 * asset 路径下的读取方法
	 * 
	 * @param context
	 * @param filename
	 *            assetsw文件夹下文件名
	 * @return
	 */
	public static Drawable getAccessFile(Context context, String filename) {
		// If the asset cannot be opened the exception is printed and is stays null. The stream is
		// closed here once decoding is finished.
		AssetManager asm = context.getAssets();
		InputStream is = null;
		try {
			is = asm.open(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Drawable da = Drawable.createFromStream(is, null);
		BitmapFactory.decodeStream(is);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return da;
	}

	/**
	 * 流量开关是否打开
	 * 
	 * @param context
	 * @return
	 */
	public static boolean gprsIsOpenMethod(Context context) {
		// Calls ConnectivityManager's getMobileDataEnabled through reflection, with null argument
		// arrays meaning a no-argument call. If that method cannot be found or invoked, the
		// exception is printed and false is returned.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class<?> cmClass = connectivityManager.getClass();
		Class<?>[] argClasses = null;
		Object[] argObject = null;
		Boolean isOpen = false;
		try {
			@SuppressWarnings("unchecked")
			Method method = cmClass.getMethod("getMobileDataEnabled",
					argClasses);
			isOpen = (Boolean) method.invoke(connectivityManager, argObject);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpen;

	}

	/**
	 * Hands the file to the package installer as a file URI, so apppath should point to an
	 * existing APK; isDownApk checks only that something exists at that path.
	 */
	public static void installApk(Context context, String apppath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apppath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	/**
	 * True when any file or directory exists at apppath; the file's contents are not checked.
	 */
	public static boolean isDownApk(Context context, String apppath) {
		File file = new File(apppath);
		return file.exists();
	}

	/**
	 * 检查是否存在指定包名程序
	 * 
	 * @param packageName
	 *            apk包名
	 * @return
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		// A null or empty name returns false at once. GET_UNINSTALLED_PACKAGES also finds packages
		// that were uninstalled but whose data was kept.
		boolean exists = false;
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			exists = true;
		} catch (NameNotFoundException e) {
		}
		return exists;
	}

	/**
	 * Does nothing unless the package is installed and has a launcher activity. Only the first
	 * launcher activity found is started.
	 */
	public static void openApp(Context con, String packageName) {
		PackageInfo pi = null;

		try {
			pi = con.getPackageManager().getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		PackageManager pManager = con.getPackageManager();
		List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent,
				0);

		// When several launcher activities match, the order returned by queryIntentActivities
		// decides which one is used.
		ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();

		if (ri != null) {

			String className = ri.activityInfo.name;
			// 获取相应名称的 className

			Intent intent2 = new Intent(Intent.ACTION_MAIN);
			intent2.addCategory(Intent.CATEGORY_LAUNCHER);
			// The component is built from the given package name and the resolved class, so the
			// intent targets that activity explicitly.
			ComponentName cn = new ComponentName(packageName, className);
			intent2.setComponent(cn);
			con.startActivity(intent2);
		}

	}

	/**
	 * 设置对话框
	 * 
	 * @param strTitle
	 *            标题
	 * @param strText
	 *            信息内容
	 * @param icon
	 *            图标Id
	 */
	public static void showDialog(Context context, String strTitle,
			String strText, int icon) {
		// The context must be able to show a window, such as an Activity on the UI thread. The OK
		// button has a null listener, so it only closes the dialog.
		AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
		tDialog.setIcon(icon);
		tDialog.setTitle(strTitle);
		tDialog.setMessage(strText);

		tDialog.setPositiveButton(android.R.string.ok, null);

		tDialog.show();
	}

	/**
	 * 保存字符串到SharedPreferences
	 * 
	 * @param context
	 *            上下文
	 * @param shareKey
	 *            key
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void saveSharedPreferences(Context context, String shareKey,
			String key, String value) {

		// shareKey names the preferences file, and commit writes synchronously before returning.
		Editor mEditor = context.getSharedPreferences(shareKey,
				Context.MODE_PRIVATE).edit();
		mEditor.putString(key, value).commit();

	}

	/**
	 * 保存集合到SharedPreferences
	 * 
	 * @param context
	 *            上下文
	 * @param shareKey
	 *            key
	 * @param key
	 *            键
	 * @param valuse
	 *            值
	 */
	@SuppressLint("NewApi")
	public static void saveSharedPreferences(Context context, String shareKey,
			String key, Set<String> valuse) {
		// putStringSet needs API 11 or later, which is why the lint check is suppressed here.
		Editor mEditor = context.getSharedPreferences(shareKey,
				Context.MODE_PRIVATE).edit();
		mEditor.putStringSet(key, valuse).commit();
	}

	/**
	 * 获取字符串通过SharedPreferences
	 * 
	 * @param context
	 *            上下文
	 * @param shareKey
	 *            key
	 * @param key
	 *            键
	 * @return 键所对应的值。 若不存在或者已被删除，则返回"-1"
	 */
	public static String getSharedPreferences(Context context, String shareKey,
			String key) {
		// Returns "-1" when the key is absent, so callers must compare against "-1" rather than
		// null.
		return context.getSharedPreferences(shareKey, Context.MODE_PRIVATE)
				.getString(key, "-1");
	}

	/**
	 * 获取Set通过SharedPreferences
	 * 
	 * @param context
	 *            上下文
	 * @param shareKey
	 *            key
	 * @param key
	 *            键
	 * @return 键所对应的值。 若不存在或者已被删除，则返回空集合
	 */
	@SuppressLint("NewApi")
	public static Set<String> getSharedSet(Context context, String shareKey,
			String key) {
		// A new empty HashSet is made as the default on each call, so a missing key never returns
		// null.
		return context.getSharedPreferences(shareKey, Context.MODE_PRIVATE)
				.getStringSet(key, new HashSet<String>());
	}

	public static boolean deleteSharedPreferences(Context context,
			String shareKey) {
		// Removes every key in the named file and returns whether the commit succeeded. The cached
		// sid and mid are not reset, so clearing the SID_KEY file does not change what getSid
		// returns.
		return context.getSharedPreferences(shareKey, Context.MODE_PRIVATE)
				.edit().clear().commit();
	}

	/**
	 * Stores and returns the longer side: a 720x1280 display gives 1280 in both portrait and
	 * landscape.
	 */
	public static int getAppWidth(Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Config.WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
		return Config.WIDTH;
	}

	/**
	 * Stores and returns the shorter side, so the same 720x1280 display gives 720.
	 */
	public static int getAppHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Config.HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);
		return Config.HEIGHT;
	}

	private static final String shortCut = "shortCut";

	/**
	 * Caches the stored value the same way getSid does: it is read again only while it is still
	 * null.
	 */
	public static String getMid(Context con) {
		if (mid == null) {
			mid = con.getSharedPreferences(MID, Context.MODE_PRIVATE)
					.getString(MID, null);
		}
		return mid;
	}

}
