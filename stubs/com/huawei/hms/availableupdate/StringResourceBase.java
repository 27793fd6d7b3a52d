/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.availableupdate.StringResourceBase), which no registry serves. */
package com.huawei.hms.availableupdate;

public class StringResourceBase {

    public StringResourceBase(Object p0) {
    }

    public int getTipId() {
        return 0;
    }

    public StringResourceBase() {
    }
}
