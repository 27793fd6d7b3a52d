/*
 * Stand-in for the download library's notification permission helper (not served): whether this app may post
 * notifications, and the dialog that sends the user to the settings to allow them, answering its callback once the
 * user came back.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.NotificationManagerCompat;

import com.ss.android.socialbase.appdownloader.callback.PermissionCallback;
import com.ss.android.socialbase.appdownloader.view.SettingsJumpFragment;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionDialogHelper {
    public static final List<PermissionCallback> pending = new ArrayList<>();

    private PermissionDialogHelper() {
    }

    public static boolean areNotificationsEnabled() {
        Context context = DownloadManager.getAppContext();
        return context == null || NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void showPermissionDialog(final Activity activity, final PermissionCallback callback) {
        synchronized (pending) {
            pending.add(callback);
        }
        new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsJumpFragment fragment = new SettingsJumpFragment();
                        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                        activity.getFragmentManager().executePendingTransactions();
                        fragment.jumpToSettings();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialogs(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissDialogs(false);
                    }
                })
                .show();
    }

    /** Answers every waiting dialog's callback. */
    public static void dismissDialogs(boolean granted) {
        List<PermissionCallback> callbacks;
        synchronized (pending) {
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        for (PermissionCallback callback : callbacks) {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
