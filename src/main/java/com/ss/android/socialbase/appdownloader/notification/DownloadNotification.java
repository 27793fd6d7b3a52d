/*
 * Builds and posts the system notification for one download task, using a custom RemoteViews
 * layout whose texts, buttons and progress views change with the task's status and its per-task
 * DownloadSettings. Each status change arrives at onStatusUpdated, which calls buildNotification
 * and then hands the result to the inherited postNotification. buildNotification maps the raw
 * status to a notification status through AppInstaller.toInstallStatus. It then sets the builder's
 * intents and dismissal flags, fills the layout branch by branch, and at the end applies one
 * settings override for ongoing and auto-cancel. The helpers supply the builder, the layout, the
 * icon, the progress-bar view id and the PendingIntents aimed at DownloadHandlerService.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.AppVersionProbe;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.ResourceHelper;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProxy;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.TaskNotification;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import app.text.StringDecoder;

/**
 * Keeps savePath, fileName and extra in fields so they can be refreshed after construction; extra
 * is read while building to decide whether the button view is shown.
 */
public class DownloadNotification extends TaskNotification {

    public String savePath;
    public String fileName;
    public String extra;
    public final Context context;
    public final Resources resources;

    /**
     * Stores the application context rather than the caller's context, so the long-lived
     * notification object does not keep an activity alive; resources is cached from that same
     * context.
     */
    public DownloadNotification(Context context, int taskId, String url, String savePath, String fileName, String extra) {
        super(taskId, url);
        this.savePath = savePath;
        this.fileName = fileName;
        this.extra = extra;
        this.context = context.getApplicationContext();
        resources = this.context.getResources();

    }

    /**
     * Runs the parent update first and then copies the path, name and extra from the same
     * DownloadInfo, so the next build reads the current extra flag.
     */
    @Override
    public void updateFromInfo(DownloadInfo downloadInfo) {
        super.updateFromInfo(downloadInfo);
        savePath = downloadInfo.getSavePath();
        fileName = downloadInfo.getName();
        extra = downloadInfo.getExtra();
    }

