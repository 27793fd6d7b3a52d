/*
 * Relays selected broadcast actions to DownloadNotificationService by starting it with an Intent
 * that carries the same action. One action is forwarded after a 2-second delay on the main thread,
 * and only when DownloadManager reports the notification service enabled. Four other actions start
 * the service immediately, without that check. Null input, empty actions and unmatched actions are
 * ignored.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

/**
 * 下载广播接收器
 * 收到下载相关的广播后启动通知服务
 */
public class DownloadReceiver extends BroadcastReceiver {
    public static final String TAG = DownloadReceiver.class.getSimpleName();

    /**
     * Returns without scheduling when the notification service is disabled. Otherwise it posts the
     * start to the main looper 2000 ms later, using the captured context and action.
     */
    private void scheduleNotificationService(final Context context, final String action) {
        if(!DownloadManager.isNotificationServiceEnabled()){
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Throwable is caught, so a failed start is only printed and does not propagate
                // out of the posted runnable.
                try {
                    Intent intent = new Intent(context, DownloadNotificationService.class);
                    intent.setAction(action);
                    context.startService(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    /**
     * The immediate counterpart: same intent and same error handling, but no enabled check and no
     * delay.
     */
    private void startNotificationService(Context context, String action) {
        try {
            Intent intent = new Intent(context, DownloadNotificationService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // An action matching this first comparison takes the delayed path; the later comparisons
        // are not evaluated for it.
        if (action.equals(app.text.StringDecoder.decodeString(""))) {
            if (Logger2.isDebugEnabled()) {
                Logger2.verbose(TAG, app.text.StringDecoder.decodeString(""));
            }
            scheduleNotificationService(context, action);
        }
        else if (action.equals(app.text.StringDecoder.decodeString(""))
                || action.equals(app.text.StringDecoder.decodeString(""))
                || action.equals(app.text.StringDecoder.decodeString(""))
                || action.equals(app.text.StringDecoder.decodeString(""))) {
            startNotificationService(context, action);
        }
    }
}
