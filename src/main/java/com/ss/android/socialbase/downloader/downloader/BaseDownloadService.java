/*
 * Links download tasks to the lifecycle of a service. Tasks enqueued while the service is not
 * marked running are buffered in mPendingTasks, keyed by download id, and a service start is
 * requested. Once the service is running, the buffered tasks are flushed to the callback manager
 * before the new task, so earlier tasks are handled first. Foreground state is driven through a
 * weak reference to the Service, which setServiceRef supplies. Starting and stopping the service
 * and handling start commands are empty hooks here, left for subclasses.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.impls.DownloadCallbackManager;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.util.DownloadFeatureUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDownloadService implements DownloadServiceDelegate {

    /**
     * Weak, so the delegate does not keep a destroyed Service alive; get() may return null, and
     * callers check for that.
     */
    public WeakReference<Service> mServiceRef;
    /**
     * Maps a download id to every task buffered for it. The map also serves as its own lock.
     */
    public final SparseArray<List<DownloadTask>> mPendingTasks = new SparseArray<>();
    /**
     * Volatile, so a write on one thread is visible to readers on other threads without locking.
     */
    public volatile boolean mServiceRunning = false;
    /**
     * Once set, later enqueues under the feature flag are debounced through the handler instead of
     * calling startService directly.
     */
    public volatile boolean mStartPosted = false;
    public static final String TAG = "";
    public Handler mHandler;
    /**
     * Checks mServiceRunning again when it runs, so a delayed start is skipped if the service came
     * up in the meantime.
     */
    public Runnable mStartServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(getTag(), app.text.StringDecoder.decodeString(""));
            }
            if (!mServiceRunning) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(getTag(), app.text.StringDecoder.decodeString(""));
                }
                startService(DownloadManager.getAppContext(), null);
            }
        }
    };
    public volatile boolean mIsForeground;

    public BaseDownloadService() {
        // A main-looper handler, so the delayed start runs on the main thread whichever thread
        // enqueued the task.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void setServiceRef(WeakReference serviceRef) {
        mServiceRef = serviceRef;
    }

    @Override
    public void handleStartCommand(Intent intent, int flags, int startId) {

    }

    @Override
    public boolean isForeground() {
        // Returns the flag kept by startForegroundNotification and stopForegroundService; it does
        // not ask the system.
        Logger2.info(TAG, app.text.StringDecoder.decodeString("") + mIsForeground);
        return mIsForeground;
    }

    @Override
    public void setCallback(DownloadCallback callback) {

    }

    @Override
    public void onServiceStart() {

    }

    @Override
    public void onServiceDestroyed() {
        // Clearing the flag makes the next enqueueTask buffer its task and request a start again.
        mServiceRunning = false;
    }

    /**
     * Empty hook; the no-argument startService and enqueueTask both call it with a null
     * connection.
     */
    public void startService(Context context, ServiceConnection connection) {

    }

    public void stopService(Context context, ServiceConnection connection) {

    }

    /**
     * Snapshots and clears the map under the lock, then dispatches outside it, so handleTask never
     * runs while holding mPendingTasks. If the callback manager is null, the snapshot is dropped,
     * because the map was already cleared.
     */
    public void flushPendingTasks() {
        SparseArray<List<DownloadTask>> pendingTasks;

        synchronized (mPendingTasks) {
            Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + mPendingTasks.size());
            pendingTasks = mPendingTasks.clone();
            mPendingTasks.clear();
        }

        DownloadCallbackManager callbackManager = DownloadManager.getCallbackManager();
        if (callbackManager != null) {
            // SparseArray is walked by index with keyAt. Ids come out in ascending order, and the
            // tasks for each id in the order they were added.
            for (int i = 0; i < pendingTasks.size(); i++) {
                List<DownloadTask> tasks = pendingTasks.get(pendingTasks.keyAt(i));
                if (tasks != null) {
                    for (DownloadTask task : tasks) {
                        Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + task.getDownloadId());
                        callbackManager.handleTask(task);
                    }
                }
            }
        }
    }

    @Override
    public void startService() {
        if (!mServiceRunning) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
            }
            startService(DownloadManager.getAppContext(), null);
        }
    }

    @Override
    public boolean isServiceRunning() {
        return mServiceRunning;
    }

    @Override
    public IBinder createBinder(Intent intent) {
        Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
        // A plain Binder with no interface attached; subclasses can return a usable one.
        return new Binder();
    }

    @Override
    public void enqueueTask(DownloadTask task) {
        if (task == null) {
            return;
        }

        if (!mServiceRunning) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
            }

            // With feature 262144 enabled, only the first enqueue calls startService at once. Each
            // later enqueue before the service runs pushes back a 10 ms delayed start, so a burst
            // of five enqueues yields one direct start plus one delayed start 10 ms after the
            // last.
            if (DownloadFeatureUtils.isFeatureEnabled(262144)) {
                addPendingTask(task);

                if (!mStartPosted) {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
                    }
                    startService(DownloadManager.getAppContext(), null);

                    mStartPosted = true;
                } else {
                    mHandler.removeCallbacks(mStartServiceRunnable);
                    mHandler.postDelayed(mStartServiceRunnable, 10);
                }

            } else {
                // With the feature off, every enqueue calls startService.
                addPendingTask(task);
                startService(DownloadManager.getAppContext(), null);
            }
        } else {
            Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
            flushPendingTasks();
            DownloadCallbackManager callbackManager = DownloadManager.getCallbackManager();
            if (callbackManager != null) {
                Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + task.getDownloadId());
                callbackManager.handleTask(task);
            }
        }
    }

    @Override
    public void removeTask(DownloadTask task) {
    }

    @Override
    public void startForegroundNotification(int notifyId, Notification notification) {
        if (mServiceRef != null && mServiceRef.get() != null) {
            StringBuilder builder = new StringBuilder();
            app.util.LogMessages.appendIntPairDecoded("", builder, notifyId, "");
            Logger2.info(TAG, builder.append(mServiceRef.get()).append(app.text.StringDecoder.decodeString("")).append(mServiceRunning).toString());
            try {
                mServiceRef.get().startForeground(notifyId, notification);
                // The flag is set only if startForeground returns normally; an exception is
                // printed and the flag keeps its previous value.
                mIsForeground = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger2.warn(TAG, app.text.StringDecoder.decodeString(""));
        }
    }

    @Override
    public void stopForegroundService(boolean removeNotification) {
        if (mServiceRef != null && mServiceRef.get() != null) {
            Logger2.info(TAG, app.text.StringDecoder.decodeString("") + mServiceRef.get() + app.text.StringDecoder.decodeString("") + mServiceRunning);
            try {
                // The flag is cleared before the call, so it reads false even if stopForeground
                // throws.
                mIsForeground = false;
                mServiceRef.get().stopForeground(removeNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the list for an id on first use. There is no duplicate check, so a task added twice
     * is dispatched twice.
     */
    public void addPendingTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        int downloadId = task.getDownloadId();

        synchronized (mPendingTasks) {
            Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + mPendingTasks.size() + app.text.StringDecoder.decodeString("") + downloadId);
            List<DownloadTask> downloadTasks = mPendingTasks.get(downloadId);
            if (downloadTasks == null) {
                downloadTasks = new ArrayList<>();
                mPendingTasks.put(downloadId, downloadTasks);
            }
            Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + downloadTasks.size());
            downloadTasks.add(task);
            Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + mPendingTasks.size());
        }
    }

    @Override
    public void cancelNotification(int notifyId) {
        Logger2.setLevel(notifyId);
    }

}
