/* Stand-in for VENDOR (com.huawei.hms.availableupdate.UpdateTask), which no registry serves. */
package com.huawei.hms.availableupdate;

public interface UpdateTask {

    void cancel();

    void download(ProgressListener listener, UpdateInfo2 app);
}
