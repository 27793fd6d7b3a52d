/*
 * Stand-in for the download library's default DownloadController (not served): the settings a download gets when
 * the host gave none.
 */
package com.ss.android.download.api.download;

public class PlainDownloadController implements DownloadController {
    public int linkMode;
    public int downloadMode;
    public boolean enableBackDialog;
    public boolean autoDownloadOnCardShow;
    public boolean showComplianceDialog = true;
    public boolean newActivity = true;
    public boolean enableAh = true;
    public boolean enableAm = true;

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
}
