/*
 * Schedules and runs JobScheduler jobs that retry a download when the network allows. The job id
 * is the download id, so scheduling first cancels any job already queued for that download.
 * onStartJob passes the id to NetworkRetryManager.retryTaskAsync and reports the job finished at
 * once. For tasks that hold a Wi-Fi reservation, the reserve listener is called with (2, 3) before
 * scheduling and with (3, 3) after it succeeds.
 */
package com.ss.android.socialbase.appdownloader;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.text.StringDecoder;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.impls.NetworkRetryManager;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * 网络重试服务，用于在5.0及其以上版本以Job机制实现有网络时恢复下载的功能
 */
@TargetApi(21)
public class RetryJobSchedulerService extends JobService {

    public static void scheduleRetry(DownloadInfo downloadInfo, long minimumLatency, boolean wifiRequired, int retryScheduleStatus) {
        // A null task or a latency of zero or less returns silently, and nothing is cancelled or
        // scheduled.
        if(downloadInfo == null || minimumLatency <= 0) {
            return;
        }
        Context context = DownloadManager.getAppContext();
        if(context == null) {
            return;
        }

        if(downloadInfo.isPauseReserveOnWifi()) {
            ReserveWifiStatusListener reserveWifiStatusListener = Downloader.getInstance(DownloadManager.getAppContext()).getReserveWifiStatusListener();
            if(reserveWifiStatusListener != null) {
                reserveWifiStatusListener.onStatusChanged(downloadInfo, 2, 3);
            }
        }

        try {
            // The service name comes from a decoded constant. A null result ends scheduling, but
            // only after the reserve listener has already been called.
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringDecoder.decodeString(""));
            if(jobScheduler == null) {
                return;
            }

            try {
                // Cancelling the same id means each new call replaces the pending job for that
                // download.
                jobScheduler.cancel(downloadInfo.getId());
            } catch( Throwable throwable ) {
                throwable.printStackTrace();
            }

            // 立即执行时不设截止时间，否则在最小延迟之后最多再等一分钟
            long minimumLatencyActual = 0;
            long overrideDeadline = 0;
            // Example: status 0 gives 1000 ms and no deadline, whatever minimumLatency is.
            // wifiRequired with status 1 also gives 1000 ms. Status 2 with 30000 ms gives latency
            // 30000 and deadline 90000, and so does status 1 without Wi-Fi.
            if(retryScheduleStatus == 0 || (wifiRequired && retryScheduleStatus != 2)) {
                minimumLatencyActual = 1000;
            } else {
                minimumLatencyActual = minimumLatency;
                overrideDeadline = minimumLatency + 60 * 1000;
            }

            JobInfo.Builder builder = new JobInfo.Builder(downloadInfo.getId(), new ComponentName(context.getPackageName(),
                    RetryJobSchedulerService.class.getName()))
                    .setMinimumLatency(minimumLatencyActual)
                    .setRequiredNetworkType(wifiRequired ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false);

            if(overrideDeadline > 0) {
                builder.setOverrideDeadline(overrideDeadline);
            }

            int result = jobScheduler.schedule(builder.build());

            // JobScheduler.schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so a
            // positive value means the job was accepted.
            if(result > 0 && downloadInfo.isPauseReserveOnWifi()) {
                ReserveWifiStatusListener reserveWifiStatusListener = Downloader.getInstance(DownloadManager.getAppContext()).getReserveWifiStatusListener();
                if(reserveWifiStatusListener != null) {
                    reserveWifiStatusListener.onStatusChanged(downloadInfo, 3, 3);
                }
            }

            if(result <= 0) {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + result);
            }
        } catch( Throwable throwable ) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if(params != null) {
            int jobId = params.getJobId();
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + jobId);
            NetworkRetryManager.getInstance().retryTaskAsync(jobId);
        }
        // Returning false marks the job done at once; the retry continues on NetworkRetryManager's
        // own async path. A null params object is ignored.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a job it stops.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the service as the app context, so retry code that reads
        // DownloadManager.getAppContext() has one when the job starts.
        DownloadManager.setAppContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int superResult = super.onStartCommand(intent, flags, startId);
        // When DownloadManager enables not-sticky mode, this overrides the superclass result with
        // START_NOT_STICKY.
        if(DownloadManager.isNotStickyEnabled()) {
            return START_NOT_STICKY;
        }
        return superResult;
    }
}
