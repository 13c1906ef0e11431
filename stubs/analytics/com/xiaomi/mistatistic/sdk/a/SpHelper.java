/*
 * Stand-in for the Xiaomi statistics SDK's preference helper: one preferences file.
 */
package com.xiaomi.mistatistic.sdk.a;

import android.content.Context;

public class SpHelper {
	private static final String NAME = "mistat";

	public static long getLong(Context context, String key, long defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
