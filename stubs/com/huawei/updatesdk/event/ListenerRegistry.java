/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.updatesdk.event.ListenerRegistry), which no registry serves. */
package com.huawei.updatesdk.event;

public abstract class ListenerRegistry {

    public void dispatch(int p0, com.huawei.updatesdk.intent.SafeIntent p1) {
    }

    public void unregister(EventListener listener) {
    }

    public void register(EventListener listener) {
    }
}
