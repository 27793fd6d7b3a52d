/* Stand-in for VENDOR (com.huawei.updatesdk.download.DownloadTaskInfo), which no registry serves. */
package com.huawei.updatesdk.download;

public class DownloadTaskInfo {

    public boolean getFileName() {
        return false;
    }

    public long getTotal() {
        return 0;
    }

    public long getDownloaded() {
        return 0;
    }

    public boolean getUrl() {
        return false;
    }

    public String getDigest() {
        return null;
    }

    public void setDownloaded(int p0) {
    }

    public void setTotal(long p0) {
    }

    public void setFileName(String p0) {
    }
}
