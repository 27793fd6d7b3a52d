/*
 * Stand-in for the Getui push SDK's shared tags and context (com.igexin.push.core.LogTags), which no registry serves:
 * the log tags, the application context the push client runs in, and the SIM and service lookups its callers use.
 */
package com.igexin.push.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.igexin.push.util.PushIntentUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushService;

public class LogTags {
    public static final String TAG = "GTPush";
    public static final String LOG_TAG = "GTPush.Log";
    public static final String GENERAL = "GTPush.General";
    public static final String CACHE = "GTPush.Cache";
    public static final String HTTP = "GTPush.Http";
    public static final String HTTP_REQUEST = "GTPush.HttpRequest";
    public static final String DEBUG = "GTPush.Debug";
    public static final String DEFAULT = "GTPush.Default";
    public static final String DB_INIT = "GTPush.DbInit";
    public static final String tag = TAG;
    public static final String logTag = LOG_TAG;
    public static final String cryptoTag = "GTPush.Crypto";

    public static volatile Context context;
    public static volatile Context appContext;

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String resolveSimOperator(Context context) {
        TelephonyManager manager = telephony(context);
        return manager == null ? "" : manager.getSimOperator();
    }

    public static String getSimOperatorName(Context context) {
        TelephonyManager manager = telephony(context);
        return manager == null ? "" : manager.getSimOperatorName();
    }

    /** SIM serials and device ids need privileged permissions that the app does not ask for: none is read. */
    public static String resolveSimSerial(Context context) {
        return "";
    }

    public static String getSimSerial(Context context) {
        return "";
    }

    public static String getDeviceId(Context context) {
        return "";
    }

    public static String buildDeviceInfo(Context context) {
        return android.os.Build.BRAND + '|' + android.os.Build.MODEL + '|' + android.os.Build.VERSION.SDK_INT;
    }

    public static final class SimInfoHelper {
        private static final SimInfoHelper INSTANCE = new SimInfoHelper();

        public static SimInfoHelper getInstance() {
            return INSTANCE;
        }

        public static void init() {
        }

        public static void refresh() {
        }

        /** The manifest's push service class, as the push client starts it. */
        public Class<?> resolveServiceClass(Context context) {
            Class<?> type = (Class<?>) PushIntentUtils.findServiceForClass(context, PushService.class).second;
            return type != null ? type : PushService.class;
        }

        /** The manifest's intent service class, which takes the push client's events. */
        public Class<?> resolveLogService(Context context) {
            Class<?> type = (Class<?>) PushIntentUtils.findServiceForClass(context, GTIntentService.class).second;
            return type != null ? type : GTIntentService.class;
        }
    }
}
