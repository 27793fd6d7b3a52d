/*
 * Classifies download models and starts ad downloads. startDownload checks the request builder,
 * calls resolveSavePath to pick an install step, attaches completion listeners, hands the builder
 * to AppDownloadManager, then builds an AdDownloadInfo with createDownloadRecord and registers it
 * with ModelManager under the returned id. Afterwards tryOpenInstallOption scans the install
 * options in the builder's extra settings, and a start toast is shown only when that call returns
 * false. getExtraValue and the two status predicates are standalone helpers.
 */
package com.ss.android.downloadlib.addownload;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.LogMessages;
import app.text.StringDecoder;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DownloadTask2;
import com.ss.android.downloadlib.handler.CompleteNotificationListener;
import com.ss.android.downloadlib.handler.DownloadCompleteHandler;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.DownloadRecord;
import com.ss.android.socialbase.appdownloader.DownloadRequestBuilder;
import com.ss.android.socialbase.appdownloader.InstallHelper;
import com.ss.android.socialbase.appdownloader.install.RuleMatcher;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDownloadUtils {

    /**
     * True only when all three hold: isAd() is set, the object is an AdDownloadModel, and its
     * model type is 1. A null model throws because isAd() is called first.
     */
    public static boolean isAdDownloadModel(DownloadModel downloadModel) {
        if (downloadModel.isAd() && downloadModel instanceof AdDownloadModel
                && downloadModel.getModelType() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike isAdDownloadModel, a null model gives false here; otherwise only model type 2
     * matches.
     */
    public static boolean isMarketModel(DownloadModel downloadModel) {
        return downloadModel != null && downloadModel.getModelType() == 2;
    }

    /**
     * Needs a non-null model; the listener only has to be present, and its behaviour is not
     * checked.
     */
    public static boolean isAdWithClickListener(DownloadModel downloadModel, IDownloadButtonClickListener listener) {
        return downloadModel.isAd() && listener != null;
    }

    /**
     * Returns the id from AppDownloadManager, or 0 without starting anything when the builder is
     * null or lacks a URL or context, so callers can treat 0 as not started.
     */
    public static int startDownload(@NonNull DownloadTask2 task, boolean backDownload, DownloadRequestBuilder downloadRequestBuilder) {
        int downloadId = 0;
        if (downloadRequestBuilder == null || TextUtils.isEmpty(downloadRequestBuilder.getDownloadUrl())
                || downloadRequestBuilder.getContext() == null) {
            return downloadId;
        }

        int installStep;
        // The step comes from resolveSavePath: -1 when the path feature is not configured, 0 when
        // a save path was settled, 8 or 9 for the other cases, or a permission check result. Any
        // exception from it is logged and mapped to 4.
        try {
            installStep = resolveSavePath(downloadRequestBuilder,
                    downloadRequestBuilder.getDownloadUrl());
        } catch (Throwable throwable) {
            DownloadSdkHolder.getExceptionLogger().onException(throwable,
                    StringDecoder.decodeString(""));
            installStep = 4;
        }

        // The step is stored on the builder before the download starts so the downloader receives
        // it; only step 0 also gets a DownloadCompleteHandler.
        downloadRequestBuilder.setInstallStep(installStep);
        if (installStep == 0) {
            downloadRequestBuilder.addListener(new DownloadCompleteHandler());
        }

        // A CompleteNotificationListener is added only when the builder does not show its own
        // completion notification.
        if (!downloadRequestBuilder.isShowCompleteNotification()) {
            downloadRequestBuilder.addListener(new CompleteNotificationListener());
        }
        downloadId = AppDownloadManager.getInstance().startDownload(downloadRequestBuilder);

        // The record needs the id, so it is built after the download has started; it is registered
        // first, then its position is set to the id, its first open time to now and its install
        // finish time to 0.
        final AdDownloadInfo downloadInfo = createDownloadRecord(task,  downloadId);
        ModelManager.getInstance().addAdModel(downloadInfo);
        downloadInfo.setPosition(downloadId);
        downloadInfo.setFirstOpenTime(System.currentTimeMillis());
        downloadInfo.setInstallFinishTime(0);
        // These settings come from the builder's extra JSON, not from the id, so they match what
        // resolveSavePath read.
        DownloadSettings settings =
                DownloadSettings.getForJson(downloadRequestBuilder.getExtraJson());
        // A toast appears only when no install option jump was scheduled and the model asks for
        // toasts. Fallback order is the model's start toast, then a settings string, then a
        // decoded default picked by backDownload.
        if (!tryOpenInstallOption(downloadRequestBuilder, settings, downloadId)
                && task.model.isShowToast()) {
            String toast = task.model.getStartToast();
            if (TextUtils.isEmpty(toast)) {
                toast = settings.getString(StringDecoder.decodeString(""));
            }
            if (TextUtils.isEmpty(toast)) {
                toast = StringDecoder.decodeString(backDownload ? "" : "");
            }
            DownloadSdkHolder.getDownloadSettings().showToast(2,
                    downloadRequestBuilder.getContext(), task.model, toast, null, 0);
        }
        return downloadId;
    }

    /**
     * Wraps the task's model, event config and controller together with the id. When an int
     * setting for this id (default 1) is above 1, the model's package is looked up and
     * fromBackground becomes true if it is installed. A missing package makes getPackageInfo
     * throw, which is swallowed and leaves the flag untouched.
     */
    public static AdDownloadInfo createDownloadRecord(DownloadTask2 task, 
        final int downloadId) {
        AdDownloadInfo downloadInfo = new AdDownloadInfo(task.model,
            task.eventConfig, task.controller, downloadId);
        DownloadSettings settings = DownloadSettings.getForId(downloadId);
        if (settings.getIntOr(StringDecoder.decodeString(""), 1) > 1) {
            try {
                String mPackageName = task.model.getPackageName();
                if (TextUtils.isEmpty(mPackageName) == false) {
                    PackageInfo mPackageInfo = DownloadSdkHolder.
                          getContext().getPackageManager()
                            .getPackageInfo(mPackageName, 0);
                    downloadInfo.setFromBackground(mPackageInfo != null);
                }
            } catch (Throwable e) {
            }
        }
        return downloadInfo;
    }

    /**
     * Returns true only when a kind 7 entry was found, its flag field is 1 and
     * scheduleUnknownSourceJump succeeds. Every other path returns false, including a null or
     * empty option array.
     */
    public static boolean tryOpenInstallOption(DownloadRequestBuilder builder,
                                               DownloadSettings settings, int downloadId) {
        JSONArray array = settings.getJsonArray(StringDecoder.decodeString(""));
        if (array == null || array.length() == 0) {
            return false;
        }
        boolean hasForbid = false;
        JSONObject target = null;
        // An entry is considered when its method equals one fixed name or RuleMatcher accepts it,
        // and null entries are skipped. Once hasForbid is set the scan stops, so a kind 7 entry
        // placed after that point is never recorded. A later kind 7 entry replaces an earlier one.
        for (int i = 0, size = array.length(); i < size; ++i) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            String method = obj.optString(StringDecoder.decodeString(""));
            if (method.equals(StringDecoder.decodeString("")) || RuleMatcher.isRuleMatched(obj)) {
                // Maps the option name to the kind of handling it gets
                int kind = -1;
                // The hash only narrows the candidates; equals still confirms the name because
                // different strings can share a hash. Unmatched names keep kind -1 and do nothing.
                switch (method.hashCode()) {
                    case -985763637:
                        if (method.equals(StringDecoder.decodeString(""))) {
                            kind = 0;
                        }
                        break;
                    case -985763636:
                        if (method.equals(StringDecoder.decodeString(""))) {
                            kind = 1;
                        }
                        break;
                    case -985763635:
                        if (method.equals(StringDecoder.decodeString(""))) {
                            kind = 7;
                        }
                        break;
                    case -985763634:
                        if (method.equals(StringDecoder.decodeString(""))) {
                            kind = 4;
                        }
                        break;
                    case -985763633:
                        if (method.equals(StringDecoder.decodeString(""))) {
                            kind = 2;
                        }
                        break;
                    case -985763632:
                        if (method.equals(StringDecoder.decodeString(""))) {
                            kind = 3;
                        }
                        break;
                    case -985763631:
                        if (method.equals(StringDecoder.decodeString(""))) {
                            kind = 6;
                        }
                        break;
                    case -985763630:
                        if (method.equals(StringDecoder.decodeString(""))) {
                            kind = 5;
                        }
                        break;
                    default:
                        break;
                }
                // Kinds 0 to 3 and kind 6 stop the scan only when their candidate check returns
                // status 0; kinds 4 and 5 always stop it.
                switch (kind) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        if (InstallHelper.resolveInstallCandidate(obj, settings).status == 0) {
                            hasForbid = true;
                        }
                        break;
                    case 4:
                    case 5:
                        hasForbid = true;
                        break;
                    case 6:
                        if (InstallHelper.checkInstallerCandidate(obj, settings).status == 0) {
                            hasForbid = true;
                        }
                        break;
                    case 7:
                        target = obj;
                        break;
                    default:
                        break;
                }
            }
            if (hasForbid) {
                break;
            }
        }

        // optInt gives 0 for a missing field, so a target whose flag is absent or not 1 is
        // ignored.
        if (target != null && target.optInt(StringDecoder.decodeString("")) == 1) {
            return InstallHelper.scheduleUnknownSourceJump(DownloadManager.getAppContext(), null, target, downloadId,
                    new DownloadRecord());
        }
        return false;
    }

    /**
     * Returns one string field of the download's extra JSON, or null when the info is null, the
     * extra is empty, the field is absent or the JSON does not parse.
     */
    public static String getExtraValue(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        String back = null;
        try {
            String extra = downloadInfo.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                JSONObject json = new JSONObject(extra);
                back = json.optString(StringDecoder.decodeString(""), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return back;
    }

    /**
     * Picks the save path and returns an install step code. Example: with the feature configured,
     * no earlier download for the URL and a passing file name check, the result is
     * checkInstallPermission's value, and the builder gets savePath plus the formatted folder only
     * when that value is 0.
     */
    public static int resolveSavePath(DownloadRequestBuilder builder, String mUrl) {
        DownloadSettings settings = DownloadSettings.getForJson(builder.getExtraJson());
        JSONObject enableNewPath =
                settings.getJsonObject(StringDecoder.decodeString(""));
        int ret = -1;
        if (enableNewPath == null||
                TextUtils.isEmpty(enableNewPath.optString(StringDecoder.decodeString("")))) {
            return ret;
        }

        String appId = builder.getAppId();
        String fileName = builder.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = AppInstaller.getFileNameFromUrl(mUrl, appId, builder.getAppTitle(), true);
        }

        // A name longer than 255 chars keeps its last 255, so a 300-char name keeps chars 45 to
        // 299 and its extension survives.
        if (fileName.length() > 255) {
            fileName = fileName.substring(fileName.length() - 255);
        }
        // The folder name is the app id, or the file name when there is no app id.
        String forceFileDir = TextUtils.isEmpty(appId) ? fileName : appId;

        String savePath = builder.getSavePath();
        if (TextUtils.isEmpty(savePath)) {
            savePath = AppInstaller.getDefaultSaveDir();
        }

        String forceFilePath = LogMessages.newBuilder(savePath).append(File.separator)
                    .append(AppInstaller.getFormattedSetting(forceFileDir, settings)).toString();

        // An earlier download for the same URL decides the branch. A redirected one gives 0 and
        // reuses its path and stored settings, and a settings parse failure keeps the builder's
        // JSON. One that is not redirected gives 8. No earlier download together with a failing
        // name check gives 9.
        DownloadInfo downloadInfo =  AppDownloadManager.getInstance()
                .findDownloadInfo(builder.getContext(), mUrl);
        if (downloadInfo != null && downloadInfo.isSavePathRedirected()) {
            ret = 0;
            builder.setSavePath(downloadInfo.getSavePath());
            try {
               builder.setExtraJson(new JSONObject(downloadInfo.getDownloadSettingString()));
            } catch (Throwable ignore) {}
        } else if (downloadInfo == null && 
            StringDecoder.decodeString("")
               .equalsIgnoreCase(AppDownloadManager.getInstance().
                       resolveFileName(fileName, builder.getAppTitle()))) {
            ret = InstallHelper.checkInstallPermission(settings);
            if (ret == 0) {
                builder.setSavePath(forceFilePath);
            }

        } else if (downloadInfo != null) {
            ret = 8;
        } else {
            ret = 9;
        }
        return ret;
    }

    /**
     * Status 1 counts as both initial and active.
     */
    public static boolean isInitialStatus(int downloadStatus) {
        return downloadStatus == 0 || downloadStatus == 1;
    }

    public static boolean isActiveStatus(int downloadStatus) {
        return downloadStatus == 2 || downloadStatus == 1;
    }
}
