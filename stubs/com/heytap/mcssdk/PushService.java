/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.mcssdk.PushService), which no registry serves. */
package com.heytap.mcssdk;

import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;

import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import com.heytap.msp.push.callback.ICallBackResultService;

public class PushService {

    public ICallBackResultService getPushCallback() {
        return null;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return null;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return null;
    }

    /**
     * Returns null here; the HeyTap SDK returns its shared instance.
     */
    public static com.heytap.mcssdk.PushService getInstance() {
        return null;
    }

    public void setRegisterID(Object p0) {
    }
}
