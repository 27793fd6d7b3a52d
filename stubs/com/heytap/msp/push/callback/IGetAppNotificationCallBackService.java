/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.msp.push.callback.IGetAppNotificationCallBackService), which no registry serves. */
package com.heytap.msp.push.callback;

public class IGetAppNotificationCallBackService {

    public void onGetAppNotificationSwitch(Object p0, int p1) {
    }
}
