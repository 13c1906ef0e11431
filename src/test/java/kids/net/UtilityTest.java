/*
 * Exercises Utility and JsonUtility directly in the Robolectric application: SDK names, manifest
 * metadata, stored flags, JSON parsing, reflective field filling, file copying and device checks.
 * Each test reads only state it writes itself, through preferences or the shadow package manager.
 */
package kids.net;

import static kids.AppHost.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	private final Application context = RuntimeEnvironment.getApplication();

	/**
	 * Target class for setdata, with one float and one String field, both package-private.
	 */
	public static class Scaled {
		float scale;
		String name;
	}

	@Test
	public void sdkNamesManifestValuesAndStoredFlags() {
		// 17 maps to 4.2.2, 21 to an empty name and 23 to itself, as the spacing around the bars
		// shows.
		assertEquals("4.2.2 | | 23", Utility.getSDKName(17) + " |" + Utility.getSDKName(21) + " | "
				+ Utility.getSDKName(23));
		// Book id and channel come from manifest metadata; a missing key gives null.
		assertEquals("12 elderel null", Utility.getBookID(context) + " " + Utility.getChannelCode(context) + " "
				+ Utility.getMetaData(context, "NONE"));

		assertFalse(Utility.isLogin(context));
		prefs(Utility.CURRENT_LOGIN_QQ).edit().putString("LOGIN_ISLOGIN", "1").commit();
		assertTrue(Utility.isLogin(context));
		// A key that was never stored reads as the string -1.
		assertEquals("-1", Utility.getSharedPreferences(context, "none", "none"));

		Utility.setSplash(context, false);
		// After setSplash(false), the next getSplash still returns true and only the one after
		// returns false.
		assertTrue(Utility.getSplash(context));
		assertFalse(Utility.getSplash(context));
	}

	@Test
	public void jsonAnswersAreReadOnlyWithASuccessCode() throws Exception {
		// Code 206 does not count as success, so the sid is not read.
		assertNull(JsonUtility.getSid("{\"code\":\"206\",\"sid\":\"x\"}"));
		assertFalse(JsonUtility.testSuccess("{\"code\":\"1\"}"));
		Message failed = JsonUtility.chekckUpdate("{\"code\":\"1\",\"update_code\":\"1\"}");
		// A failed code gives a Message with an empty data bundle, not null.
		assertTrue(failed.getData().isEmpty());
	}

	@Test
	public void setdataFillsFloatAndStringFieldsFromAnyJsonValueAndSkipsStatics() throws Exception {
		Scaled scaled = (Scaled) JsonUtility.setdata(Scaled.class, new JSONObject("{\"scale\":1.5,\"name\":7}"));
		// The JSON number 7 fills the String field as "7".
		assertEquals("1.5 7", scaled.scale + " " + scaled.name);
		AppUpdataInfo info = (AppUpdataInfo) JsonUtility.setdata(AppUpdataInfo.class,
				new JSONObject("{\"update_code\":1,\"message\":null}"));
		// A JSON null leaves message null, and a missing key leaves update_url null.
		assertEquals("1 null null", info.getUpdate_code() + " " + info.getMessage() + " " + info.getUpdate_url());
	}

	@Test
	public void saveBitmapReportsWhetherTheCopyWorked() throws Exception {
		File file = File.createTempFile("page", ".png");
		file.deleteOnExit();
		assertTrue(Utility.saveBitmap(file.getPath(), new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
		assertEquals(3, Files.readAllBytes(file.toPath()).length);
		// A path under a regular file can't be opened, so saveBitmap returns false instead of
		// throwing.
		assertFalse(Utility.saveBitmap(file.getPath() + "/none", new ByteArrayInputStream(new byte[] { 1 })));
	}

	@Test
	public void deviceHelpersCopeWithMissingAppsAndWifi() {
		Utility.openApp(context, "com.example.missing");
		PackageInfo noLauncher = new PackageInfo();
		noLauncher.packageName = "com.example.service";
		shadowOf(context.getPackageManager()).installPackage(noLauncher);
		Utility.openApp(context, "com.example.service");
		// Neither a missing package nor one without a launcher activity starts anything or throws.
		assertNull(shadowOf(context).getNextStartedActivity());

		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		// With no WiFi network info, wifiAlive returns false.
		assertFalse(Utility.wifiAlive(context));
	}
}
