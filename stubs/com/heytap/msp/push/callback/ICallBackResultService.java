/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.msp.push.callback.ICallBackResultService), which no registry serves. */
package com.heytap.msp.push.callback;

/**
 * A class with static, empty methods here; the HeyTap SDK has an app-implemented interface.
 */
public class ICallBackResultService {

    public void onError(Object p0, Object p1) {
    }

    public static void onRegister(Object p0, Object p1) {
    }

    public static void onUnRegister(Object p0) {
    }

    public static void onGetNotificationStatus(Object p0, Object p1) {
    }

    public static void onSetPushTime(Object p0, Object p1) {
    }

    public static void onGetPushStatus(Object p0, Object p1) {
    }
}
