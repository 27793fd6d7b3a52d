/*
 * Stand-in for the download library's DownloadController API (not served): how the host wants a download driven.
 */
package com.ss.android.download.api.download;

public interface DownloadController {
    int getLinkMode();

    void setLinkMode(int linkMode);

    int getDownloadMode();

    void setDownloadMode(int downloadMode);

    boolean isEnableBackDialog();

    boolean isAutoDownloadOnCardShow();

    boolean enableShowComplianceDialog();

    boolean enableNewActivity();

    void setEnableNewActivity(boolean enable);

    boolean enableAH();

    boolean enableAM();
}
