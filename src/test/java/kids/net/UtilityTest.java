package kids.net;

import static kids.AppHost.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void sdkNamesManifestValuesAndStoredFlags() {
		assertEquals("4.2.2 | | 23", Utility.getSDKName(17) + " |" + Utility.getSDKName(21) + " | "
				+ Utility.getSDKName(23));
		assertEquals("12 elderel null", Utility.getBookID(context) + " " + Utility.getChannelCode(context) + " "
				+ Utility.getMetaData(context, "NONE"));

		assertFalse(Utility.isLogin(context));
		prefs(Utility.CURRENT_LOGIN_QQ).edit().putString("LOGIN_ISLOGIN", "1").commit();
		assertTrue(Utility.isLogin(context));
		assertEquals("-1", Utility.getSharedPreferences(context, "none", "none"));

		Utility.setSplash(context, false);
		assertTrue(Utility.getSplash(context));
		assertFalse(Utility.getSplash(context));
	}

	@Test
	public void jsonAnswersAreReadOnlyWithASuccessCode() throws Exception {
		assertNull(JsonUtility.getSid("{\"code\":\"206\",\"sid\":\"x\"}"));
		assertFalse(JsonUtility.testSuccess("{\"code\":\"1\"}"));
		Message failed = JsonUtility.chekckUpdate("{\"code\":\"1\",\"update_code\":\"1\"}");
		assertTrue(failed.getData().isEmpty());
	}
}
