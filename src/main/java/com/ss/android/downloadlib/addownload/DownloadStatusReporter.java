/*
 * Listens for download status changes, finds the matching ad record in ModelManager, and reports
 * an event carrying the new and previous status codes.
 */
package com.ss.android.downloadlib.addownload;

import app.text.StringDecoder;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStatusReporter implements ReserveWifiStatusListener {

    @Override
    public void onStatusChanged(DownloadInfo downloadInfo, int lastStatus, int curStatus) {
        final AdDownloadInfo downloadModel = ModelManager.getInstance()
                .findByInfo(downloadInfo);

        JSONObject object = new JSONObject();
        try {
            object.putOpt(StringDecoder.decodeString(""), curStatus);
            object.putOpt(StringDecoder.decodeString(""), lastStatus);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        // The event is sent even if adding a field failed, carrying whatever fields were written,
        // together with whatever record findByInfo returned for this download.
        DownloadEventReporter.getInstance()
                .sendEventWithExtra(StringDecoder.decodeString(""), object,
                        downloadModel);
    }
}
