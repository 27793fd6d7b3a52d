/*
 * Stand-in for the download library's AppInstallHandler (not served): the host's own notification builder.
 */
package com.ss.android.socialbase.appdownloader.callback;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public interface AppInstallHandler {
    NotificationCompat.Builder createNotificationBuilder(Context context, String channelId);
}
