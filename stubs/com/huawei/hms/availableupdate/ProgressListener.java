/* Stand-in for the HMS Core SDK's download progress callback (com.huawei.hms.availableupdate.ProgressListener; not served). */
package com.huawei.hms.availableupdate;

import java.io.File;

public interface ProgressListener {

    void onDownloadStatus(int status, int received, int total, File file);
}
