/*
 * Stand-in for the download library's ad info API (not served): what the library keeps of an ad's download
 * (AdDownloadInfo) or of a model the host handed in (DownloadTask2), read by the event reports and the deep links.
 */
package com.ss.android.downloadad.api.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import java.util.List;

import org.json.JSONObject;

public interface AdInfo2 {
    long getId();

    String getDownloadUrl();

    boolean isAd();

    String getLogExtra();

    String getPackageName();

    String getOpenUrl();

    JSONObject getExtra();

    int getFunnelType();

    String getRefer();

    String getClickButtonTag();

    JSONObject getEventExtra();

    long getExtraValue();

    boolean isEnableV3Event();

    List<String> getUrlList();

    Object getTag();

    JSONObject getParamsJson();

    boolean isNewActivityEnabled();

    JSONObject getSettingsJson();

    int getPosition();

    int getSourceType();

    int getDownloadMode();

    int getDownloadType();

    boolean canDelegateLaunch();

    DownloadModel getDownloadModel();

    DownloadEventConfig getDownloadEventConfig();

    DownloadController getDownloadController();
}
