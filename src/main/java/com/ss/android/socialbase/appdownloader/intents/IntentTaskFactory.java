/*
 * Maps an install type id to one of the IntentTask builders. createTask builds a task for a real
 * download, taking paths and extra data from the DownloadInfo, while canHandle builds the same
 * kind of task with a placeholder path. canHandle accepts each id only on the ROM kind RomInfo
 * reports, then calls canResolve to learn whether this device has a matching activity. A null
 * result from either method means the id is unknown or the inputs are missing.
 */
package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.install.RomInfo;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

import org.json.JSONObject;

import app.text.StringDecoder;

public class IntentTaskFactory {
    /**
     * config is only used for the JSON-driven type. Every other branch ignores it, but it must
     * still be non-null to get past the first check.
     */
    public static IntentTask createTask(Context context, String installId, JSONObject config, DownloadInfo info) {
        if (info == null || context == null || config == null) {
            return null;
        }
        // The save path is required even for the branch that uses the target file path, so a
        // download without a save path never gets a task.
        String filePath = info.getSavePath();
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        if (TextUtils.isEmpty(installId)) {
            return null;
        }
        File fileForSavePath = new File(filePath);
        // Each branch receives the settings tied to this download, and the settings-driven
        // builders decode their names from them.
        DownloadSettings task = DownloadSettings.getForInfo(info);
        if (installId.equals(StringDecoder.decodeString(""))) {
            // This branch alone passes the target file path; the other file branches pass the
            // absolute form of the save path.
            return new SimpleLaunchIntent(context, task, info.getTargetFilePath());
        } else if (installId.equals(StringDecoder.decodeString(""))) {
            return new BoolExtraIntent(context, task, fileForSavePath.getAbsolutePath());
        } else if (installId.equals(StringDecoder.decodeString(""))) {
            return new ActionIntent(context, task, fileForSavePath.getAbsolutePath());
        } else if (installId.equals(StringDecoder.decodeString(""))) {
            return new ActivityLaunchIntent(context, task, fileForSavePath.getAbsolutePath());
        } else if (installId.equals(StringDecoder.decodeString(""))) {
            return new ExtrasLaunchIntent(context, task, fileForSavePath.getAbsolutePath());
        } else if (installId.equals(StringDecoder.decodeString(""))) {
            // This type also needs a JSON string stored with the download under a decoded key;
            // without it no task is built.
            String dbJsonString = info.getDBJsonString(StringDecoder.decodeString(""));
            if (TextUtils.isEmpty(dbJsonString)) {
                return null;
            }
            // The download name is passed through so SavePathIntent can format it into the name
            // extra.
            return new SavePathIntent(context, task, fileForSavePath.getAbsolutePath(), dbJsonString, info.getName());
        } else if (installId.equals(StringDecoder.decodeString(""))) {
            return new JsonIntentBuilder(context, task, fileForSavePath.getAbsolutePath(), config);
        } else {
            if (installId.equals(StringDecoder.decodeString(""))) {
                // Here the file path becomes the string form of the APK URI, built from the
                // download id, the downloader's file URI provider and the file saveDir/name, so
                // the intent carries a URI and not a plain path.
                return new QueryUriIntent(context, task, AppInstaller.getApkUri(info.getId(), Downloader.getInstance(context).getDownloadFileUriProvider(info.getId()), context, AppDownloadManager.getInstance().getSavePath(), new File(info.getSavePath() + File.separator + info.getName())).toString());
            }
            // Any id that matches no branch gives null.
            return null;
        }
    }

    // Checks with a placeholder path whether an intent of the given install type can be resolved on this ROM
    public static boolean canHandle(Context context, String installId, JSONObject config, DownloadSettings settings) {
        IntentTask task;
        boolean z = false;
        if (context == null || installId == null) {
            return false;
        }
        // The default save directory is used as a placeholder path; if none is available every
        // type is reported as unhandled.
        String fakePath = AppInstaller.getDefaultSaveDir();
        if (TextUtils.isEmpty(fakePath) || TextUtils.isEmpty(installId)) {
            return false;
        }
        // The branches are checked in order, and each pairs its id with a ROM test, so a known id
        // on the wrong ROM falls through to null and false.
        if (RomInfo.isTertiaryRom() && installId.equals(StringDecoder.decodeString(""))) {
            task = new SimpleLaunchIntent(context, settings, fakePath);
        } else if (RomInfo.isTertiaryRom() && installId.equals(StringDecoder.decodeString(""))) {
            task = new BoolExtraIntent(context, settings, fakePath);
        } else if (RomInfo.isTertiaryRom() && installId.equals(StringDecoder.decodeString(""))) {
            task = new ActionIntent(context, settings, fakePath);
        } else if (RomInfo.isCurrentRom() && installId.equals(StringDecoder.decodeString(""))) {
            task = new ActivityLaunchIntent(context, settings, fakePath);
        } else if (RomInfo.isCurrentRom() && installId.equals(StringDecoder.decodeString(""))) {
            task = new ExtrasLaunchIntent(context, settings, fakePath);
        } else if (RomInfo.isCurrentRom() && installId.equals(StringDecoder.decodeString(""))) {
            // The placeholder fills the path, the JSON and the name arguments alike, which is
            // enough for the resolve check.
            task = new SavePathIntent(context, settings, fakePath, fakePath, fakePath);
        } else if (RomInfo.isTertiaryRom() && installId.equals(StringDecoder.decodeString(""))) {
            task = new JsonIntentBuilder(context, settings, fakePath, config);
        } else if (RomInfo.isTertiaryRom() && installId.equals(StringDecoder.decodeString(""))) {
            task = new QueryUriIntent(context, settings, fakePath);
        } else {
            task = null;
        }
        if (task == null) {
            return false;
        }
        // canResolve also returns false when buildIntent returns null or throws, so a
        // settings-driven builder with missing settings reads as unhandled.
        if (task.canResolve()) {
            z = true;
        }
        return z;
    }
}
