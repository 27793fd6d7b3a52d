/*
 * Sends download commands to the SDK's DownloadService by starting it with an Intent that carries
 * an integer command code, the caller's download id and, for a start, the request.
 * DownloadServiceImpl.handleIntent reads the codes 1, 2 and 4 as start, cancel and remove.
 * Exceptions from building or sending the Intent are caught, and only the start path prints them.
 */
package com.calralin.download.kwai;

import android.content.Context;
import android.content.Intent;

import com.calralin.download.DownloadTask;
import com.kwad.sdk.api.proxy.app.DownloadService;
import com.kwad.sdk.core.log.KsLogger;

import app.text.StringDecoder;

public final class DownloadServiceStarter {
    public static void startDownload(Context context, String downloadId, DownloadTask.DownloadRequest downloadRequest) {
        try {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra(StringDecoder.decodeString(""), 1);
            intent.putExtra(StringDecoder.decodeString(""), downloadId);
            intent.putExtra(StringDecoder.decodeString(""), downloadRequest);
            // The service stores the manager's task id under this downloadId, so later cancel or
            // remove calls must pass the same id to reach the task.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelDownload(Context context, String downloadId) {
        KsLogger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        try {
            Intent intent = new Intent(context, DownloadService.class);
            // Code 2 goes to DownloadManager.cancelDownload with the task id stored at start time.
            intent.putExtra(StringDecoder.decodeString(""), 2);
            intent.putExtra(StringDecoder.decodeString(""), downloadId);
            context.startService(intent);
        } catch (Exception unused) {
        }
    }

    public static void removeDownload(Context context, String downloadId) {
        KsLogger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        try {
            Intent intent = new Intent(context, DownloadService.class);
            // Code 4 goes to DownloadManager.removeDownload; the service also accepts code 3 as
            // pause, which no method here sends.
            intent.putExtra(StringDecoder.decodeString(""), 4);
            intent.putExtra(StringDecoder.decodeString(""), downloadId);
            context.startService(intent);
        } catch (Exception unused) {
        }
    }
}
