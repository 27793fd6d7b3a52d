/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.msp.push.callback.ISetAppNotificationCallBackService), which no registry serves. */
package com.heytap.msp.push.callback;

public class ISetAppNotificationCallBackService {

    public void onSetAppNotificationSwitch(Object p0) {
    }
}
