/*
 * Stand-in for the download library's ad DownloadModel (not served): an ad's download described by the fields an
 * AdDownloadInfo records, built with its Builder.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;

import org.json.JSONObject;

public class AdDownloadModel implements DownloadModel {
    public long id;
    public long extraValue;
    public String logExtra;
    public String packageName;
    public JSONObject extra;
    public boolean ad = true;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public int modelType;
    public String mimeType;
    public String name;
    public String appIcon;
    public DeepLink deepLink;
    public String filePath;
    public String startToast;
    public boolean showToast = true;
    public boolean needWifi;
    public boolean enablePause = true;
    public boolean patchApply;
    public boolean newActivityEnabled = true;
    public int funnelType = 1;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getAppIcon() {
        return appIcon;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public boolean isAd() {
        return ad;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    @Override
    public DeepLink getDeepLink() {
        return deepLink;
    }

    /** An ad opens as a quick app through its deep link, when that names one. */
    @Override
    public DeepLink getQuickAppModel() {
        return deepLink;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String getStartToast() {
        return startToast;
    }

    @Override
    public boolean isShowToast() {
        return showToast;
    }

    @Override
    public boolean isNeedWifi() {
        return needWifi;
    }

    @Override
    public boolean enablePause() {
        return enablePause;
    }

    @Override
    public boolean shouldDownloadWithPatchApply() {
        return patchApply;
    }

    public boolean isNewActivityEnabled() {
        return newActivityEnabled;
    }

    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    public static class Builder {
        public final AdDownloadModel model = new AdDownloadModel();

        public Builder setAdId(long id) {
            model.id = id;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            model.extraValue = extraValue;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            model.logExtra = logExtra;
            return this;
        }

        public Builder setPackageName(String packageName) {
            model.packageName = packageName;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            model.extra = extra;
            return this;
        }

        public Builder setIsAd(boolean ad) {
            model.ad = ad;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            model.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            model.versionName = versionName;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            model.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setModelType(int modelType) {
            model.modelType = modelType;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            model.mimeType = mimeType;
            return this;
        }

        public Builder setAppName(String name) {
            model.name = name;
            return this;
        }

        public Builder setAppIcon(String appIcon) {
            model.appIcon = appIcon;
            return this;
        }

        public Builder setDeepLink(DeepLink deepLink) {
            model.deepLink = deepLink;
            return this;
        }

        public AdDownloadModel build() {
            return model;
        }
    }
}
