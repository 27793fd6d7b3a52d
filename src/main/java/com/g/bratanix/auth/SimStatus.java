/*
 * Counts usable SIM cards. When the platform and a granted permission allow it, the count comes
 * from SubscriptionManager; otherwise TelephonyManager is probed by reflection for slots 0 and 1.
 * getActiveSubscriptionCount reports -1 when it cannot answer, and getSimCount treats that as the
 * signal to fall back to getSimSlotCount.
 */
package com.g.bratanix.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import app.text.StringDecoder;

public class SimStatus {


    /**
     * The permission is checked here and again inside getActiveSubscriptionCount; either check
     * failing, or any exception, falls back to the slot probe.
     */
    public static int getSimCount(Context context) {
        try {
            int permission = context.getPackageManager().checkPermission(StringDecoder.decodeString(""), context.getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && permission == PackageManager.PERMISSION_GRANTED) {
                int activeSubscriptionCount = getActiveSubscriptionCount(context);
                return activeSubscriptionCount == -1 ? getSimSlotCount(context) : activeSubscriptionCount;
            }
            return getSimSlotCount(context);
        } catch (Exception unused) {
            return getSimSlotCount(context);
        }
    }

    /**
     * Calls a public TelephonyManager method that takes one int argument, by name. Any reflection
     * failure is logged and returns null.
     */
    public static Object invokeTelephonyMethod(Context context, String str, int i) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(""));
        try {
            Object invoke = Class.forName(telephonyManager.getClass().getName()).getMethod(str, Integer.TYPE).invoke(telephonyManager, i);
            if (invoke != null) {
                return invoke;
            }
            return null;
        } catch (Throwable th) {
            LogUtils.logDebugCause(th);
            return null;
        }
    }


    public static boolean isSimActive(Context context, int i) {
        try {
            Object invokeTelephonyMethod = invokeTelephonyMethod(context, StringDecoder.decodeString(""), i);
            // 5 is TelephonyManager.SIM_STATE_READY, so only a ready SIM in that slot counts. A
            // null result or a non-numeric value gives false.
            return invokeTelephonyMethod != null && Integer.parseInt(invokeTelephonyMethod.toString()) == 5;
        } catch (Throwable th) {
            LogUtils.logDebugCause(th);
            return false;
        }
    }


    /**
     * Returns -1 when the API level is below 22, the permission is missing, the service is null,
     * or the call throws.
     */
    public static int getActiveSubscriptionCount(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return -1;
        }
        try {
            if (context.getPackageManager().checkPermission(StringDecoder.decodeString(""), context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return -1;
            }
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(StringDecoder.decodeString(""));
            if (subscriptionManager != null) {
                return subscriptionManager.getActiveSubscriptionInfoCount();
            }
            return -1;
        } catch (Throwable unused) {
            return -1;
        }
    }


    /**
     * Returns 2 when both slots are ready and 1 when exactly one is. When neither slot is ready,
     * it still returns 1 if the default getSimState() reports ready (5), and 0 otherwise.
     */
    public static int getSimSlotCount(Context context) {
        boolean isSimActive = isSimActive(context, 0);
        boolean isSimActive2 = isSimActive(context, 1);
        if (isSimActive && isSimActive2) {
            return 2;
        }
        return (isSimActive || isSimActive2 || ((TelephonyManager) context.getSystemService(StringDecoder.decodeString(""))).getSimState() != 5) ? (isSimActive || isSimActive2) ? 1 : 0 : 1;
    }
}
