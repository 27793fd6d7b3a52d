/* Stand-in for the HMS Core SDK's update download task (com.huawei.hms.availableupdate.UpdateTask; not served). */
package com.huawei.hms.availableupdate;

public interface UpdateTask {

    void cancel();

    void download(ProgressListener listener, UpdateInfo2 app);
}
