/*
 * Runs downloads through a service in the same process: startService and stopService start or stop
 * DownloadService with an explicit intent, and the inherited mServiceRunning flag records whether
 * it is up. The feature check on 262144 chooses which callback sets that flag. When it passes,
 * onServiceStart sets the flag and clears mStartPosted; when it fails, handleStartCommand sets it.
 * In both cases handleStartCommand then flushes the queued tasks.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import app.text.StringDecoder;
import com.ss.android.socialbase.downloader.downloader.BaseDownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.util.DownloadFeatureUtils;

public class DownloadServiceProxy extends BaseDownloadService {
  public static final String TAG = "";

  @Override
  public void handleStartCommand(Intent intent, int flags, int startId) {
    if (Logger2.isDebugEnabled()) {
      Logger2.debug(TAG, StringDecoder.decode(""));
    }

    // This check is the same one onServiceStart makes, so for a given flag value only one of the
    // two callbacks marks the service running.
    if (!DownloadFeatureUtils.isFeatureEnabled(262144)) {
      mServiceRunning = true;
    }

    flushPendingTasks();
  }

  @Override
  public void onServiceStart() {
    if (DownloadFeatureUtils.isFeatureEnabled(262144)) {
      mServiceRunning = true;
      mStartPosted = false;
      if (Logger2.isDebugEnabled()) {
        Logger2.debug(TAG, StringDecoder.decode(""));
      }
    }
  }

  @Override
  public void startService(Context context, ServiceConnection serviceConnection) {
    try {
      Intent intent = new Intent(context, DownloadService.class);
      // Any failure to start is printed and swallowed, so the caller gets no error and
      // mServiceRunning is left as it was.
      context.startService(intent);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void stopService(Context context, ServiceConnection serviceConnection) {
    Intent intent = new Intent(context, DownloadService.class);
    context.stopService(intent);
    mServiceRunning = false;
  }
}
