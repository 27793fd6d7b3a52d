/* Stand-in for VENDOR (com.huawei.hms.availableupdate.Downloader2), which no registry serves. */
package com.huawei.hms.availableupdate;

public class Downloader2 {

    public void cancel() {
    }

    public void close() {
    }

    public int download(Object p0, java.io.OutputStream p1, Object p2, Object p3, android.content.Context p4) {
        return 0;
    }
}
