/*
 * Stand-in for the download library's InstallEventReporter (not served): reports that an ad's downloaded app was
 * installed, with the downloaded file, through DownloadEventReporter.
 */
package com.ss.android.downloadlib.addownload.report;

import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallEventReporter {
    public static final String EVENT_INSTALL_FINISH = "install_finish";

    public static void sendInstallRecord(DownloadInfo info, long modelId, String logExtra, String packageName) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("package_name", packageName);
            extra.put("log_extra", logExtra);
            extra.put("file_path", info.getTargetFilePath());
        } catch (JSONException ignored) {
        }
        DownloadEventReporter.getInstance().sendEventById(EVENT_INSTALL_FINISH, extra, modelId);
    }
}
