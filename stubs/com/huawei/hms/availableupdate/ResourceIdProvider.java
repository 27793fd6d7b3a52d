/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.availableupdate.ResourceIdProvider), which no registry serves. */
package com.huawei.hms.availableupdate;

public class ResourceIdProvider {

    public ResourceIdProvider(Object p0) {
    }

    public int getTitleResId() {
        return 0;
    }

    public int getMessageResId() {
        return 0;
    }

    public int getButtonResId() {
        return 0;
    }

    public ResourceIdProvider() {
    }
}
