/*
 * Runs one download end to end without a network. DownloadTaskBuilder queues the task and asks for
 * DownloadService, the test builds that service from the recorded intent, then polls until
 * FailureListener records a failure. It then reads the task's DownloadInfo back from Downloader by
 * the id download() returned. Finally it checks the status, the error code and that no file was
 * left at the save path.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineDownloadTest {

    // The request's header names are hidden (empty), which the HTTP client refuses: the task runs through the
    // manifest's DownloadService to its request, retries, and ends failed with its listener told.
    @Test
    public void downloadRunsThroughTheServiceAndEndsFailedOnTheRefusedRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "downloads");
        // The polling loop below ends as soon as this list gets an entry; mainThreadListener calls
        // reach it only when that loop idles the main looper.
        final List<BaseException> failures = new ArrayList<>();
        int id = DownloadTaskBuilder.with(context).url("http://localhost/app.apk").name("app.apk")
                .savePath(dir.getPath()).mainThreadListener(new FailureListener(failures)).download();

        // Under Robolectric, startService only records the intent; the service does nothing until
        // it is built and started here.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, as the system would for a first
        // start.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);

        DownloadInfo info = null;
        // Polls at most 300 times at 50 ms, about 15 seconds, because the request and its retries
        // run on the library's own threads. Each pass idles the main looper so that posted
        // listener calls run.
        for (int i = 0; i < 300 && failures.isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Read after the loop, so a timeout shows up as a failed assertion rather than a hang.
        info = Downloader.getInstance(context).getDownloadInfo(id);
        assertNotNull(info);
        assertEquals(-1, info.getStatus());
        // Exactly one failure means the retries end in a single onFailed call, not one per
        // attempt.
        assertEquals(1, failures.size());
        assertEquals(1048, failures.get(0).getErrorCode());
        assertFalse(new File(dir, "app.apk").exists());
    }

    /**
     * Records only onFailed; every other callback is empty, so progress and retry-delay calls
     * never count as failures.
     */
    private static class FailureListener implements IDownloadListener {
        private final List<BaseException> failures;

        FailureListener(List<BaseException> failures) {
            this.failures = failures;
        }

        @Override public void onWaiting(DownloadInfo info) {}
        @Override public void onDownloading(DownloadInfo info) {}
        @Override public void onPaused(DownloadInfo info) {}
        @Override public void onCanceled(DownloadInfo info) {}
        @Override public void onSuccessed(DownloadInfo info) {}
        @Override public void onFailed(DownloadInfo info, BaseException e) { failures.add(e); }
        @Override public void onFirstStart(DownloadInfo info) {}
        @Override public void onFirstSuccess(DownloadInfo info) {}
        @Override public void onProgress(DownloadInfo info) {}
        @Override public void onRetryDelay(DownloadInfo info, BaseException e) {}
        @Override public void onIntercepted(DownloadInfo info, BaseException e) {}
        @Override public void onInstalled(DownloadInfo info) {}
    }
}
