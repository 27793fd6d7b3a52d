/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.MessageConverter), which no registry serves. */
package com.vivo.push.util;

import com.vivo.push.model.UPSNotificationMessage;

public class MessageConverter {

    public static UPSNotificationMessage convert(com.vivo.push.model.InsideNotificationItem p0) {
        return null;
    }

    public static String toJson(com.vivo.push.model.InsideNotificationItem p0) {
        return null;
    }

    public static com.vivo.push.model.InsideNotificationItem fromJson(String p0) {
        return null;
    }
}
