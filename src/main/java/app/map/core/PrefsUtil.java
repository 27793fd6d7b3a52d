/*
 * Wraps SharedPreferences reads and writes so that failures are reported and the caller gets its
 * default, or null, instead of an exception. It also derives a byte key from app info. Getters
 * open the named file in private mode (0) on each call. The put methods only stage values on an
 * editor, and applyEditor commits them asynchronously with apply. getKeySource caches the bytes of
 * the app info string, and getCachedKey caches the first half of those bytes.
 */
package app.map.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.text.StringDecoder;

import java.util.Arrays;

public final class PrefsUtil {

	/**
	 * 加密keySource
	 */
	public static byte[] cachedSource;

	/**
	 * 加密key
	 */
	public static byte[] cachedKey;

	// -------------------- base --------------------

	/**
	 * 获取配置编辑器
	 */
	public static SharedPreferences.Editor getPrefsEditor(Context context, String name) {
		try {
			// A null context or an empty name yields a null editor. The put methods then throw
			// inside their try blocks and report the failure.
			if (context != null && !TextUtils.isEmpty(name)) {
				return context.getSharedPreferences(name, 0).edit();
			}
		} catch (Throwable th) {
			CrashReporter.report(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
		return null;
	}

	/**
	 * 获取配置int
	 */
	public static int getPrefInt(Context context, String name, String key, int defValue) {
		try {
			// 取出spref文件对象
			SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
			// 获取key对应的值,不存在为默认值(默认)
			int value = sharedPreferences.getInt(key, defValue);
			return value;
		} catch (Throwable th) {
			ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}

		return defValue;
	}

	/**
	 * 获取配置字符串
	 */
	public static String getPrefString(Context context, String name, String key, String defValue) {
		// Only the string getter returns null for a null context. The int and boolean getters
		// throw inside their try blocks and fall back to defValue.
		if (context == null) {
			return null;
		}
		try {
			// 取出spref文件对象
			SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
			// 获取key对应的值,不存在为默认值(默认)
			String value = sharedPreferences.getString(key, defValue);
			return value;
		} catch (Throwable th) {
			ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}

		return defValue;
	}

	/**
	 * 放入配置
	 */
	public static void putPrefInt(SharedPreferences.Editor editor, String key, int value) {
		try {
			// Values staged here are not written until applyEditor is called on the same editor.
			editor.putInt(key, value);
		} catch (Throwable throwable) {
			ErrorReporter.reportThrowable(throwable, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
	}

	/**
	 * 放入配置
	 */
	public static void putPrefBoolean(SharedPreferences.Editor editor, String key, boolean value) {
		try {
			editor.putBoolean(key, value);
		} catch (Throwable throwable) {
			ErrorReporter.reportThrowable(throwable, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
	}

	/**
	 * 提交配置
	 */
	public static void applyEditor(SharedPreferences.Editor editor) {
		if (editor == null) {
			return;
		}
		try {
			// apply returns immediately and writes in the background, so write failures are not
			// seen here.
			editor.apply();
		} catch (Throwable th) {
			CrashReporter.report(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
	}

	/**
	 * 获取配置boolean
	 */
	public static boolean getPrefBoolean(Context context, String name, String key, boolean defValue) {
		try {
			// 取出spref文件对象
			SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
			// 获取key对应的值,不存在为默认值(默认)
			boolean value = sharedPreferences.getBoolean(key, defValue);
			return value;
		} catch (Throwable th) {
			ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}

		return defValue;
	}

	// -------------------- key --------------------

	/**
	 * 从缓存中获取key
	 */
	public static byte[] getCachedKey(Context context) {
		if (cachedKey == null || cachedKey.length <= 0) {
			// A 32-byte source yields a 16-byte key, and an odd length rounds down. An empty
			// source gives an empty key, which is not treated as cached and is recomputed on the
			// next call.
			cachedKey = Arrays.copyOfRange(getKeySource(context), 0, getKeySource(context).length / 2);
		}
		return cachedKey;
	}

	/**
	 * 获取key源数据
	 */
	public static byte[] getKeySource(Context context) {
		if (context == null) {
			// A null context returns a new empty array and leaves the cache untouched.
			return new byte[0];
		} else {
			if (cachedSource == null || cachedSource.length <= 0) {
				// getBytes uses the platform default charset. The result is computed once and
				// reused until it turns out empty.
				cachedSource = AppInfoUtil.getAppInfo(context).getBytes();
			}
			return cachedSource;
		}
	}
}
