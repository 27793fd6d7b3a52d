/* Stand-in for VENDOR (com.huawei.hms.availableupdate.DownloadState), which no registry serves. */
package com.huawei.hms.availableupdate;

public class DownloadState {

    public void load(android.content.Context p0, String p1) {
    }

    public Object getReceived() {
        return null;
    }

    public Object getSize() {
        return null;
    }

    public void saveReceived(android.content.Context p0, int p1, String p2) {
    }

    public boolean isSameTask(Object p0, Object p1, Object p2) {
        return false;
    }

    public void reset(Object p0, Object p1, Object p2) {
    }
}
