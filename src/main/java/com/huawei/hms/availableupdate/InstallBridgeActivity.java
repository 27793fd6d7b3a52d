/*
 * Drives an install flow from a cached update file: creation shows UpdateConfirmDialog,
 * restartDialog looks for the file under the app's external cache directory and starts an install
 * activity for result, and both the activity result and a dialog cancel delete that file before
 * setting the view state. The dialog field, state and threshold come from BridgeActivityBase.
 * findAndInstall resolves the file path once and hands the file to launchInstall, which gets its
 * URI from getFileUri.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.PackageManagerHelper;

import java.io.File;
import java.io.IOException;

import app.text.StringDecoder;
import app.util.LogMessages;

public class InstallBridgeActivity extends BridgeActivityBase {
    @Override
    public int getRequestCode() {
        // Request code that launchInstall passes to startActivityForResult.
        return 0;
    }

    @Override
    public void showDialog(Class<? extends UpdateDialogBase> dialog) {
        try {
            // The dialog class needs an accessible no-arg constructor; if creation fails, the
            // error is logged and the existing dialog field is kept.
            UpdateDialogBase instance = dialog.newInstance();
            instance.attach(this);
            // Set only after attach returns, so an attach that throws IllegalStateException leaves
            // the previous dialog in place.
            this.dialog = instance;
        } catch (InstantiationException | IllegalAccessException | IllegalStateException e) {
            String message = LogMessages.appendMessage("", new StringBuilder(), e);
            HMSLog.e(StringDecoder.decode(""), message);
        }

    }

    @Override
    public void restartDialog(UpdateDialogBase dialog) {
        HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // Checks for the cached file again on each call; if it is missing, an error is logged and
        // nothing is launched.
        this.findAndInstall(this.getActivity());
    }

    public final void deleteCachedApk() {
        try {
            // Builds the same path as findAndInstall; if getCanonicalPath throws IOException, it
            // is logged and nothing is deleted.
            String path = this.getActivity().getApplicationContext().getExternalCacheDir().getCanonicalPath() + File.separator + StringDecoder.decode("");
            File file = new File(path);
            if (file.exists()) {
                // A failed delete is not logged.
                if (file.delete()) {
                    HMSLog.i(StringDecoder.decode(""), StringDecoder.decode("") + path);
                }
            } else {
                HMSLog.i(StringDecoder.decode(""), path + StringDecoder.decode(""));
            }
        } catch (IOException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }

    }

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        super.onBridgeActivityCreate(activity);
        this.showDialog(UpdateConfirmDialog.class);
    }

    @Override
    public void onBridgeActivityDestroy() {
        super.onBridgeActivityDestroy();
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        // The cached file is removed before the result is checked, so it is deleted whatever the
        // installer reported.
        this.deleteCachedApk();
        // Picks one of two view states from the base class's state and threshold; the method
        // returns true in both branches.
        if (checkResult(this.state, this.threshold)) {
            this.setViewState(0, 8);
            HMSLog.i(StringDecoder.decode(""), StringDecoder.decode("") + this.state);
        } else {
            this.setViewState(8, 8);
            HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        return true;
    }

    @Override
    public void onDialogCanceled(UpdateDialogBase dialog) {
        HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        this.deleteCachedApk();
        // Same order as onBridgeActivityResult: delete the file first, then set the view state.
        this.setViewState(13, 8);
    }

    public final void findAndInstall(Activity activity) {
        String root;
        File update;
        try {
            root = activity.getApplicationContext().getExternalCacheDir().getCanonicalPath() + File.separator + StringDecoder.decode("");
            update = new File(root);
        } catch (IOException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return;
        }

        // A missing file ends the flow with a log entry only.
        if (!update.exists()) {
            HMSLog.e(StringDecoder.decode(""), LogMessages.concat("", LogMessages.valueOf(root)));
        } else {
            this.launchInstall(activity, update);
        }

    }

    public void launchInstall(Activity activity, File update) {
        HMSLog.i(StringDecoder.decode(""), StringDecoder.decode("") + update.getPath());
        Uri uri = getFileUri(activity, update);
        // A null URI is logged and no intent is sent.
        if (uri == null) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            Intent installIntent = new Intent(StringDecoder.decode(""));
            installIntent.addCategory(StringDecoder.decode(""));
            installIntent.setDataAndType(uri, StringDecoder.decode(""));
            // Gives the receiving activity read and write access to the URI, which it needs when
            // getFileUri returns a content URI instead of a file URI.
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            installIntent.putExtra(StringDecoder.decode(""), true);
            // The calling app's own package name travels as an extra.
            String pkgName = activity.getPackageName();
            installIntent.putExtra(StringDecoder.decode(""), pkgName);

            try {
                activity.startActivityForResult(installIntent, this.getRequestCode());
            } catch (ActivityNotFoundException e) {
                HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }

        }
    }

    public static Uri getFileUri(Context context, File file) {
        PackageManagerHelper mgrHelper = new PackageManagerHelper(context);
        String pkgName = context.getPackageName();
        String authority = LogMessages.concat("", LogMessages.valueOf(pkgName));
        // A content URI needs SDK above 23 and either a target SDK above 23 or a declared provider
        // with this authority. Example: on SDK 24 with target 23 and no such provider, the result
        // is Uri.fromFile. On SDK 23 or lower, a file URI is always returned.
        boolean isFinalUri = Build.VERSION.SDK_INT > 23 && (context.getApplicationInfo().targetSdkVersion > 23 || mgrHelper.hasProvider(pkgName, authority));
        return isFinalUri ? UpdateProvider.getUriForFile(context, authority, file) : Uri.fromFile(file);
    }
}
