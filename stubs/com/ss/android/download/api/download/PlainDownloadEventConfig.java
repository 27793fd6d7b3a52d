/*
 * Stand-in for the download library's default DownloadEventConfig (not served): the event tags a download gets when
 * the host gave none; a label left unset falls back to the reporter's own.
 */
package com.ss.android.download.api.download;

public class PlainDownloadEventConfig implements DownloadEventConfig {
    public String clickButtonTag;
    public String clickItemTag;
    public String refer;
    public boolean enableV3Event;
    public boolean enableClickEvent = true;
    public int downloadScene;
    public String clickLabel;
    public String clickStartLabel;
    public String clickPauseLabel;
    public String clickContinueLabel;
    public String clickInstallLabel;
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
        public final PlainDownloadEventConfig config = new PlainDownloadEventConfig();

        public PlainDownloadEventConfig build() {
            return config;
        }
    }
}
