/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.updatesdk.event.EventListener), which no registry serves. */
package com.huawei.updatesdk.event;

public class EventListener {

    public static Object onEvent(int p0, com.huawei.updatesdk.intent.SafeIntent p1) {
        return null;
    }
}
