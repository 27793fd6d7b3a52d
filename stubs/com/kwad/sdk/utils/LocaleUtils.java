package com.kwad.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwad.sdk.KsAdSDKImpl;

import java.util.Locale;

/**
 * Stand-in for the KS ad SDK's stored-state helper (not in the tree, not served): the SDK's small records (splash
 * show counts and records, the config JSON, the init count) in SharedPreferences, and the locale.
 */
public final class LocaleUtils {
  private static final String FILE = "ksadsdk_state";
  private static final String SPLASH_SHOW_COUNTER = "splash_show_counter";
  private static final String SPLASH_FILE_RECORD = "splash_file_record";
  private static final String SPLASH_CACHE_RECORD = "splash_cache_record";
  private static final String CONFIG_JSON = "config_json";
  private static final String INIT_COUNT = "init_count";

  private LocaleUtils() {
  }

  private static SharedPreferences preferences(Context context) {
    return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
  }

  private static String get(Context context, String key) {
    return context == null ? null : preferences(context).getString(key, null);
  }

  private static void put(Context context, String key, String value) {
    if (context != null) {
      preferences(context).edit().putString(key, value).apply();
    }
  }

  public static String getSplashShowCounter() {
    return get(KsAdSDKImpl.get().getContext(), SPLASH_SHOW_COUNTER);
  }

  public static void putSplashShowCounter(Context context, String value) {
    put(context, SPLASH_SHOW_COUNTER, value);
  }

  public static String getSplashFileRecord(Context context) {
    return get(context, SPLASH_FILE_RECORD);
  }

  public static void putSplashFileRecord(Context context, String value) {
    put(context, SPLASH_FILE_RECORD, value);
  }

  public static String getSplashCacheRecord(Context context) {
    return get(context, SPLASH_CACHE_RECORD);
  }

  public static void putSplashCacheRecord(Context context, String value) {
    put(context, SPLASH_CACHE_RECORD, value);
  }

  public static void saveConfigJson(Context context, String json) {
    put(context, CONFIG_JSON, json);
  }

  public static int getInitCount(Context context) {
    return context == null ? 0 : preferences(context).getInt(INIT_COUNT, 0);
  }

  public static void setInitCount(Context context, int count) {
    if (context != null) {
      preferences(context).edit().putInt(INIT_COUNT, count).apply();
    }
  }

  public static String getLocale() {
    return Locale.getDefault().toString();
  }

  public static String getLocaleInfo() {
    return Locale.getDefault().toLanguageTag();
  }
}