    /**
     * Does nothing without a context, and prints and swallows any exception from building or
     * posting, so a failed build never reaches the caller. The built notification is stored in the
     * inherited notification field before it is posted.
     */
    @Override
    public void onStatusUpdated(BaseException baseException, boolean isDownloadActive) {
        if (context == null) return;

        try {
            notification = buildNotification(baseException, isDownloadActive);
            postNotification(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 主要构建逻辑
    private Notification buildNotification(BaseException exception, boolean isDownloadActive) {
        // A notification status of 0 ends the build with null, before any builder or layout work.
        // Statuses 1 and 4 are handled alike as in progress, 2 on its own, and 3 as finished; the
        // raw status still picks sub-cases such as 11, -1, -3 and -4.
        int status = getStatus();
        int notificationStatus = AppInstaller.toInstallStatus(status);
        if (notificationStatus == 0) return null;

        NotificationCompat.Builder builder = createBuilder();
        // Uses the task start time instead of the current time, so repeated updates keep one
        // stable timestamp.
        builder.setWhen(getStartTime());

        int id = getTaskId();
        DownloadSettings settings = DownloadSettings.getForId(id);
        // Grouping needs API 24 (N) or later and applies only when this task's setting equals 1,
        // with a default of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && settings.getIntOr(StringDecoder.decodeString(""), 0) == 1) {
            builder.setGroup(StringDecoder.decodeString(""));
            builder.setGroupSummary(false);
        }

        // An icon id of 0 means no icon, so both the small icon and the layout image are left
        // unset in that case.
        int iconRes = getNotificationIcon(notificationStatus, id);
        if (iconRes != 0) builder.setSmallIcon(iconRes);

        if (notificationStatus == 1 ||
            notificationStatus == 4 || notificationStatus == 2) {

            // For statuses 1, 4 and 2 the tap goes to DownloadHandlerService; statuses 1 and 4
            // cannot be swiped away, while 2 can, and none of them auto-cancel.
            PendingIntent pendingIntent = createActionIntent(StringDecoder.decodeString(""), notificationStatus, id);
            builder.setContentIntent(pendingIntent);

            // 设置通知为持续通知
            boolean isOngoing = notificationStatus == 1 || notificationStatus == 4;
            builder.setOngoing(isOngoing);
            builder.setAutoCancel(false);

        } else if (notificationStatus == 3) {

            // Finished notifications dismiss on tap by default; raw status -1 or -4 picks a
            // different click action from the other raw statuses.
            builder.setOngoing(false);
            builder.setAutoCancel(true);

            String clickAction;
            if (status != -1 && status != -4) {
                clickAction = StringDecoder.decodeString("");
                // For raw status -3 with this setting at 0 (default 1), tapping no longer
                // dismisses, and the notification stays ongoing only while getUpdateCount() is 0
                // or less.
                if (status == -3 && settings.getIntOr(StringDecoder.decodeString(""), 1) == 0) {
                    builder.setAutoCancel(false);
                    if (getUpdateCount() > 0) {
                        builder.setOngoing(false);
                    } else {
                        builder.setOngoing(true);
                    }
                }
            } else {
                clickAction = StringDecoder.decodeString("");
            }

            // 为通知设置pending intent
            PendingIntent pendingIntent = createActionIntent(clickAction, notificationStatus, id); // 点击事件
            builder.setContentIntent(pendingIntent);
            // The delete intent is sent when the user swipes the notification away.
            PendingIntent deletePendingIntent = createActionIntent(StringDecoder.decodeString(""), notificationStatus, id); // 滑动删除事件
            builder.setDeleteIntent(deletePendingIntent);
        }

        // 获取通知文案
        long currentBytes = getDownloadedBytes();
        long totalBytes = getTotalBytes();

        int percent;
        // Integer percentage guarded against an unknown or zero total; for example, 30 of 200
        // bytes gives 3000 / 200 = 15, and a total of 0 gives 0.
        if (totalBytes > 0) {
            percent = (int) (currentBytes * 100 / totalBytes);
        } else {
            percent = 0;
        }

        String title = getTitle();
        // Falls back to a string resource when the task has no title.
        if (TextUtils.isEmpty(title)) {
            int resId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
            title = resources.getString(resId);
        }

        RemoteViews rvMineDownload = createRemoteViews();

        // The view from queryCodeK doubles as the button: it gets its own click intent unless the
        // setting equals 1. When the setting is 1 or more it gets a background colour and the text
        // colour -1, which as an ARGB int is opaque white.
        int completeRes = AppVersionProbe.queryCodeK();
        if (DownloadSettings.getForId(id).getInt(StringDecoder.decodeString("")) != 1){
            PendingIntent completePendingIntent = createActionIntent(StringDecoder.decodeString(""), notificationStatus, id);
            rvMineDownload.setOnClickPendingIntent(completeRes, completePendingIntent);
        }
        if (DownloadSettings.getForId(id).getInt(StringDecoder.decodeString("")) >= 1) {
            int backgroundColor = AppVersionProbe.queryCodeS();
            rvMineDownload.setInt(completeRes, StringDecoder.decodeString(""), backgroundColor);
            rvMineDownload.setTextColor(completeRes, -1);
        }

        rvMineDownload.setTextViewText(AppVersionProbe.queryCodeM(), title);

        // 设置进度圈
        int pbRes = getIconResource(id);
        rvMineDownload.setViewVisibility(pbRes, View.VISIBLE);
        // 设置进度
        rvMineDownload.setProgressBar(pbRes, 100, percent, isDownloadActive);

        // 下载的图标
        int downloadingRes = AppVersionProbe.queryCodeL();
        if (iconRes != 0) {
            rvMineDownload.setImageViewResource(downloadingRes, iconRes);
        }
        // When the setting is 1 or more, a cached app icon from IconCache replaces the image and
        // its background is cleared to 0; without a cached bitmap only the background colour is
        // set.
        if (DownloadSettings.getForId(id).getInt(StringDecoder.decodeString("")) >= 1) {
            Bitmap cacheAppIcon = IconCache.getInstance().getIcon(id);
            if (cacheAppIcon == null) {
                int backgroundColor = AppVersionProbe.queryCodeS();
                rvMineDownload.setInt(downloadingRes, StringDecoder.decodeString(""), backgroundColor);
            } else {
                rvMineDownload.setInt(downloadingRes, StringDecoder.decodeString(""), 0);
                rvMineDownload.setImageViewBitmap(downloadingRes, cacheAppIcon);
            }
        }

        // These three texts are filled by the status branches and written to the layout after
        // them; an empty title2 later hides the button.
        String progressContent = "";
        String title2 = "";
        String desc = "";
        if (notificationStatus == 1 || notificationStatus == 4) {
            progressContent = AppInstaller.formatFileSize(getDownloadedBytes()) + StringDecoder.decodeString("") + AppInstaller.formatFileSize(getTotalBytes());
            // Status 1 with raw status 11 gets one description, other status-1 updates get
            // another, and status 4 gets a third.
            int resId = notificationStatus == 1
                    ? getStatus() == 11
                    ? ResourceHelper.getStringId(StringDecoder.decodeString(""))
                    : ResourceHelper.getStringId(StringDecoder.decodeString(""))
                    : ResourceHelper.getStringId(StringDecoder.decodeString(""));
            desc = context.getResources().getString(resId);

            resId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
            title2 = context.getResources().getString(resId);

            rvMineDownload.setViewVisibility(getIconResource(id), View.VISIBLE);
            rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeI(), View.GONE);
            rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeJ(), View.VISIBLE);
            int downloadedRes = AppVersionProbe.queryCodeK();
            // The button is hidden when the JSON flag in extra is true or the setting is 2 or
            // more; otherwise it is shown.
            if (AppInstaller.isJsonFlagTrue(extra)) {
                rvMineDownload.setViewVisibility(downloadedRes, View.GONE);
            } else {
                rvMineDownload.setViewVisibility(downloadedRes, View.VISIBLE);
            }
            if (settings.getInt(StringDecoder.decodeString("")) >= 2) {
                rvMineDownload.setViewVisibility(downloadedRes, View.GONE);
            }

        } else if (notificationStatus == 2) {
            progressContent = AppInstaller.formatFileSize(getDownloadedBytes()) + StringDecoder.decodeString("") + AppInstaller.formatFileSize(getTotalBytes());
            int resId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
            desc = context.getResources().getString(resId);

            resId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
            title2 = context.getResources().getString(resId);

            // With this setting at 1, the progress views appear only once percent reaches the
            // threshold setting, default 70. For example, at 50% with the default, the bar and the
            // queryCodeJ view are hidden, the queryCodeI view is shown, and the description is
            // swapped.
            if (settings.getInt(StringDecoder.decodeString("")) == 1) {
                // 进度达到阈值时才显示进度条
                if (percent >= settings.getIntOr(StringDecoder.decodeString(""), 70)) {
                    rvMineDownload.setViewVisibility(getIconResource(id), View.VISIBLE);
                    rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeJ(), View.VISIBLE);
                    rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeI(), View.GONE);
                } else {
                    rvMineDownload.setViewVisibility(getIconResource(id), View.GONE);
                    rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeJ(), View.GONE);
                    rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeI(), View.VISIBLE);
                    rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeO(), View.GONE);
                    int descResId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                    desc = resources.getString(descResId);
                }
            } else {
                rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeJ(), View.VISIBLE);
                int progressRes = getIconResource(id);
                // Otherwise the progress bar stays visible only when the setting is 2 or more.
                if (settings.getInt(StringDecoder.decodeString("")) >= 2) {
                    rvMineDownload.setViewVisibility(progressRes, View.VISIBLE);
                } else {
                    rvMineDownload.setViewVisibility(progressRes, View.GONE);
                }
                rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeI(), View.GONE);
            }
            int downloadedRes = AppVersionProbe.queryCodeK();
            if (AppInstaller.isJsonFlagTrue(extra)) {
                rvMineDownload.setViewVisibility(downloadedRes, View.GONE);
            } else {
                rvMineDownload.setViewVisibility(downloadedRes, View.VISIBLE);
                // When the button stays visible and the setting is 2 or more, the progress text is
                // rebuilt with formatSizeValue(..., false) instead of formatFileSize.
                if (settings.getInt(StringDecoder.decodeString("")) >= 2) {
                    progressContent = AppInstaller.formatSizeValue(getDownloadedBytes(), false) + StringDecoder.decodeString("") + AppInstaller.formatSizeValue(getTotalBytes(), false);
                }
            }

        } else if (notificationStatus == 3) {
            // The DownloadInfo may be null, so every use of info below is guarded.
            DownloadInfo info = Downloader.getInstance(DownloadManager.getAppContext()).getDownloadInfo(id);
            if (getStatus() == -1 || getStatus() == -4) {
                if (settings.getInt(StringDecoder.decodeString("")) >= 2 && getStatus() == -1
                        && (DownloadUtils.isRecoverableError(exception) || DownloadUtils.isRetryableError(exception))) {
                    progressContent = AppInstaller.formatFileSize(getDownloadedBytes()) + StringDecoder.decodeString("") + AppInstaller.formatFileSize(getTotalBytes());
                }
                rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeO(), View.GONE);
                // Error code 1006 has its own description. Next comes the isSpecialError case,
                // where the description depends on whether the download is Wi-Fi only, and
                // anything else gets a generic message.
                if (exception != null && exception.getErrorCode() == 1006) {
                    int resId9 = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                    desc = context.getResources().getString(resId9);
                } else if (isSpecialError(exception, settings, info)) {
                    int resId10 = (info != null && info.isOnlyWifi())
                            ? ResourceHelper.getStringId(StringDecoder.decodeString(""))
                            : ResourceHelper.getStringId(StringDecoder.decodeString(""));
                    desc = context.getResources().getString(resId10);
                } else {
                    int resId11 = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                    desc = context.getResources().getString(resId11);
                }

                int resId12 = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                title2 = context.getResources().getString(resId12);

                rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeK(), View.GONE);

                // With the setting at 2 or more and raw status -1, recoverable and retryable
                // errors overwrite the descriptions chosen above. A recoverable error blocked by
                // Wi-Fi only also replaces the button text. A retryable error formats the bytes
                // still missing; for example, a total of 100 MB with 40 MB downloaded passes 60 MB
                // to formatSizeShort.
                if (settings.getInt(StringDecoder.decodeString("")) >= 2 && getStatus() == -1) {
                    if (DownloadUtils.isRecoverableError(exception)) {
                        if (DownloadUtils.isWifiOnlyBlocked(exception, info)) {
                            int resId5 = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                            desc = context.getResources().getString(resId5);

                            int resId6 = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                            title2 = context.getResources().getString(resId6);
                        } else {
                            int resId7 = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                            desc = context.getResources().getString(resId7);
                        }
                    } else if (DownloadUtils.isRetryableError(exception)) {
                        int resId8 = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                        desc = context.getResources().getString(resId8, AppInstaller.formatSizeShort(getTotalBytes() - getDownloadedBytes()));
                    }
                }
            } else if (getStatus() == -3) {
                String totalSize = AppInstaller.formatFileSize(getTotalBytes());
                int descResId;
                int buttonResId;
                // When the MIME type matches, AppInstaller.needsUpdate picks one description and
                // button-text pair or the other; settingDisabled is the negation of a boolean
                // setting that defaults to true.
                if (info != null && !TextUtils.isEmpty(info.getMimeType())
                        && info.getMimeType().equals(StringDecoder.decodeString(""))) {
                    boolean settingDisabled = !settings.getBooleanOr(StringDecoder.decodeString(""), true);
                    if (AppInstaller.needsUpdate(context, info, settingDisabled)) {
                        descResId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                        buttonResId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                    } else {
                        descResId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                        buttonResId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                    }
                } else {
                    // For other types the description changes when DownloadManagerProxy still
                    // holds a task for this id, and buttonResId stays 0, so no button text is set.
                    descResId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                    if (DownloadManagerProxy.getInstance().getTask(id) != null) {
                        descResId = ResourceHelper.getStringId(StringDecoder.decodeString(""));
                    }
                    buttonResId = 0;
                }
                desc = resources.getString(descResId);
                builder.setContentText(desc);
                if (buttonResId != 0) {
                    progressContent = resources.getString(buttonResId);
                }
                // The description is also set as the builder's content text here, since this is
                // the only branch that does so.
                if (settings.getInt(StringDecoder.decodeString("")) == 1) {
                    rvMineDownload.setTextViewText(AppVersionProbe.queryCodeK(), progressContent);
                    rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeO(), View.GONE);
                } else {
                    rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeK(), View.GONE);
                }
                // The texts are swapped so the button text ends up in title2 and the total size in
                // the progress slot; when buttonResId is 0, title2 becomes empty and the button is
                // hidden below.
                title2 = progressContent;
                progressContent = totalSize;
            } else {
                desc = "";
                title2 = "";
            }
            // By default the finished layout hides the progress bar and the queryCodeJ view and
            // shows the queryCodeI view. The following block restores the in-progress layout for
            // recoverable or retryable raw -1 errors when the setting is 2 or more, and shows the
            // button only when the download is blocked by Wi-Fi only.
            rvMineDownload.setViewVisibility(getIconResource(id), View.GONE);
            rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeI(), View.VISIBLE);
            rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeJ(), View.GONE);
            if (settings.getInt(StringDecoder.decodeString("")) >= 2 && getStatus() == -1
                    && (DownloadUtils.isRecoverableError(exception) || DownloadUtils.isRetryableError(exception))) {
                rvMineDownload.setViewVisibility(getIconResource(id), View.VISIBLE);
                rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeI(), View.GONE);
                rvMineDownload.setViewVisibility(AppVersionProbe.queryCodeJ(), View.VISIBLE);
                int completeRes2 = AppVersionProbe.queryCodeK();
                if (DownloadUtils.isWifiOnlyBlocked(exception, info)) {
                    rvMineDownload.setViewVisibility(completeRes2, View.VISIBLE);
                    progressContent = AppInstaller.formatSizeValue(getDownloadedBytes(), false) + StringDecoder.decodeString("") + AppInstaller.formatSizeValue(getTotalBytes(), false);
                } else {
                    rvMineDownload.setViewVisibility(completeRes2, View.GONE);
                }
            }
        }

        // The same progress and description texts go to both the queryCodeN/queryCodeO and
        // queryCodeP/queryCodeQ pairs, so whichever of those views is visible shows them.
        rvMineDownload.setTextViewText(AppVersionProbe.queryCodeN(), progressContent);
        rvMineDownload.setTextViewText(AppVersionProbe.queryCodeP(), desc);
        rvMineDownload.setTextViewText(AppVersionProbe.queryCodeO(), progressContent);
        rvMineDownload.setTextViewText(AppVersionProbe.queryCodeQ(), desc);
        int buttonRes = AppVersionProbe.queryCodeK();
        // Runs after every branch, so an empty title2 hides the button even where a branch made it
        // visible.
        if (TextUtils.isEmpty(title2)) {
            rvMineDownload.setViewVisibility(buttonRes, View.GONE);
        } else {
            rvMineDownload.setTextViewText(buttonRes, title2);
        }

        boolean notificationVisible = false;

        // A final override, applied after the status-specific flags. When this setting is 1, every
        // status becomes auto-cancel, and it is ongoing only when the second setting (default 0)
        // is 1. That second case also marks the notification visible.
        if (settings.getInt(StringDecoder.decodeString("")) == 1) {
            builder.setAutoCancel(true);
            if (settings.getIntOr(StringDecoder.decodeString(""), 0) == 1) {
                builder.setOngoing(true);
                notificationVisible = true;
            } else { //设置通知可以划走
                builder.setOngoing(false);
            }
        }

        Notification notification = builder.build();


        //如果通知设置成不可关闭则设置对应的flag
        if (notificationVisible) {
            // FLAG_ONGOING_EVENT is added after build for the visible case, and setVisible records
            // the outcome for every built notification.
            notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
            setVisible(true);
        }else {
            setVisible(false);
        }


        // Assigned after build so the custom layout replaces whatever content view the builder
        // produced.
        notification.contentView = rvMineDownload;

        return notification;
    }

    /**
     * 创建远程视图
     * 需要时设置根视图背景色
     */
    private RemoteViews createRemoteViews() {
        // Any Throwable from the theme-colour lookup is swallowed, so the layout is still
        // returned, just without the root background colour.
        int layoutId = AppVersionProbe.queryCodeA();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

        try {
            if (AppInstaller.isThemeColorApplied(context)) {
                int id = AppVersionProbe.queryCodeF();
                int color = AppVersionProbe.queryCodeR();
                remoteViews.setInt(id, StringDecoder.decodeString(""), context.getResources().getColor(color));
            }
        } catch (Throwable e) {
        }

        return remoteViews;
    }

    /**
     * 创建通知构建器
     * 兼容 Android O 渠道系统
     */
    private NotificationCompat.Builder createBuilder() {
        // Below API 26 (O) the builder is made without a channel. From O on, the channel is the
        // app id, or a channel from AppInstaller.createNotificationChannel2 when the id is empty.
        // An install handler, if registered, may supply the builder instead.
        NotificationCompat.Builder builder;
        String channelId = AppDownloadManager.getInstance().getAppId();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context);
        } else {
            if (TextUtils.isEmpty(channelId)) {
                channelId = AppInstaller.createNotificationChannel2(context);
            }

            try {
                builder = AppDownloadManager.getInstance().getAppInstallHandler() != null ? AppDownloadManager.getInstance().getAppInstallHandler().createNotificationBuilder(context, channelId) : new NotificationCompat.Builder(context, channelId);
            } catch (NoSuchMethodError e) {
                builder = new NotificationCompat.Builder(context);
            }

        }

        return builder;
    }

    /**
     * 判断错误码、文件类型和设置是否同时满足特殊错误条件
     */
    private boolean isSpecialError(BaseException baseException, DownloadSettings settings, DownloadInfo info) {
        // True only when all of these hold: the exception is non-null with error code 1013 or
        // 1049, info is non-null, its MIME type is contained in the decoded string, and this
        // setting (default 0) equals 1.
        if (baseException != null) {
            if (baseException.getErrorCode() == 1013
                    || baseException.getErrorCode() == 1049) {
                if (info != null && StringDecoder.decodeString("").contains(info.getMimeType())) {
                    return settings.getIntOr(StringDecoder.decodeString(""), 0) == 1;
                }
            }
        }
        return false;
    }

    /**
     * 获取通知图标资源
     */
    private int getNotificationIcon(int notificationStatus, int id) {
        int iconRes;
        // With this setting at 1, every status uses the queryCodeV icon; otherwise the icon
        // follows the notification status, and 0 for unknown statuses means no icon.
        if (DownloadSettings.getForId(id).getInt(StringDecoder.decodeString("")) == 1) {
            iconRes = AppVersionProbe.queryCodeV();
        } else {
            if (notificationStatus == 1 ||
                notificationStatus == 4) {
                iconRes = AppVersionProbe.queryCodeT();
            } else if (notificationStatus == 2) {
                iconRes = AppVersionProbe.queryCodeU();
            } else if (notificationStatus == 3) {
                iconRes = AppVersionProbe.queryCodeV();
            } else {
                iconRes = 0;
            }
        }
        return iconRes;
    }

    /**
     * 创建通知 PendingIntent
     */
    private PendingIntent createActionIntent(String action, int notificationStatus, int id) {
        // The task id and notification status travel as extras along with a boolean true. The task
        // id is also the request code, and FLAG_UPDATE_CURRENT replaces the extras of an existing
        // matching PendingIntent rather than creating a new one. FLAG_IMMUTABLE keeps the intent
        // from being modified by the receiver, as newer Android versions require an explicit
        // mutability flag.
        Intent actionIntent = new Intent(context, DownloadHandlerService.class);
        actionIntent.setAction(action);
        actionIntent.putExtra(StringDecoder.decodeString(""), id);
        actionIntent.putExtra(StringDecoder.decodeString(""), notificationStatus);
        actionIntent.putExtra(StringDecoder.decodeString(""), true);
        return PendingIntent.getService(context, id, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 获取进度条视图资源
     */
    private int getIconResource(int id) {
        int pbRes;
        // Chooses between two progress-bar view ids: queryCodeH when the setting is 1 or more,
        // queryCodeG otherwise; buildNotification uses the result for visibility and progress
        // updates.
        if (DownloadSettings.getForId(id).getInt(StringDecoder.decodeString("")) >= 1) {
            pbRes = AppVersionProbe.queryCodeH();
        } else {
            pbRes = AppVersionProbe.queryCodeG();
        }
        return pbRes;
    }

}
