/* Stand-in for VENDOR (com.huawei.hms.availableupdate.ProgressListener), which no registry serves. */
package com.huawei.hms.availableupdate;

public class ProgressListener {

    public void onDownloadStatus(int p0, int p1, int p2, java.io.File p3) {
    }
}
