/*
 * Reads device facts: connection type, the mobile-data switch, SIM presence and build fields.
 * getNetworkType calls isMobileDataEnabled only on Wi-Fi, only after a permission check and only
 * when the caller asks for it, so code 3 means Wi-Fi is active and mobile data is also on.
 * Failures in both network methods are swallowed and become 0 or false rather than an exception.
 */
package com.cmic.sso.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import app.text.StringDecoder;

/**
 * 设备信息类
 */
public class DeviceInfo {

    /**
     * 获取当前设备网络类型
     * @param context 应用上下文
     * @param isSdkApi 是否在WIFI下继续检测移动数据
     * @return 0:无网络，1:移动网络，2:WIFI，3:WIFI且移动数据已开启
     */
    public static int getNetworkType(Context context, boolean isSdkApi) {
        try {
            // The service name comes from StringDecoder. A null manager leaves networkInfo null,
            // so the method answers 0.
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decodeString(""));
            NetworkInfo networkInfo = null;
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
            }

            if (networkInfo == null || !networkInfo.isAvailable()) {
                return 0; // 无网络
            }

            // Only TYPE_WIFI and TYPE_MOBILE are mapped. Any other active type, such as Ethernet,
            // falls past both checks and returns 0, the same as no network.
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                // 检查权限
                boolean permissionGranted =
                        PermissionUtils.hasPermission(context,
                                StringDecoder.decodeString(""));
                // The && below short-circuits, so the mobile-data query runs only when the
                // permission is granted and isSdkApi is true; otherwise Wi-Fi answers 2.
                DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString("") + permissionGranted);
                // 有权限、允许检测且移动数据已开启
                if (permissionGranted && isSdkApi && isMobileDataEnabled(cm, context)) {
                    DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    return 3; // WIFI与移动数据同时可用
                }
                // TYPE_WIFI ：返回2(WIFI)
                return 2;
            }
            if (type == ConnectivityManager.TYPE_MOBILE) {
                DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                // TYPE_MOBILE ：返回1(非WIFI)
                return 1;
            }
        } catch (Exception e) {
            // Any exception is printed and the method falls through to 0.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断设备厂商是否为指定厂商
     */
    public static boolean isTargetManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        DebugLog.logError(StringDecoder.decodeString(""), manufacturer);
        // Compares the build manufacturer with a decoded name, ignoring case; a null manufacturer
        // gives false.
        return StringDecoder.decodeString("").equalsIgnoreCase(manufacturer);
    }

    /**
     * 判断系统版本是否为Android 9及以下
     */
    public static boolean isLegacyAndroid() {
        // VERSION_CODES.P is API 28, so this is true for API 28 and below.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }

    /**
     * 检查移动数据开关状态
     * @param cm  ConnectivityManager
     * @param context  Context
     * @return 是否开启
     */
    public static boolean isMobileDataEnabled(ConnectivityManager cm, Context context) {
        try {
            // From API 26 TelephonyManager.isDataEnabled is used. If that service is null, the
            // code falls through to the reflective lookup below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用新API检测
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(StringDecoder.decodeString(""));
                if (tm != null) {
                    return tm.isDataEnabled();
                }
            }
            // 否则使用反射
            Method method = ConnectivityManager.class
                    .getDeclaredMethod(StringDecoder.decodeString(""));
            // The ConnectivityManager method is found by decoded name. If it is absent, cannot be
            // invoked or returns null, the exception lands in the catch and the answer is false.
            method.setAccessible(true);
            boolean isOpen = (Boolean) method.invoke(cm);
            DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + isOpen);
            return isOpen;
        } catch (Exception e) {
            DebugLog.logError(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
            );

            return false;
        }
    }

    /** 判断设备是否存在SIM卡（无法获取TelephonyManager时视为存在） */
    public static boolean hasSim(Context context) {
        boolean hasSIM = true;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(StringDecoder.decodeString(""));
        // SIM state 1 is TelephonyManager.SIM_STATE_ABSENT. Every other state, including unknown
        // or not ready, counts as present, and so does a missing TelephonyManager.
        if (telephonyManager != null && (1 == telephonyManager.getSimState())){
            hasSIM = false;
        }
        return hasSIM;
    }

    /**
     * 获取设备型号
     */
    public static String getModel(){
        return Build.MODEL;
    }

    /**
     * 获取设备品牌
     */
    public static String getBrand(){
        return Build.BRAND;
    }

    /**
     * 获取手机OS版本号
     */
    public static String getOsVersion(){
        // The release string is returned with a decoded prefix.
        return StringDecoder.decodeString("") + Build.VERSION.RELEASE;
    }

}
