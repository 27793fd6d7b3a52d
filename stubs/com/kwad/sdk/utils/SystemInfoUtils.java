package com.kwad.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.kwad.sdk.device.kwai.NetworkInfo2;
import com.kwad.sdk.device.kwai.SensorInfo;
import com.kwad.sdk.device.kwai.StatusInfo2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the KS ad SDK's system readings (not in the tree, not served): read from the Android APIs; what
 * identifies the user (MAC address, Wi-Fi name) is left empty.
 */
public final class SystemInfoUtils {
  private SystemInfoUtils() {
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getLanguage() {
    return Locale.getDefault().getLanguage();
  }

  public static String getNetworkType(Context context) {
    ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info == null ? "" : info.getTypeName();
  }

  private static TelephonyManager telephony(Context context) {
    return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public static String getCarrier(Context context) {
    TelephonyManager manager = telephony(context);
    return manager == null ? "" : manager.getNetworkOperatorName();
  }

  public static String getNetworkOperator(Context context) {
    TelephonyManager manager = telephony(context);
    return manager == null ? "" : manager.getNetworkOperator();
  }

  public static String getSimOperator(Context context) {
    TelephonyManager manager = telephony(context);
    return manager == null ? "" : manager.getSimOperator();
  }

  public static String getMacAddress(Context context) {
    return "";
  }

  public static String getWifiSsid() {
    return "";
  }

  public static List<ProcessUtils.ProcessInfo> getRunningProcesses(Context context, int limit) {
    List<ProcessUtils.ProcessInfo> list = new ArrayList<>();
    ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> running = manager == null ? null : manager.getRunningAppProcesses();
    if (running != null) {
      for (int i = 0; i < running.size() && i < limit; i++) {
        list.add(new ProcessUtils.ProcessInfo(running.get(i).processName, running.get(i).pid));
      }
    }
    return list;
  }

  public static StatusInfo2 getStatusInfo() {
    return StatusInfo2.obtain();
  }

  public static NetworkInfo2 getNetworkInfo() {
    return NetworkInfo2.obtain();
  }

  public static List<SensorInfo> getSensorInfoList() {
    return new ArrayList<>();
  }
}
