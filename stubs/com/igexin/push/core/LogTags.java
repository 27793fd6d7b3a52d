/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.LogTags), which no registry serves. */
package com.igexin.push.core;

import android.content.Context;

public class LogTags {

    public static android.content.Context context;

    public static String CACHE;

    public static String GENERAL;

    public static class SimInfoHelper {

    
    private static final SimInfoHelper INSTANCE = new SimInfoHelper();


    
    public static SimInfoHelper getInstance() {

    
        return INSTANCE;

    
    }

    public static void refresh() {
    }

    public static Object resolveServiceClass(android.content.Context p0) {
        return null;
    }

    public static void init() {
    }

    public static Object resolveLogService(android.content.Context p0) {
        return null;
    }
}

    public static String TAG;

    public static String LOG_TAG;

    public static String tag;

    public static String DEBUG;

    public static String DB_INIT;

    public static String HTTP;

    public static String DEFAULT;

    public static String logTag;

    public static String HTTP_REQUEST;

    public static String cryptoTag;

    public static Context appContext;

    public static String getDeviceId(android.content.Context p0) {
        return null;
    }

    public static String resolveSimOperator(android.content.Context p0) {
        return null;
    }

    public static String resolveSimSerial(android.content.Context p0) {
        return null;
    }

    public static Object buildDeviceInfo(android.content.Context p0) {
        return null;
    }

    public static String getSimOperatorName(Object p0) {
        return null;
    }

    public static String getSimSerial(Object p0) {
        return null;
    }
}
