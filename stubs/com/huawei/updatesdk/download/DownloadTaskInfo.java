/*
 * Stand-in for the Huawei update SDK's download description (com.huawei.updatesdk.download.DownloadTaskInfo;
 * not served): what to fetch and how far it got.
 */
package com.huawei.updatesdk.download;

public class DownloadTaskInfo {
    private String url;
    private String fileName;
    private String digest;
    private long total;
    private int downloaded;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDigest() {
        return digest;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }
}
