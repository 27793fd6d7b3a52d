/*
 * Carries a notification item through to display once NotifyMessageHandler's checks have passed.
 * The handler's callback may first take the message through onNotificationMessageArrived, reported
 * as 2120, and a positive notification state from the handler is itself reported as the stat code.
 * Otherwise it chooses a picture URL, pure picture first and then cover, drops it on a connected
 * mobile network unless the item allows big pictures there, and starts a BigPictureTask with the
 * icon URL and that picture URL. The task's outcome is reported through a StatsCallback bound to
 * this runnable.
 */
package com.vivo.push.command;

import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.push.message.NotificationItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.BigPictureTask;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.MessageConverter;
import com.vivo.push.util.NetworkUtils2;
import com.vivo.push.util.StatsReporter;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.List;

public final class ShowNotifyRunnable implements Runnable {
    /**
     * The item's picture URLs may be cleared in run before the task receives it.
     */
    public final InsideNotificationItem item;
    /**
     * Its timestamp keys every stat report here and in StatsCallback.
     */
    public final NotificationItemCommand message;
    /**
     * StatsCallback reaches the context through this field.
     */
    public final NotifyMessageHandler handler;

    public ShowNotifyRunnable(NotifyMessageHandler handler, InsideNotificationItem item, NotificationItemCommand message) {
        this.handler = handler;
        this.item = item;
        this.message = message;
    }


    @Override
    public final void run() {
        // A true return means the app takes the message itself, so nothing is shown and 2120 is
        // reported with the timestamp and app id.
        if (handler.callback.onNotificationMessageArrived(handler.context, MessageConverter.convert(this.item))) {
            LogUtil.info(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(this.handler.context.getPackageName()).append(StringDecoder.decode("")).toString());
            LogUtil.info(this.handler.context, StringDecoder.decode(""));

            HashMap<String, String> map3 = new HashMap<>();
            map3.put(StringDecoder.decode(""), String.valueOf(message.getTimestamp()));
            String appId = AppUtils.getAppId(this.handler.context, this.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                map3.put(StringDecoder.decode(""), appId);
            }
            StatsReporter.report(2120L, map3);
            return;
        }

        int notificationState = this.handler.getNotificationState();
        // Any positive state, say 5, stops display and is reported as code 5; zero or below
        // continues.
        if (notificationState > 0) {
            LogUtil.info(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(this.handler.context.getPackageName()).append(StringDecoder.decode("")).append(notificationState).toString());
            LogUtil.info(this.handler.context, StringDecoder.decode("").concat(String.valueOf(notificationState)));

            HashMap<String, String> map2 = new HashMap<>();
            map2.put(StringDecoder.decode(""), String.valueOf(message.getTimestamp()));
            String appId2 = AppUtils.getAppId(this.handler.context, this.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appId2)) {
                map2.put(StringDecoder.decode(""), appId2);
            }
            StatsReporter.report(notificationState, map2);
            return;
        }

        // Built before the URL choice, with the callback's allow-net flag and a StatsCallback for
        // this runnable.
        AsyncTask<String, Void, List<Bitmap>> task = new BigPictureTask(this.handler.context, this.item, message.getTimestamp(), this.handler.callback.isAllowNet(this.handler.context), new StatsCallback(this));

        boolean showBigPicOnMobileNet = item.isShowBigPicOnMobileNet();
        String picUrl = this.item.getPurePicUrl();
        // With no pure picture URL, the cover URL is used instead.
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = this.item.getCoverUrl();
        }

        if (!TextUtils.isEmpty(picUrl)) {
            LogUtil.warn(StringDecoder.decode(""), StringDecoder.decode("").concat(String.valueOf(showBigPicOnMobileNet)));
            // Only when big pictures are not allowed on mobile is the active network classified;
            // Android type 1 is TYPE_WIFI and type 0 is TYPE_MOBILE.
            if (!showBigPicOnMobileNet) {
                LogUtil.error(this.handler.context, StringDecoder.decode(""));
                NetworkInfo activeNetworkInfo = NetworkUtils2.getActiveNetworkInfo(this.handler.context);
                // 0 = not connected, 1 = mobile, 2 = wifi, 3 = other
                int i = 0;
                if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    int type = activeNetworkInfo.getType();
                    if (type == 1) {
                        i = 2;
                    } else if (type == 0) {
                        i = 1;
                    } else {
                        i = 3;
                    }
                }

                // Only a connected mobile network drops the picture: picUrl becomes null and both
                // item URLs are cleared, while wifi, other or no connection keep it.
                if (i == 1) {
                    picUrl = null;
                    this.item.clearCoverUrl();
                    this.item.clearPurePicUrl();
                }
            } else {
                LogUtil.error(this.handler.context, StringDecoder.decode(""));
            }
        }
        // The icon URL is always the first parameter and the picture URL, possibly null, the
        // second.
        task.execute(this.item.getIconUrl(), picUrl);
    }
}
