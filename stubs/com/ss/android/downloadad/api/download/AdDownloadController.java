/*
 * Stand-in for the download library's ad DownloadController (not served): how an ad's download is driven, built
 * with its Builder.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadController;

public class AdDownloadController implements DownloadController {
    public int linkMode;
    public int downloadMode;
    public boolean enableBackDialog;
    public boolean autoDownloadOnCardShow;
    public boolean showComplianceDialog = true;
    public boolean newActivity = true;
    public boolean enableAh = true;
    public boolean enableAm = true;
    public boolean multipleDownload;
    public boolean newWebView;

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    @Override
    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    @Override
    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return autoDownloadOnCardShow;
    }

    @Override
    public boolean enableShowComplianceDialog() {
        return showComplianceDialog;
    }

    @Override
    public boolean enableNewActivity() {
        return newActivity;
    }

    @Override
    public void setEnableNewActivity(boolean enable) {
        this.newActivity = enable;
    }

    @Override
    public boolean enableAH() {
        return enableAh;
    }

    @Override
    public boolean enableAM() {
        return enableAm;
    }

    public static class Builder {
        public final AdDownloadController controller = new AdDownloadController();

        public Builder setLinkMode(int linkMode) {
            controller.linkMode = linkMode;
            return this;
        }

        public Builder setDownloadMode(int downloadMode) {
            controller.downloadMode = downloadMode;
            return this;
        }

        public Builder setIsEnableBackDialog(boolean enable) {
            controller.enableBackDialog = enable;
            return this;
        }

        public Builder setEnableShowComplianceDialog(boolean enable) {
            controller.showComplianceDialog = enable;
            return this;
        }

        public Builder setEnableAH(boolean enable) {
            controller.enableAh = enable;
            return this;
        }

        public Builder setEnableAM(boolean enable) {
            controller.enableAm = enable;
            return this;
        }

        public Builder setIsEnableMultipleDownload(boolean enable) {
            controller.multipleDownload = enable;
            return this;
        }

        public Builder setShouldUseNewWebView(boolean use) {
            controller.newWebView = use;
            return this;
        }

        public AdDownloadController build() {
            return controller;
        }
    }
}
