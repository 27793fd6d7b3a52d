/*
 * Static device readings taken straight from Build, Locale, Runtime, SystemClock, StatFs on the
 * data folder and Android system services; a null context yields 0 for screen size and memory.
 */
package com.kwad.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.util.Locale;

/** Stand-in for the KS ad SDK's hardware readings (not in the tree, not served): read from the Android APIs. */
public final class HardwareUtils {
  private HardwareUtils() {
  }

  public static int getCpuCount() {
    return Runtime.getRuntime().availableProcessors();
  }

  public static String getCpuInfo() {
    return Build.HARDWARE;
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getLanguage() {
    return Locale.getDefault().getLanguage();
  }

  public static String getCountry() {
    return Locale.getDefault().getCountry();
  }

  public static long getUptime() {
    return SystemClock.elapsedRealtime();
  }

  public static int getScreenWidth(Context context) {
    return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenY(Context context) {
    return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }

  private static ActivityManager.MemoryInfo memory(Context context) {
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager != null) {
      manager.getMemoryInfo(info);
    }
    return info;
  }

  public static Long getTotalMemory(Context context) {
    return memory(context).totalMem;
  }

  public static Long getAvailableMemory(Context context) {
    return memory(context).availMem;
  }

  public static String getMemorySize() {
    return String.valueOf(Runtime.getRuntime().maxMemory());
  }

  private static StatFs dataFs() {
    return new StatFs(Environment.getDataDirectory().getPath());
  }

  public static Long getTotalStorage() {
    return dataFs().getTotalBytes();
  }

  public static Long getAvailableStorage() {
    return dataFs().getAvailableBytes();
  }

  public static long getStorageFree() {
    return dataFs().getFreeBytes();
  }

  public static int getStorageSize() {
    // Total bytes shifted right by 20 gives MiB, so 64 GiB becomes 65536.
    return (int) (dataFs().getTotalBytes() >> 20);
  }

  public static String getBatteryInfo() {
    return "";
  }

  public static int getRingerMode(Context context) {
    AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    return manager == null ? -1 : manager.getRingerMode();
  }
}
