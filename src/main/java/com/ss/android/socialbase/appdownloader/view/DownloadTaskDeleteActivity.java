/*
 * Shows a confirmation dialog over an invisible activity for one download task. The dialog either
 * deletes the task or, when the task's settings require Wi-Fi and the device is on a non-Wi-Fi
 * connection with bytes still to fetch, switches the task to Wi-Fi-only. onCreate hides the
 * window, and onResume takes the current intent and calls showDeleteDialog. showDeleteDialog
 * builds the dialog once into the dialog field, preferring a builder from the registered factory
 * over DefaultDialogBuilder. Each button handler deletes, or pauses and resumes, the task and then
 * finishes the activity, and onResume finishes at once if no dialog could be built.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.ResourceHelper;
import com.ss.android.socialbase.appdownloader.api.ConfirmDialog;
import com.ss.android.socialbase.appdownloader.api.DialogBuilder;
import com.ss.android.socialbase.appdownloader.callback.DialogBuilderFactory;
import com.ss.android.socialbase.appdownloader.api.AppInstallListener;
import com.ss.android.socialbase.appdownloader.resume.DefaultDialogBuilder;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.text.StringDecoder;

public class DownloadTaskDeleteActivity extends Activity {

    /**
     * Built at most once per instance; while it is non-null, showDeleteDialog does nothing, so an
     * intent delivered later through onNewIntent does not change the dialog.
     */
    public ConfirmDialog dialog;
    public Intent intent;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero alpha makes the activity's own window invisible so only the dialog is seen.
        makeWindowTransparent();
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume read the newest extras through
        // getIntent.
        setIntent(intent);
    }

    @Override public void onResume() {
        super.onResume();

        this.intent = getIntent();

        showDeleteDialog();

        // A dialog that is already showing is left alone, so repeated resumes don't show it twice;
        // a null dialog means the task was missing or building failed, and nothing would be left
        // on screen, so the activity closes.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            finish();
        }
    }

    private void showDeleteDialog() {
        if (dialog == null && intent != null) {
            try {
                // A missing extra gives id 0; if no task is found for the id, the method returns
                // with no dialog and onResume finishes.
                final int downloadId = intent.getIntExtra(StringDecoder.decode(""), 0);
                final DownloadInfo info = Downloader.getInstance(getApplicationContext()).getDownloadInfo(downloadId);
                if (info == null) {
                    return;
                }
                String taskName = info.getTitle();

                // A task without a title also returns with dialog still null, which ends the
                // activity in onResume.
                if (TextUtils.isEmpty(taskName)) {
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    return;
                }

                // The resource string is used as a format pattern with the task title as its
                // argument.
                String message = String.format(getString(ResourceHelper.getResourceId(this, StringDecoder.decode(""))), taskName);

                boolean isMobileNetMustWifi = false;
                DialogBuilder builder = null;
                // A builder from the registered factory is used first; DefaultDialogBuilder is
                // used when there is no factory or the factory returns null.
                final DialogBuilderFactory factory = AppDownloadManager.getInstance().getNotifyCallback();
                if (factory != null) {
                    builder = factory.createBuilder(this);
                }
                if (builder == null) {
                    builder = new DefaultDialogBuilder(this);
                }
                int titleRes = ResourceHelper.getResourceId(this, StringDecoder.decode(""));
                int okRes = ResourceHelper.getResourceId(this, StringDecoder.decode(""));
                int cancelRes = ResourceHelper.getResourceId(this, StringDecoder.decode(""));
                // Wi-Fi mode needs all three conditions: the task's setting equal to 1, a
                // non-Wi-Fi connection, and an unfinished download. For example, with setting 1,
                // mobile data and 40 of 100 bytes fetched, the Wi-Fi prompt appears; with 100 of
                // 100 bytes fetched, the plain delete prompt is used.
                if (DownloadSettings.getForId(info.getId()).getIntOr(StringDecoder.decode(""), 0) == 1
                        && DownloadUtils.isConnectedNotWifi() && info.getCurBytes() != info.getTotalBytes()) {
                    isMobileNetMustWifi = true;
                }
                if (isMobileNetMustWifi) {
                    okRes = ResourceHelper.getResourceId(this, StringDecoder.decode(""));
                    cancelRes = ResourceHelper.getResourceId(this, StringDecoder.decode(""));
                    // In Wi-Fi mode the formatted message with the title is replaced by a fixed
                    // resource string, and both button labels change too.
                    message = getResources().getString(ResourceHelper.getResourceId(this, StringDecoder.decode("")));
                }
                // Copied into a final local so the anonymous listeners can read it.
                final boolean onlyWifi = isMobileNetMustWifi;
                builder.setTitle(titleRes)
                        .setMessage(message)
                        .setPositiveButton(okRes, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {

                                // In Wi-Fi mode the positive button keeps the task and the
                                // negative button deletes it; otherwise the positive button
                                // deletes and the negative button only closes.
                                if (onlyWifi) {
                                    // Switch the task to wifi-only by pausing and resuming it
                                    info.setOnlyWifi(true);
                                    Downloader.getInstance(DownloadTaskDeleteActivity.this).pause(info.getId());
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    // The resume is posted 100 ms later on the main looper instead
                                    // of being called right after pause.
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override public void run() {
                                            Downloader.getInstance(
                                                    DownloadTaskDeleteActivity.this).resume(
                                                    info.getId());
                                        }
                                    }, 100L);
                                } else {
                                    deleteDownload(info, downloadId);
                                }
                                // Finishing after either branch keeps the invisible activity from
                                // staying on top once the choice is made.
                                finish();
                            }
                        }).setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (onlyWifi) {
                            deleteDownload(info, downloadId);
                        }
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Dismissing without a button leaves the task as it is.
                    @Override public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                this.dialog = builder.create();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void makeWindowTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0;
        window.setAttributes(params);
    }

    /**
     * The install listener hears onDownloadFinished first, then the task's notification listener
     * gets the event, and only after that is the task cancelled.
     */
    private void deleteDownload(DownloadInfo downloadInfo, int downloadId) {
        AppInstallListener appInstallListener = AppDownloadManager.getInstance().getDownloadCallback();
        if (appInstallListener != null) {
            appInstallListener.onDownloadFinished(downloadInfo);
        }
        //取消下载
        DownloadNotificationListener eventListener =
                Downloader.getInstance(DownloadManager.getAppContext())
                        .getDownloadNotificationEventListener(downloadId);
        if (eventListener != null) {
            eventListener.onNotificationEvent(10, downloadInfo, "", "");
        }

        // Cancellation is skipped when the downloader has no app context.
        if (DownloadManager.getAppContext() != null) {
            Downloader.getInstance(DownloadManager.getAppContext()).cancel(downloadId);
        }
    }
}
