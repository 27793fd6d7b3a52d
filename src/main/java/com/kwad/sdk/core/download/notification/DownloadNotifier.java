/*
 * Builds and posts Android notifications for a download's progress, status, completion, file
 * install and app install, as the DownloadNotificationCallback. Each notify method gathers a
 * NotificationInfo from the task or from cached DownloadParams and fills progress or text
 * RemoteViews. It then hands a built Notification to showProgressNotification, which queues it on
 * HANDLER as a Message keyed by notification id. The main-thread handler drops updates for tasks
 * that no longer exist, throttles rapid updates, then calls postNotification.
 * notifyDownloadCompleted caches params under the file path and the package name so the later
 * install callbacks can find them, and NotificationActionReceiver turns broadcasts into cancelling
 * a download or marking its notification removed.
 */
package com.kwad.sdk.core.download.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.StringDecoder;

import com.calralin.download.DownloadContextHolder;
import com.calralin.download.DownloadIntents;
import com.calralin.download.DownloadNotificationCallback;
import com.calralin.download.DownloadTask;
import com.calralin.download.DownloadTaskManager;
import com.kwad.sdk.api.push.KsNotificationCompat;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.download.DownloadTemplateManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.service.ServiceErrorReporter;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.AppIconService;
import com.kwad.sdk.service.kwai.ContextService;
import com.kwad.sdk.utils.ResourceUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class DownloadNotifier
        implements DownloadNotificationCallback {
    /**
     * Registered at most once per process by registerActionReceiver; a non-null value means
     * registration already happened.
     */
    public static NotificationActionReceiver sReceiver;
    /**
     * Holds decoded icons keyed by absolute file path or by resource name, both in one map. Weak
     * references let the GC reclaim bitmaps, which the loaders then decode again.
     */
    public static HashMap<String, WeakReference<Bitmap>> sBitmapCache = new HashMap<>();
    /**
     * Every notification passes through this main-looper handler, which serializes posting and
     * throttling.
     */
    public static final Handler HANDLER = new NotificationHandler();

    public DownloadNotifier(Context context) {
        registerActionReceiver(context);
    }

    /**
     * Uses the task's cached icon file when it exists and loads without an exception; otherwise it
     * uses the drawable named by getDefaultText.
     */
    private void fillProgressViews(Context context, NotificationProgressViews progressViews, NotificationInfo info) {
        progressViews.setTitle(info.getTitle());

        File icon = info.getIcon();
        if ((icon != null) && (icon.exists())) {
            icon = info.getIcon();
            if ((icon != null) && (icon.exists())) {
                if (!setProgressIconFromFile(progressViews, icon)) {
                    setProgressIcon(context, progressViews, NotificationInfo.getDefaultText());
                }
            }
        } else {
            setProgressIcon(context, progressViews, NotificationInfo.getDefaultText());
        }
        progressViews.setSubtitle(info.getSubtitle());

        progressViews.setProgressText(info.getProgressText());
        progressViews.setPercentText(info.getProgressPercent());

        // A max of 100 matches the percentage held in NotificationInfo.progress, and false keeps
        // the bar determinate.
        progressViews.setProgress(100, info.getProgress(), false);

        progressViews.setPaused(info.isPaused());
    }

    /**
     * Applies the same icon fallback as fillProgressViews, then sets the size and extra text
     * instead of a progress bar.
     */
    private void fillTextViews(Context context, NotificationTextViews textViews, NotificationInfo info) {
        textViews.setTitle(info.getTitle());

        File icon = info.getIcon();
        if ((icon != null) && (icon.exists())) {
            icon = info.getIcon();
            if ((icon != null) && (icon.exists())) {
                if (!setTextIconFromFile(textViews, icon)) {
                    setTextIcon(context, textViews, NotificationInfo.getDefaultText());
                }
            }
        } else {
            setTextIcon(context, textViews, NotificationInfo.getDefaultText());
        }
        textViews.setSubtitle(info.getSubtitle());
        textViews.setSize(info.getSizeText());
        textViews.setExtra(info.getExtraText());
    }

    /**
     * The Message carries what = id and arg1 = action, where 1 skips the throttle. arg2 =
     * isfinished, where 1 cancels before re-posting and 2 lets the notification post even when no
     * task exists for id. obj holds the Notification.
     */
    public static void showProgressNotification(Context context, RemoteViews remote, boolean isoffline,
                                                boolean ongoing, @Nullable PendingIntent pendingIntent, int id,
                                                int action, int isfinished) {
        KsNotificationCompat.Builder builder =
                new KsNotificationCompat.Builder(context, StringDecoder.decodeString(""));

        builder.setContent(remote).setWhen(System.currentTimeMillis()).setOngoing(false).
                setAutoCancel(false).setOnlyAlertOnce(true).setPriority(-1).setContentIntent(pendingIntent).
                setSmallIcon(ResourceUtils.getDrawableId(context, StringDecoder.decodeString("")));
        // When ongoing is true, clearing the notification fires the broadcast from
        // createActionIntent carrying id.
        if (ongoing) {
            builder.setDeleteIntent(createActionIntent(context, StringDecoder.decodeString(""), id));
        }

        // Drops any delayed, throttled update for this id so the newest notification replaces it.
        HANDLER.removeMessages(id);
        HANDLER.obtainMessage(id, action, isfinished, builder.build()).sendToTarget();
    }

    public static void registerActionReceiver(Context context) {
        if ((sReceiver != null) || (context == null)) {
            return;
        }
        NotificationActionReceiver receiver = new NotificationActionReceiver();
        sReceiver = receiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decodeString(""));
        filter.addAction(StringDecoder.decodeString(""));
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
        // deliver broadcasts to it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * The package restricts delivery to this app. Using id as the request code keeps a distinct
     * PendingIntent per notification id.
     */
    public static PendingIntent createActionIntent(Context context, String action, int id) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(StringDecoder.decodeString(""), id);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showNotification(int id, Notification notification) {
        postNotification(id, notification);
    }

    /**
     * Returns false when loading or setting the bitmap throws; the exception is logged and
     * reported.
     */
    private boolean setProgressIcon(Context context, NotificationProgressViews pViews, String name) {
        boolean flag = false;
        try {
            Bitmap bitmap = loadResourceBitmap(context, name);
            pViews.setIcon(bitmap);
            flag = true;
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            ServiceErrorReporter.report(e);
        }
        return flag;
    }

    private boolean setProgressIconFromFile(NotificationProgressViews textViews, File file) {
        boolean flag = false;
        try {
            Bitmap bitmap = loadFileBitmap(file);
            textViews.setIcon(bitmap);
            flag = true;
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            ServiceErrorReporter.report(e);
        }
        return flag;
    }

    /**
     * Returns the cached bitmap if it is still reachable and not recycled; otherwise it decodes
     * the file and caches the result. A failed decode caches and returns null.
     */
    public static Bitmap loadFileBitmap(File file) {
        Bitmap bitmap = null;
        String key = file.getAbsolutePath();

        WeakReference<Bitmap> ref = sBitmapCache.get(key);
        if (ref != null) {
            bitmap = ref.get();
        }

        if ((bitmap == null) || (bitmap.isRecycled())) {
            bitmap = BitmapFactory.decodeFile(key);
            sBitmapCache.put(key, new WeakReference<>(bitmap));
        }
        return bitmap;
    }

    /**
     * Uses the same caching as loadFileBitmap, keyed by drawable name and decoded from the app's
     * resources.
     */
    public static Bitmap loadResourceBitmap(Context context, String name) {
        Bitmap bitmap = null;

        WeakReference<Bitmap> ref = sBitmapCache.get(name);
        if (ref != null) {
            bitmap = ref.get();
        }
        if ((bitmap == null) || (bitmap.isRecycled())) {
            bitmap = BitmapFactory.decodeResource(ResourceUtils.getResources(context),
                    ResourceUtils.getDrawableId(context, name));
            sBitmapCache.put(name, new WeakReference<>(bitmap));
        }
        return bitmap;
    }

    private boolean setTextIcon(Context context, NotificationTextViews textViews, String name) {
        boolean flag = false;
        try {
            Bitmap bitmap = loadResourceBitmap(context, name);
            textViews.setIcon(bitmap);
            flag = true;
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            ServiceErrorReporter.report(e);
        }
        return flag;
    }

    private boolean setTextIconFromFile(NotificationTextViews textViews, File file) {
        boolean flag = false;
        try {
            Bitmap bitmap = loadFileBitmap(file);
            textViews.setIcon(bitmap);
            flag = true;
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            ServiceErrorReporter.report(e);
        }
        return flag;
    }

    public static String formatSize(long size) {
        return formatMegabytes(size);
    }

    /**
     * Uses decimal megabytes: 2,500,000 bytes becomes 2.5 before formatting.
     */
    @SuppressLint({"DefaultLocale"})
    public static String formatMegabytes(long bytes) {
        float mbytes = (float) bytes / 1000.0F / 1000.0F;
        return String.format(StringDecoder.decodeString(""), mbytes);
    }

    /**
     * On API 26+ the channel is created with lights, vibration, sound and badge turned off before
     * each notify. Any exception is logged and the notification is skipped.
     */
    public static void postNotification(int id, Notification notification) {
        Context context = ServiceProvider.get(ContextService.class).getContext();
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context
                .getSystemService(StringDecoder.decodeString(""));

        try {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                channel.setShowBadge(false);
                nm.createNotificationChannel(channel);
            }
            nm.notify(id, notification);
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
        }
    }

    /**
     * Does nothing when no Context is available.
     */
    @Override
    public final void cancelNotification(int id) {
        Context context = ServiceProvider.get(ContextService.class).getContext();
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context
                .getSystemService(StringDecoder.decodeString(""));

        nm.cancel(id);
    }

    /**
     * Starts an icon download only when the task carries DownloadParams with an icon URL that is
     * not yet cached, so later notifications can find the file.
     */
    @Override
    public final void prefetchAppIcon(DownloadTask task) {
        Object tag = task.getTag();
        if ((tag instanceof DownloadParams)) {
            DownloadParams params = (DownloadParams) tag;

            String appIconUrl = params.mAppIcon;
            if (!TextUtils.isEmpty(appIconUrl)) {
                File icon = ServiceProvider.get(AppIconService.class).getCachedFile(appIconUrl);
                if ((icon == null) || (!icon.exists())) {
                    ServiceProvider.get(AppIconService.class).download(true, appIconUrl, "", "");
                }
            }
        }
    }

    /**
     * Returns early when the user removed this task's notification or
     * NotificationProgressViews.create gives null. silent maps to arg1, so silent updates bypass
     * the throttle; a completed task sets arg2 to 1.
     */
    @Override
    public final void notifyDownloadProgress(DownloadTask task, boolean silent) {
        Context context = ServiceProvider.get(ContextService.class).getContext();
        if (context == null) {
            return;
        }
        if (task.isNotificationRemoved()) {
            return;
        }
        int id = task.getId();

        NotificationProgressViews progressViews = NotificationProgressViews
                .create(context, id, task.downloadEnablePause);
        if (progressViews == null) {
            return;
        }

        DownloadNotifier.NotificationInfo info = DownloadNotifier.NotificationInfo.
                fromTask(task, StringDecoder.decodeString(""), null);
        fillProgressViews(context, progressViews, info);

        showProgressNotification(context, progressViews.getRemoteViews(), false, true, null, id, silent ? 1 : 0,
                task.isCompleted() ? 1 : 0);
    }

    @Override
    public final void notifyInstallFromFile(File file) {
        Context context = ServiceProvider.get(ContextService.class).getContext();
        DownloadParamsCache cache = DownloadParamsCache.getInstance();
        // The entry is removed before the null checks, so each entry stored by
        // notifyDownloadCompleted is used at most once.
        DownloadParams params = cache.get(file.getAbsolutePath());
        DownloadParamsCache.getInstance().remove(file.getAbsolutePath());

        if ((context == null) || (params == null)) {
            return;
        }

        // Marks the ad template with an install source and submits it.
        AdTemplate adTemplate = DownloadParamsCache.getInstance().getAdTemplate(params.mDownloadid);
        if (adTemplate != null) {
            adTemplate.installFrom = StringDecoder.decodeString("");
            DownloadTemplateManager.getInstance().submit(adTemplate);
        }

        DownloadNotifier.NotificationInfo info = DownloadNotifier.NotificationInfo
                .fromParams(params, StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));

        NotificationTextViews textViews = NotificationTextViews.create(context);
        fillTextViews(context, textViews, info);
        // Reuses params.mTaskId with arg2 2, so the notification posts even after the download
        // task is gone.
        showProgressNotification(context, textViews.getRemoteViews(), false, false,
                DownloadIntents.createFileInstallIntent(file, params.mTaskId, params.requestInstallPermission),
                params.mTaskId, 1, 2);
    }

    @Override
    public final void notifyAppInstalled(String packageName) {
        Context context = ServiceProvider.get(ContextService.class).getContext();
        DownloadParamsCache cache = DownloadParamsCache.getInstance();
        DownloadParams params = cache.get(packageName);
        // Removes the package-name entry first, then the file-path entry, clearing both entries
        // notifyDownloadCompleted stored for this download.
        DownloadParamsCache.getInstance().remove(packageName);
        if ((context == null) || (params == null)) {
            return;
        }
        DownloadParamsCache.getInstance().remove(params.filePath);

        DownloadNotifier.NotificationInfo info = DownloadNotifier.NotificationInfo
                .fromParams(params, StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));

        NotificationTextViews textViews = NotificationTextViews.create(context);
        fillTextViews(context, textViews, info);
        showProgressNotification(context, textViews.getRemoteViews(), false, false,
                DownloadIntents.createPackageIntent(params.mPkgname, params.mTaskId), params.mTaskId, 1, 2);
    }

    @Override
    public final void notifyDownloadStatus(DownloadTask task) {
        Context context = ServiceProvider.get(ContextService.class).getContext();
        if (context == null) {
            return;
        }
        if (task.isNotificationRemoved()) {
            return;
        }

        // True once some bytes have arrived and the total is known; it chooses between two
        // subtitles.
        boolean isPaused = ((task.getSmallFileSoFarBytes() > 0L) && (task.getSmallFileTotalBytes() > 0L));

        NotificationInfo info = NotificationInfo.fromTask(
                task, StringDecoder.decodeString(isPaused ? "" : ""), null);
        int id = task.getId();

        NotificationProgressViews progressViews = NotificationProgressViews.create(context, id,
                task.downloadEnablePause);
        if (progressViews == null) {
            return;
        }
        fillProgressViews(context, progressViews, info);
        // arg1 is always 1 here, so status changes are never throttled.
        showProgressNotification(context, progressViews.getRemoteViews(), false, true, null, id, 1,
                task.isCompleted() ? 1 : 0);
    }

    /**
     * Caches params under the target file path and the package name for notifyInstallFromFile and
     * notifyAppInstalled. arg2 of 1 cancels the progress notification before the text one replaces
     * it under the same id.
     */
    @Override
    public final void notifyDownloadCompleted(DownloadTask task) {
        Context context = ServiceProvider.get(ContextService.class).getContext();
        if (context == null) {
            return;
        }
        DownloadParams params = getDownloadParams(task);

        NotificationInfo info = NotificationInfo.fromTask(
                task, StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        NotificationTextViews textViews = NotificationTextViews.create(context);
        fillTextViews(context, textViews, info);

        DownloadParamsCache.getInstance().put(task.getTargetFilePath(), params);
        DownloadParamsCache.getInstance().put(params.mPkgname, params);

        showProgressNotification(context, textViews.getRemoteViews(), false, false,
                DownloadIntents.createTaskIntent(task), task.getId(), 1, 1);
    }

    /**
     * Ignores intents without extras. One action cancels the task's download. The other sets its
     * notification-removed flag, which stops notifyDownloadProgress and notifyDownloadStatus from
     * reposting.
     */
    public static final class NotificationActionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ((intent == null) || (intent.getExtras() == null)) {
                return;
            }
            String action = intent.getAction();
            if (StringDecoder.decodeString("").equals(action)) {
                cancelDownloadFromIntent(intent);
            } else if (StringDecoder.decodeString("").equals(action)) {
                removeNotificationFromIntent(intent);
            }
        }

        public static void cancelDownloadFromIntent(@NonNull Intent intent) {
            DownloadTask task = getTaskFromIntent(intent);
            if (task == null) {
                return;
            }
            DownloadTaskManager.getInstance().cancel(task.getId());
        }

        @Nullable
        public static DownloadTask getTaskFromIntent(Intent intent) {
            int id = intent.getExtras().getInt(StringDecoder.decodeString(""), 0);
            // 0 doubles as "no id", so a task whose id is 0 is never found.
            if (id == 0) {
                return null;
            }
            return DownloadTaskManager.getInstance().getTask(id);
        }

        public static void removeNotificationFromIntent(@NonNull Intent intent) {
            DownloadTask task = getTaskFromIntent(intent);
            if (task == null) {
                return;
            }
            task.setNotificationRemoved(true);
        }


    }


    /**
     * Snapshot of what one notification shows. buildFromTask fills it for a live task;
     * buildFromParams fills it when only cached params remain.
     */
    public static final class NotificationInfo {
        public File icon = null;
        public String title;
        public String subtitle;
        public String sizeText;
        public String progressText;
        public String extraText;
        public int progress;
        public boolean paused = false;
        public static String defaultText = StringDecoder.decodeString("");


        public static DownloadNotifier.NotificationInfo fromTask(DownloadTask task, String subtitle, String extra) {
            return buildFromTask(task, subtitle, extra);
        }

        public static DownloadNotifier.NotificationInfo fromParams(DownloadParams params, String subtitle, String extra) {
            return buildFromParams(params, subtitle, extra);
        }

        public static String getDefaultText() {
            return defaultText;
        }

        public final String getTitle() {
            // A null title becomes an empty string.
            return this.title == null ? "" : this.title;
        }

        public final String getProgressText() {
            return this.progressText;
        }

        public final String getSizeText() {
            return this.sizeText;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        public final File getIcon() {
            return this.icon;
        }

        public final String getProgressPercent() {
            return new StringBuilder(StringDecoder.decodeString("")).append(this.progress).append("").toString();
        }

        public final int getProgress() {
            return this.progress;
        }

        public final String getExtraText() {
            return this.extraText;
        }

        public final boolean isPaused() {
            return this.paused;
        }

        public static DownloadNotifier.NotificationInfo buildFromTask(DownloadTask task, String subtitle, String extra) {
            DownloadNotifier.NotificationInfo info = new DownloadNotifier.NotificationInfo();
            Object obj = task.getTag();

            // Icon and title come only from a DownloadParams tag; otherwise icon stays null and
            // getTitle returns "".
            if ((obj instanceof DownloadParams)) {
                DownloadParams param = (DownloadParams) obj;
                File icon = ServiceProvider.get(AppIconService.class).getCachedFile(param.mAppIcon);
                if ((icon != null) && (icon.exists())) {
                    info.icon = icon;
                }
                info.title = param.mAppName;
            }
            info.paused = task.isPaused();
            info.subtitle = subtitle;
            info.extraText = extra;

            info.progressText = DownloadNotifier.formatSize(task.getSmallFileSoFarBytes())
                    + StringDecoder.decodeString("")
                    + DownloadNotifier.formatSize(task.getSmallFileTotalBytes());

            info.sizeText = DownloadNotifier.formatSize(task.getSmallFileTotalBytes());

            // Truncates toward zero: 3,000,000 of 12,000,000 bytes gives 25. With a total of 0,
            // the float division gives NaN when 0 bytes have arrived (cast to 0) and Infinity
            // otherwise (cast to Integer.MAX_VALUE).
            info.progress = ((int) (task.getSmallFileSoFarBytes() * 100.0F / task.getSmallFileTotalBytes()));

            return info;
        }

        /**
         * Leaves progress at 0 and paused false, so the result is filled into the text views.
         */
        public static NotificationInfo buildFromParams(DownloadParams param, String subtitle, String extra) {
            NotificationInfo info = new DownloadNotifier.NotificationInfo();

            info.title = param.mAppName;
            if (!TextUtils.isEmpty(param.mAppIcon)) {
                File icon = ServiceProvider.get(AppIconService.class).getCachedFile(param.mAppIcon);
                if ((icon != null) && (icon.exists())) {
                    info.icon = icon;
                }
            }
            info.subtitle = subtitle;
            info.sizeText = DownloadNotifier.formatSize(param.mAppSize);
            info.extraText = extra;
            return info;
        }

    }

    /**
     * Reuses the task's own DownloadParams tag and updates it in place when one exists, else
     * creates a new one. It then copies size, task id and file path from the task. A null task
     * gives null.
     */
    public static DownloadParams getDownloadParams(DownloadTask task) {
        Object tag;
        if (task == null) {
            return null;
        }
        tag = task.getTag();
        if ((tag instanceof DownloadParams)) {
            tag = (DownloadParams) tag;
        } else {
            tag = new DownloadParams();
        }

        ((DownloadParams) tag).mAppSize = task.getSmallFileTotalBytes();
        ((DownloadParams) tag).mTaskId = task.getId();
        ((DownloadParams) tag).filePath = task.getTargetFilePath();
        return (DownloadParams) tag;
    }

    /**
     * Runs on the main looper; lastUpdateTimes keeps the last post time per notification id for
     * throttling.
     */
    public static final class NotificationHandler extends Handler {
        public final SparseArray<Long> lastUpdateTimes = new SparseArray<>();

        public NotificationHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            boolean silent = msg.arg1 == 1;
            boolean isfinished = msg.arg2 == 1;
            // arg2 of 2 marks an offline notification that may outlive its task.
            boolean isoffline = msg.arg2 == 2;
            Long lastUpdate = lastUpdateTimes.get(msg.what);

            NotificationManager nm = (NotificationManager) DownloadContextHolder.getContext().
                    getSystemService(StringDecoder.decodeString(""));

            if (nm == null) {
                return;
            }

            DownloadTask task = DownloadTaskManager.getInstance().getTask(msg.what);
            // For a task that no longer exists, its pending updates are dropped and its
            // notification removed, unless the message is offline.
            if ((task == null) && (!isoffline)) {
                removeMessages(msg.what);
                nm.cancel(msg.what);
                return;
            }
            // Throttle updates for the same notification to one per 110 ms
            if ((!silent) && (lastUpdate != null) && (System.currentTimeMillis() - lastUpdate.longValue() < 110L)) {
                // The handled message is recycled after dispatch, so a copy is resent. The delay
                // is what remains of the 110 ms window: last post at 1000, now 1040, delay 70, so
                // it runs at 1110.
                Message message = Message.obtain(msg);
                sendMessageDelayed(message, 110L + lastUpdate.longValue() - System.currentTimeMillis());
                return;
            }
            // Cancels first so a finished download's notification is posted anew instead of
            // updated in place.
            if (isfinished) {
                nm.cancel(msg.what);
            }

            DownloadNotifier.showNotification(msg.what, (Notification) msg.obj);
            // Recorded after posting, for the next throttle check on this id.
            lastUpdateTimes.put(msg.what, Long.valueOf(System.currentTimeMillis()));
        }
    }


}
