/*
 * Stores the app's settings in one private SharedPreferences file named config. Settings are keyed
 * by the text of a string resource, allowed apps by their bare package name and the open use
 * record by a fixed key, all in that one file. Writes use apply(), so a read right after in the
 * same process already sees the new value.
 */
package com.fenvozo.childrenmodel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置存储：键是 R.string.sp_* 的字符串，允许的应用以包名为键
 */
public final class PrefUtil {

	/**
	 * Every call looks the file up by name, so a value written through one context of the app is
	 * read back through any other.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getString(int resId, String defValue, Context context) {
		return getPrefs(context).getString(context.getString(resId), defValue);
	}

	public static void putString(int resId, String value, Context context) {
		getPrefs(context).edit().putString(context.getString(resId), value).apply();
	}

	public static boolean getBoolean(int resId, boolean defValue, Context context) {
		return getPrefs(context).getBoolean(context.getString(resId), defValue);
	}

	public static void putBoolean(int resId, boolean value, Context context) {
		getPrefs(context).edit().putBoolean(context.getString(resId), value).apply();
	}

	/*
	 * 家长允许的应用
	 */
	public static boolean isAppAllowed(String packageName, Context context) {
		// A package with no entry reads as not allowed.
		return getPrefs(context).getBoolean(packageName, false);
	}

	public static void setAppAllowed(String packageName, boolean allowed, Context context) {
		getPrefs(context).edit().putBoolean(packageName, allowed).apply();
	}

	/*
	 * 未结束的使用记录 id，没有时为 -1
	 */
	public static long getUseSituationId(Context context) {
		return getPrefs(context).getLong("use_situation_id", -1);
	}

	public static void saveUseSituationId(long id, Context context) {
		getPrefs(context).edit().putLong("use_situation_id", id).apply();
	}
}
