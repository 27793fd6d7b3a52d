/*
 * Reads and writes push settings in one private SharedPreferences file named by prefsName.
 * putPreference and getPreference pick the typed accessor from the runtime type of the value or
 * default passed in. handleIntentExtras first drops a stored service class that resolves to
 * PushService or one of its subclasses, then compares four optional intent extras with the stored
 * values and writes any that differ. Two of those extras accept PushConstants.CLEAR_VALUE to empty
 * the stored value. isServiceClassValid reports whether the stored service class name is non-empty
 * and loadable.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.igexin.common.util.PreferenceUtils;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConstants;
import com.igexin.sdk.PushService;

/**
 * 推送相关的持久化数据工具类
 */
public final class PushPrefs {

	public static final String serviceClassKey = StringDecoder.decodeString("");

	public static final String alternateServiceKey = StringDecoder.decodeString("");

	public static final String appIdKey = StringDecoder.decodeString("");

	public static final String deviceIdKey = StringDecoder.decodeString("");

	public static final String tokenKey = StringDecoder.decodeString("");

	public static final String sdkVersionKey = StringDecoder.decodeString("");

	public static final String pushVersionKey = StringDecoder.decodeString("");

	public static final String cachedCid = StringDecoder.decodeString("");

	public static final String prefsName = StringDecoder.decodeString("");

	/**
	 * 将值存入 SharedPreferences 中
	 *
	 * @param context 上下文对象
	 * @param key     key
	 * @param value   value
	 */
	public static void putPreference(Context context, String key, Object value) {
		// The application context is used so every caller shares one preferences instance
		// regardless of which context it passes.
		final SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Values of any other type, including null, are skipped, and the apply below then commits
		// an empty edit.
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		}
		// apply writes to disk in the background; the in-memory value is visible to getPreference
		// right away.
		editor.apply();
	}

	/**
	 * 从 SharedPreferences 中取值
	 *
	 * @param context      上下文对象
	 * @param key          key
	 * @param defaultValue 获取失败时返回的默认值
	 * @return Object
	 */
	public static Object getPreference(Context context, String key, Object defaultValue) {
		final SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// The default's type selects the getter, so a stored value of a different type makes
		// SharedPreferences throw ClassCastException; a null or unsupported default is returned
		// unchanged.
		if (defaultValue instanceof String) {
			return preferences.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return preferences.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return preferences.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return preferences.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return preferences.getLong(key, (Long) defaultValue);
		}
		return defaultValue;
	}

	/**
	 * 判断从外部获取的 Class Name 是否有效
	 *
	 * @param context 上下文对象
	 * @return true or false
	 */
	public static boolean isServiceClassValid(Context context) {
		try {
			// Valid means non-empty and loadable by Class.forName; a class that fails to load is
			// logged and reported as false.
			final String value = (String) getPreference(context, serviceClassKey, "");
			if (TextUtils.isEmpty(value)) {
				return false;
			}
			Class.forName(value);
			return true;
		} catch (Exception e) {
			LogFacade.debug(LogTags.LOG_TAG);
			LogFacade.debug(LogTags.LOG_TAG);
			LogFacade.writeFile(LogMessages.appendThrowable(e, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
			return false;
		}
	}

	/**
	 * 处理intent，将相关参数持久化
	 *
	 * @param context 上下文对象
	 * @param intent  参数
	 */
	public static void handleIntentExtras(Context context, Intent intent) {
		try {
			String cacheServiceClass = (String) getPreference(context, serviceClassKey, "");
			if (!TextUtils.isEmpty(cacheServiceClass)) {
				try {
					Class<?> clazz = Class.forName(cacheServiceClass);
					// A stored class that is PushService itself or a subclass up to five levels
					// deep is cleared, and the local copy is reset so the comparison below treats
					// the stored value as empty.
					if (ReflectUtils.isSubclassOf(clazz, PushService.class, ReflectUtils.MAX_SUPERCLASS_DEPTH)) {
						cacheServiceClass = "";
						putPreference(context, serviceClassKey, "");
					}
				} catch (Throwable e) {
					LogFacade.debug(LogTags.LOG_TAG);
					LogFacade.debug(LogTags.LOG_TAG);
					LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(e.toString()).toString(), new Object[0]);
				}
			}

			//检测设置 serviceClassKey
			if (intent.hasExtra(serviceClassKey)) {
				final String targetServiceClass = PreferenceUtils.resolve(intent.getStringExtra(serviceClassKey), "");
				if (!cacheServiceClass.equals(targetServiceClass)) {
					// The clear marker empties the stored value, and only when one is stored,
					// while any other differing value overwrites it.
					if (PushConstants.CLEAR_VALUE.equals(targetServiceClass)) {
						if (!TextUtils.isEmpty(cacheServiceClass)) {
							putPreference(context, serviceClassKey, "");
						}
					} else {
						LogFacade.debug(LogTags.LOG_TAG);
						putPreference(context, serviceClassKey, targetServiceClass);
					}
				}
			}

			//检测设置 alternateServiceKey
			if (intent.hasExtra(alternateServiceKey)) {
				final String targetService = PreferenceUtils.resolve(intent.getStringExtra(alternateServiceKey), "");
				final String cacheService = (String) getPreference(context, alternateServiceKey, "");
				if (!cacheService.equals(targetService)) {
					if (PushConstants.CLEAR_VALUE.equals(targetService)) {
						if (!TextUtils.isEmpty(cacheService)) {
							putPreference(context, alternateServiceKey, "");
						}
					} else {
						LogFacade.debug(LogTags.LOG_TAG);
						putPreference(context, alternateServiceKey, targetService);
					}
				}
			}

			//检测设置 appIdKey
			if (intent.hasExtra(appIdKey)) {
				// App id and device id have no clear marker; any differing value, including an
				// empty one, is stored as given.
				final String cacheAppId = (String) getPreference(context, appIdKey, ""); //缓存的 AppId
				final String newAppId = PreferenceUtils.resolve(intent.getStringExtra(appIdKey), "");
				if (!cacheAppId.equals(newAppId)) {
					LogFacade.debug(LogTags.LOG_TAG);
					putPreference(context, appIdKey, newAppId);
				}
			}

			//检测 deviceIdKey
			if (intent.hasExtra(deviceIdKey)) {
				// SimInfoHelper.init runs before the stored device id is read for comparison.
				LogTags.SimInfoHelper.init();
				final String cacheDeviceId = LogTags.getDeviceId(context);
				final String newDeviceId = PreferenceUtils.resolve(intent.getStringExtra(deviceIdKey), "");
				if (!cacheDeviceId.equals(newDeviceId)) {
					LogFacade.debug(LogTags.LOG_TAG);
					putPreference(context, deviceIdKey, newDeviceId);
				}
			}

		} catch (Throwable e) {
		}
	}
}
