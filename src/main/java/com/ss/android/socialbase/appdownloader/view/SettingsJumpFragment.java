/*
 * Opens a system settings screen for this app from inside a fragment, then updates notification
 * permission dialogs when the user returns. jumpToSettings tries four intents in a fixed order: an
 * app-details intent carrying the package name and uid, a manufacturer-specific component chosen
 * from Build.MANUFACTURER and the SDK level, a package URI intent, and a generic settings intent.
 * The helpers share getAppContext and return null when no context is available. onActivityResult
 * tells PermissionDialogHelper whether notifications are now enabled.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.notification.PermissionDialogHelper;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;

import app.text.StringDecoder;

public class SettingsJumpFragment extends Fragment {

    public static Intent createGenericSettingsIntent() {
        return new Intent(StringDecoder.decode(""));
    }

    /**
     * Prefers the downloader's app context. It falls back to the hosting activity's application
     * context only when the fragment is attached to an activity that isn't finishing, and
     * otherwise returns null.
     */
    private Context getAppContext() {
        Context appContext = DownloadManager.getAppContext();
        if (appContext == null && getActivity() != null && !getActivity().isFinishing()) {
            appContext = getActivity().getApplicationContext();
        }
        return appContext;
    }

    private Intent createAppDetailsIntent() {
        Context appContext = getAppContext();
        if (appContext == null) {
            return null;
        }
        final Intent intent = new Intent(StringDecoder.decode(""));
        final String packageName = appContext.getPackageName();
        // The package name goes under three extra keys and the uid under two, so each key gets the
        // same value.
        intent.putExtra(StringDecoder.decode(""), packageName);
        intent.putExtra(StringDecoder.decode(""), packageName);
        intent.putExtra(StringDecoder.decode(""), packageName);
        final int uid = appContext.getApplicationInfo().uid;
        intent.putExtra(StringDecoder.decode(""), uid);
        intent.putExtra(StringDecoder.decode(""), uid);
        return intent;
    }

    // Tries each settings intent in turn until one can be started
    public void jumpToSettings() {
        try {
            // Every attempt uses request code 1000; the last attempt has no catch, so a failure
            // there reaches the caller.
            startActivityForResult(createAppDetailsIntent(), 1000);
        } catch (final Throwable ignored) {
            try {
                startActivityForResult(createManufacturerIntent(), 1000);
            } catch (final Throwable ignored1) {
                try {
                    startActivityForResult(createPackageUriIntent(), 1000);
                } catch (final Throwable ignored2) {
                    startActivityForResult(createGenericSettingsIntent(), 1000);
                }
            }
        }
    }

    public Intent createManufacturerIntent() {
        Context appContext = getAppContext();
        if (appContext == null) {
            return null;
        }
        String pkgName = appContext.getPackageName();
        // Matching uses the lowercase manufacturer string, checked in order, and the first
        // matching branch returns; a blank manufacturer skips straight to the package URI intent.
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            String lowerCaseManufacturer = Build.MANUFACTURER.toLowerCase();
            if (lowerCaseManufacturer.contains(DownloadConstants.MANUFACTURER_KEYWORD)) {
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), pkgName);
                intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                return intent;
            }
            if (lowerCaseManufacturer.contains(StringDecoder.decode(""))) {
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), pkgName);
                // The component depends on whether SDK_INT is at least N_MR1 (API 25).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    intent.setComponent(
                            new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                } else {
                    intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                }
                return intent;
            }
            // This branch applies only below API 25, so on newer devices that manufacturer falls
            // through to the package URI intent.
            if (lowerCaseManufacturer.contains(StringDecoder.decode("")) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), pkgName);
                intent.setComponent(
                        new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                return intent;
            }
        }
        // The fallback builds the same package URI intent as createPackageUriIntent.
        final Uri packageURI = Uri.parse(StringDecoder.decode("") + appContext.getPackageName());
        return new Intent(StringDecoder.decode(""), packageURI);
    }

    public Intent createPackageUriIntent() {
        Context appContext = getAppContext();
        if (appContext == null) {
            return null;
        }
        final Uri packageURI = Uri.parse(StringDecoder.decode("") + appContext.getPackageName());
        return new Intent(StringDecoder.decode(""), packageURI);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code and result code; the argument tells dismissDialogs whether
        // notifications were enabled on return.
        if (PermissionDialogHelper.areNotificationsEnabled()) {
            PermissionDialogHelper.dismissDialogs(true);
        } else {
            PermissionDialogHelper.dismissDialogs(false);
        }
    }
}
