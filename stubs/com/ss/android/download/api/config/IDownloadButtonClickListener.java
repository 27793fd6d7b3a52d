/*
 * Stand-in for the download library's IDownloadButtonClickListener (not served): the host's download button, told to show a compliance dialog.
 */
package com.ss.android.download.api.config;

public interface IDownloadButtonClickListener {
    void handleComplianceDialog(boolean installed);

    void handleMarketFailedComplianceDialog();
}
