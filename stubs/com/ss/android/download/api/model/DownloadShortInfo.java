/*
 * Stand-in for the download library's DownloadShortInfo (not served): the few values of a download that the host's
 * listeners are shown.
 */
package com.ss.android.download.api.model;

public class DownloadShortInfo {
    public long id;
    public int status;
    public long currentBytes;
    public long totalBytes;
    public String fileName;
}
