/* Stand-in for the vivo push SDK's internal class (com.vivo.push.sdk.PushMessageCallback), which no registry serves. */
package com.vivo.push.sdk;

public class PushMessageCallback {

    public boolean onNotificationMessageArrived(Object p0, com.vivo.push.model.UPSNotificationMessage p1) {
        return false;
    }

    public Object isAllowNet(Object p0) {
        return null;
    }
}
