/*
 * Static helpers for server JSON replies. A reflective mapper fills any class's instance fields
 * from keys with the same names. Small readers check whether "code" equals "0" and then pull out
 * the session id or the update details. Every reader parses the raw string itself and lets
 * JSONException escape when the text or a required key is missing.
 */
package kids.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtility {
	/**
	 * A reply counts as successful only when its "code" value equals this string exactly.
	 */
	public static final String CODE_SUCCESS = "0";
	public static final String CODE = "code";

	public static final String NEWS_LIST_BID = "bid";

	public static final String NEWS_LIST = "newslist";
	public static final String FIELD_CATEGORY_LIST = "categorylist";
	public static final String FIELD_BOOK_LIST = "booklist";
	public static final String FIELD_BOOK = "book";
	public static final String IMAGES_LIST = "vipProduts";

	public static final String UPDATE_MESSAGE = "message";
	public static final String UPDATE_INTRO = "update_intro";
	public static final String UPDATE_CODE = "update_code";
	public static final String UPDATE_URL = "update_url";
	public static final String UPDATE_VERSION = "update_version";
	// 更新逻辑
	public static final String UPDATE_MUST = "1";
	public static final String UPDATE_successt = "2";

	/**
	 * 通过反射创建对象，并用 JSON 中同名字段给其属性赋值（静态字段除外）
	 */
	public static Object setdata(Class<?> mClass, JSONObject jo)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {

		// The class is built with newInstance, so it needs an accessible no-argument constructor,
		// or InstantiationException or IllegalAccessException is thrown.
		Class<?> clazz = Class.forName(mClass.getName());

		Object obj = clazz.newInstance();
		// Only fields declared on this class are filled. Inherited fields, and fields of types not
		// handled below, keep their constructor defaults.
		Field[] fields = clazz.getDeclaredFields();
		int len = fields.length;
		for (int i = 0; i < len; i++) {
			Field field = fields[i];
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			field.setAccessible(true);
			Class<?> type = field.getType();
			String typeName = type.getName();
			String name = field.getName();
			if (typeName != null && typeName.equals("int")) {
				// A missing or unparseable key is only logged and the field becomes 0, so one bad
				// key never fails the whole object. Long, boolean and floating fields fall back
				// the same way.
				int intValue = 0;
				try {
					intValue = jo.getInt(name);
				} catch (JSONException e) {
					Utility.JsonlogI("cant parse " + typeName + " field name = "
							+ name);
				}
				field.setInt(obj, intValue);
			} else if (typeName != null && typeName.equals("long")) {
				long longValue = 0;
				try {
					longValue = jo.getLong(name);
				} catch (JSONException e) {
					Utility.JsonlogI("cant parse " + typeName + " field name = "
							+ name);
				}
				field.setLong(obj, longValue);
			} else if (typeName != null && typeName.equals("boolean")) {
				boolean boolValue = false;
				try {
					boolValue = jo.getBoolean(name);
				} catch (JSONException e) {
					Utility.JsonlogI("cant parse " + typeName + " field name = "
							+ name);
				}
				field.setBoolean(obj, boolValue);
			} else if (typeName != null
					&& (typeName.equals("float") || typeName.equals("double"))) {
				double doubleValue = 0;
				try {
					doubleValue = jo.getDouble(name);
				} catch (JSONException e) {
					Utility.JsonlogI("cant parse " + typeName + " field name = "
							+ name);
				}
				// Both float and double are read as double, and a float field gets the narrowed
				// value.
				if (typeName.equals("float"))
					field.setFloat(obj, (float) doubleValue);
				else
					field.setDouble(obj, doubleValue);
			} else if (typeName != null && typeName.equals("java.lang.String")) {
				Object o = null;
				try {
					o = jo.get(name);
				} catch (JSONException e) {
					Utility.JsonlogI("cant parse " + typeName + " field name = "
							+ name);
				}
				// 数字按文本保存；JSON 的 null 或缺少该字段时为 null
				field.set(obj, JSONObject.NULL.equals(o) ? null : o.toString());
			}

		}
		return obj;
	}

	/**
	 * 检查升级
	 */
	public static Message chekckUpdate(String jsinfo) throws JSONException {
		// The Bundle is filled only when code is "0" and stays empty otherwise, so callers can
		// tell the cases apart by probing a key. If any of the five keys is missing on success,
		// JSONException is thrown and no Message is returned.
		Message msg = new Message();
		JSONObject jso = new JSONObject(jsinfo);
		String code = jso.getString(CODE);
		if (code != null && code.equals(CODE_SUCCESS)) {
			Bundle data = msg.getData();

			data.putString(UPDATE_MESSAGE,
					jso.getString(AppUpdataInfo.message()));
			data.putString(UPDATE_INTRO,
					jso.getString(AppUpdataInfo.update_intro()));
			data.putString(UPDATE_CODE,
					jso.getString(AppUpdataInfo.update_code()));
			data.putString(UPDATE_URL,
					jso.getString(AppUpdataInfo.update_url()));
			data.putString(UPDATE_VERSION,
					jso.getString(AppUpdataInfo.update_version()));

		}
		return msg;
	}

	public static void chekckInfo(Context mContext, String jsinfo)
			throws JSONException {
		JSONObject jso = new JSONObject(jsinfo);
		// The value is unused, but a reply without "code" throws here, before any preferences are
		// opened.
		jso.getString("code");

		SharedPreferences.Editor editor = null;
		// With a null Context no editor exists and nothing is committed.
		if (mContext != null)
			editor = mContext.getSharedPreferences(NEWS_LIST, Context.MODE_PRIVATE).edit();

		try {
			// A missing or non-array "newslist" is caught and printed, so the editor below is
			// still committed.
			JSONArray item = (JSONArray) jso.get("newslist");
		} catch (Exception e) {

			e.printStackTrace();
		}

		if (editor != null)
			editor.commit();

	}

	public static String getSid(String jsinfo) throws JSONException {
		JSONObject jso = new JSONObject(jsinfo);
		String code = jso.getString("code");
		// For example, {"code":"0","sid":"x"} returns "x", while {"code":"1"} returns null without
		// reading sid.
		if (code != null && code.equals(CODE_SUCCESS)) {
			return jso.getString("sid");
		} else
			return null;

	}

	public static boolean testSuccess(String jsinfo) throws JSONException {
		JSONObject jso = new JSONObject(jsinfo);
		String code = jso.getString(CODE);
		return code != null && code.equals(CODE_SUCCESS);
	}

}
