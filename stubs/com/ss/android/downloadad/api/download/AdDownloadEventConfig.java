/*
 * Stand-in for the download library's ad DownloadEventConfig (not served): the tags and labels an ad's download
 * events carry, built with its Builder.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

public class AdDownloadEventConfig implements DownloadEventConfig {
    public String clickButtonTag;
    public String clickItemTag;
    public String refer;
    public boolean enableV3Event;
    public boolean enableClickEvent;
    public boolean enableNoChargeClickEvent;
    public int downloadScene;
    public String clickLabel;
    public String clickStartLabel;
    public String clickPauseLabel;
    public String clickContinueLabel;
    public String clickInstallLabel;
    public String clickOpenLabel;
    public String storageDenyLabel;

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    @Override
    public String getClickItemTag() {
        return clickItemTag;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public void setRefer(String refer) {
        this.refer = refer;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    @Override
    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    @Override
    public int getDownloadScene() {
        return downloadScene;
    }

    @Override
    public void setDownloadScene(int scene) {
        this.downloadScene = scene;
    }

    @Override
    public String getClickLabel() {
        return clickLabel;
    }

    @Override
    public String getClickStartLabel() {
        return clickStartLabel;
    }

    @Override
    public String getClickPauseLabel() {
        return clickPauseLabel;
    }

    @Override
    public String getClickContinueLabel() {
        return clickContinueLabel;
    }

    @Override
    public String getClickInstallLabel() {
        return clickInstallLabel;
    }

    @Override
    public String getStorageDenyLabel() {
        return storageDenyLabel;
    }

    public static class Builder {
        public final AdDownloadEventConfig config = new AdDownloadEventConfig();

        public Builder setClickButtonTag(String tag) {
            config.clickButtonTag = tag;
            return this;
        }

        public Builder setClickItemTag(String tag) {
            config.clickItemTag = tag;
            return this;
        }

        public Builder setRefer(String refer) {
            config.refer = refer;
            return this;
        }

        public Builder setIsEnableV3Event(boolean enable) {
            config.enableV3Event = enable;
            return this;
        }

        public Builder setIsEnableClickEvent(boolean enable) {
            config.enableClickEvent = enable;
            return this;
        }

        public Builder setIsEnableNoChargeClickEvent(boolean enable) {
            config.enableNoChargeClickEvent = enable;
            return this;
        }

        public Builder setDownloadScene(int scene) {
            config.downloadScene = scene;
            return this;
        }

        public Builder setClickStartLabel(String label) {
            config.clickStartLabel = label;
            return this;
        }

        public Builder setClickPauseLabel(String label) {
            config.clickPauseLabel = label;
            return this;
        }

        public Builder setClickContinueLabel(String label) {
            config.clickContinueLabel = label;
            return this;
        }

        public Builder setClickInstallLabel(String label) {
            config.clickInstallLabel = label;
            return this;
        }

        public Builder setClickOpenLabel(String label) {
            config.clickOpenLabel = label;
            return this;
        }

        public Builder setStorageDenyLabel(String label) {
            config.storageDenyLabel = label;
            return this;
        }

        public AdDownloadEventConfig build() {
            return config;
        }
    }
}
