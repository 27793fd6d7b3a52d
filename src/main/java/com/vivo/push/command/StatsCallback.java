/*
 * Reports the outcome of showing a notification, keyed by the timestamp and handler context of the
 * ShowNotifyRunnable it was built with. Success is reported as code 6 only for some client
 * versions and merely logged for the rest; failure is always reported as 2122 with the timestamp
 * and, when known, the app id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.vivo.push.PushClient;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.StatsReporter;

import java.util.HashMap;

public final class StatsCallback implements NotifyMessageHandler.NotifyCallback {
    public final ShowNotifyRunnable task;

    public StatsCallback(ShowNotifyRunnable task) {
        this.task = task;
    }


    @Override
    public final void onSuccess() {
        long clientVersion = PushClient.getInstance().getClientVersion();

        // For example 1400 and 1500 report, 1340 reports, while 1350 or 1399 only log the version.
        if ((clientVersion >= 1400) || (clientVersion == 1340)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(LogMessages.buildKey("", hashMap, StringDecoder.decode(""), ""), String.valueOf(task.message.getTimestamp()));
            String appId = AppUtils.getAppId(this.task.handler.context, this.task.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(StringDecoder.decode(""), appId);
            }
            // A third entry with a fixed value is added after the optional app id.
            hashMap.put(LogMessages.buildKey("", hashMap, StringDecoder.decode(""), ""), StringDecoder.decode(""));
            StatsReporter.report(6L, hashMap);
            return;
        }
        LogUtil.info(StringDecoder.decode(""), StringDecoder.decode("").concat(String.valueOf(clientVersion)));
    }


    @Override
    public final void onFailure() {
        // Failure is reported regardless of the client version.
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), String.valueOf(task.message.getTimestamp()));
        String appId = AppUtils.getAppId(this.task.handler.context, this.task.handler.context.getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            map.put(StringDecoder.decode(""), appId);
        }
        StatsReporter.report(2122L, map);
    }
}
