/*
 * Stand-in for the download library's DownloadEventConfig API (not served): the tags and labels the host wants its
 * download events reported under.
 */
package com.ss.android.download.api.download;

public interface DownloadEventConfig {
    String getClickButtonTag();

    String getClickItemTag();

    String getRefer();

    void setRefer(String refer);

    boolean isEnableV3Event();

    boolean isEnableClickEvent();

    int getDownloadScene();

    void setDownloadScene(int scene);

    String getClickLabel();

    String getClickStartLabel();

    String getClickPauseLabel();

    String getClickContinueLabel();

    String getClickInstallLabel();

    String getStorageDenyLabel();
}
