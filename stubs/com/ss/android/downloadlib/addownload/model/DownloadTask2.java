/*
 * Stand-in for the download library's model bundle (not served): the model, event config and controller the host
 * handed in for one download id, read like an ad's info by the event reports and the click handling.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdInfo2;
import com.ss.android.downloadlib.AppDownloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

import org.json.JSONObject;

public class DownloadTask2 implements AdInfo2 {
    public long downloadId;
    public DownloadModel model;
    public DownloadEventConfig eventConfig;
    public DownloadController controller;

    public DownloadTask2() {
    }

    public DownloadTask2(long downloadId, DownloadModel model, DownloadEventConfig eventConfig,
                         DownloadController controller) {
        this.downloadId = downloadId;
        this.model = model;
        this.eventConfig = eventConfig;
        this.controller = controller;
    }

    /** A bundle without a model, or whose model has no id, can't be reported or downloaded. */
    public boolean isInvalid() {
        return model == null || model.getId() == 0 || eventConfig == null || controller == null;
    }

    /** The status of the download behind the model's address, or -1 while there is none. */
    public int getDownloadStatus() {
        DownloadInfo info = model == null ? null
                : AppDownloader.getInstance((Context) null).getDownloadInfo(model.getDownloadUrl());
        return info == null ? -1 : info.getStatus();
    }

    @Override
    public long getId() {
        return downloadId;
    }

    @Override
    public String getDownloadUrl() {
        return model.getDownloadUrl();
    }

    @Override
    public boolean isAd() {
        return model.isAd();
    }

    @Override
    public String getLogExtra() {
        return model.getLogExtra();
    }

    @Override
    public String getPackageName() {
        return model.getPackageName();
    }

    @Override
    public String getOpenUrl() {
        return model.getDeepLink() == null ? null : model.getDeepLink().getOpenUrl();
    }

    @Override
    public JSONObject getExtra() {
        return model.getExtra();
    }

    @Override
    public int getFunnelType() {
        return 1;
    }

    @Override
    public String getRefer() {
        return eventConfig.getRefer();
    }

    @Override
    public String getClickButtonTag() {
        return eventConfig.getClickButtonTag();
    }

    @Override
    public JSONObject getEventExtra() {
        return null;
    }

    @Override
    public long getExtraValue() {
        return model.getExtraValue();
    }

    @Override
    public boolean isEnableV3Event() {
        return eventConfig.isEnableV3Event();
    }

    @Override
    public List<String> getUrlList() {
        return null;
    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    @Override
    public boolean isNewActivityEnabled() {
        return controller.enableNewActivity();
    }

    @Override
    public JSONObject getSettingsJson() {
        return null;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int getSourceType() {
        return eventConfig.getDownloadScene();
    }

    @Override
    public int getDownloadMode() {
        return controller.getDownloadMode();
    }

    @Override
    public int getDownloadType() {
        return model.getModelType();
    }

    @Override
    public boolean canDelegateLaunch() {
        return controller.enableAM();
    }

    @Override
    public DownloadModel getDownloadModel() {
        return model;
    }

    @Override
    public DownloadEventConfig getDownloadEventConfig() {
        return eventConfig;
    }

    @Override
    public DownloadController getDownloadController() {
        return controller;
    }
}
