/*
 * Stand-in for the download library's DownloadModel API (not served): what the host says about one thing to
 * download (address, app, deep link); the ad models implement it.
 */
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;

import org.json.JSONObject;

public interface DownloadModel {
    long getId();

    String getDownloadUrl();

    String getName();

    String getPackageName();

    String getAppIcon();

    String getMimeType();

    String getLogExtra();

    long getExtraValue();

    JSONObject getExtra();

    boolean isAd();

    int getVersionCode();

    String getVersionName();

    int getModelType();

    DeepLink getDeepLink();

    DeepLink getQuickAppModel();

    String getFilePath();

    void setFilePath(String filePath);

    String getStartToast();

    boolean isShowToast();

    boolean isNeedWifi();

    boolean enablePause();

    boolean shouldDownloadWithPatchApply();
}
