/*
 * Builds JSON report payloads for downloads. fillBaseInfo writes download progress, title, path
 * and status, plus device install and network flags. reportDownloadStart and fillDownloadStats add
 * fields from the ad model that ModelManager finds for the download. fillDownloadStats also
 * changes that model, bumping its show count and saving it. fillInstalledAppStatus adds version
 * data for the apps a per-id setting lists. Most failures are caught and printed, so a caller may
 * get a partly filled object rather than an exception.
 */
package com.ss.android.downloadlib.launch;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo2;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DownloadStorage;
import com.ss.android.socialbase.appdownloader.InstallHelper;
import com.ss.android.socialbase.appdownloader.PackageUtils;
import com.ss.android.socialbase.appdownloader.PackageUtils.InstalledAppInfo;
import com.ss.android.socialbase.appdownloader.install.RomInfo;
import com.ss.android.socialbase.appdownloader.install.RuleMatcher;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadReportHelper {
    public static void reportDownloadStart(DownloadInfo info, JSONObject extra) {
        try {
            // Base info is written before the model lookup, so it stays in extra even when no ad
            // model exists and the method returns early.
            fillBaseInfo(info, extra);

            AdDownloadInfo model = ModelManager.getInstance().findByInfo(info);
            if (model == null) {
                return;
            }
            // Flags in this class use 1 for true and 2 for false, here 1 when the model came from
            // the background.
            extra.put(StringDecoder.decodeString(""), model.isFromBackground() ? 1 : 2);
            fillAdExtras(model, extra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void fillDownloadStats(DownloadInfo info, JSONObject extra) {
        if (extra == null) {
            return;
        }
        // Here the lookup comes first: with no model, nothing at all is written.
        AdDownloadInfo model = ModelManager.getInstance().findByInfo(info);
        if (model == null) {
            return;
        }
        try {
            fillBaseInfo(info, extra);
            // This is the time since first open; if that time is 0, the value is simply the
            // current epoch millis.
            extra.putOpt(StringDecoder.decodeString(""), System.currentTimeMillis() - model.getFirstOpenTime());
            extra.putOpt(StringDecoder.decodeString(""), model.getInstallFinishTime());
            extra.putOpt(StringDecoder.decodeString(""), info.getCurBytes());
            extra.putOpt(StringDecoder.decodeString(""), info.getTotalBytes());


            // Every call counts as one more show and persists it, so calling this twice for one
            // report counts two shows; the value put below is the count after the increment.
            model.incrementShowCount();
            DownloadStorage.getInstance().saveModel(model);
            extra.put(StringDecoder.decodeString(""), model.getShowCount());
            long totalBytes = info.getTotalBytes();
            long curBytes = info.getCurBytes();
            double percent = 0;
            // This yields a fraction, not a percent: 25 of 100 bytes gives 0.25. With an unknown
            // total of 0 it stays 0, and it can pass 1 if the current bytes exceed the total.
            if (curBytes >= 0 && totalBytes > 0) {
                percent = ((double) curBytes / totalBytes);

            }
            extra.put(StringDecoder.decodeString(""), percent);
            extra.put(StringDecoder.decodeString(""), info.getRealStatus());

            long now = System.currentTimeMillis();
            long createTime = model.getCreateTime();
            // Only positive timestamps are used, so an unset time leaves the key out instead of
            // reporting an age from epoch 0.
            if (createTime > 0) {
                extra.put(StringDecoder.decodeString(""), now - createTime);
            }

            long updateTime = model.getUpdateTime();
            if (updateTime > 0) {
                extra.put(StringDecoder.decodeString(""), now - updateTime);
            }
            extra.putOpt(StringDecoder.decodeString(""), model.getOpenCount());
            extra.putOpt(StringDecoder.decodeString(""), model.getDetailUrl());
            extra.put(StringDecoder.decodeString(""), model.getClickCount());
            extra.put(StringDecoder.decodeString(""), InstallHelper.isInstallEnabled() ? 1 : 2);
            extra.put(StringDecoder.decodeString(""), info.getFirstSpeedTime());
            extra.put(StringDecoder.decodeString(""), info.getAllConnectTime());
            extra.put(StringDecoder.decodeString(""), info.getDownloadPrepareTime());
            // The total time sums real download, connect and prepare times, e.g. 5000 + 300 + 200
            // = 5500.
            extra.put(StringDecoder.decodeString(""), info.getRealDownloadTime() +
                    info.getAllConnectTime() + info.getDownloadPrepareTime());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null info skips the download fields, but the device flags below are still written. Only
     * Exception is caught here, unlike the Throwable caught by the callers.
     */
    public static void fillBaseInfo(DownloadInfo info, JSONObject extra) {
        try {
            if (info != null) {
                extra.putOpt(StringDecoder.decodeString(""), info.getTotalBytes());
                extra.putOpt(StringDecoder.decodeString(""), info.getCurBytes());
                extra.putOpt(StringDecoder.decodeString(""), info.getChunkCount());
                extra.putOpt(StringDecoder.decodeString(""), info.getTitle());
                extra.putOpt(StringDecoder.decodeString(""), info.getNetworkQuality());
                extra.putOpt(StringDecoder.decodeString(""), info.getSavePath());
                extra.putOpt(StringDecoder.decodeString(""), info.getName());
                extra.putOpt(StringDecoder.decodeString(""), info.getRealStatus());
                // This lookup goes by download id, while the other methods use findByInfo.
                AdDownloadInfo model = ModelManager.getInstance().findByDownloadId(info.getId());
                if (model != null) {
                    extra.putOpt(StringDecoder.decodeString(""), model.getFirstOpenTime());
                    extra.putOpt(StringDecoder.decodeString(""), model.getInstallFinishTime());
                }
            }
            extra.putOpt(StringDecoder.decodeString(""), InstallHelper.isInstallEnabled() ? 1 : 2);
            extra.putOpt(StringDecoder.decodeString(""), DownloadUtils.isNetworkConnected(DownloadSdkHolder.getContext()) ? 1 : 2);
            // The negation keeps the shared convention: 1 when on wifi, 2 when not.
            extra.putOpt(StringDecoder.decodeString(""), !DownloadUtils.isWifiConnected(DownloadSdkHolder.getContext()) ? 2 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fillAdExtras(AdDownloadInfo model, JSONObject extra) {
        if (extra == null) {
            return;
        }
        if (model == null) {
            return;
        }
        try {
            extra.put(StringDecoder.decodeString(""), model.isShouldPatchApply() ? 1 : 0);
            extra.put(StringDecoder.decodeString(""), model.getMimeType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void fillInstalledAppStatus(JSONObject extra, int funcId) {
        if (extra == null) {
            return;
        }
        // funcId selects the settings whose JSON array lists the package names to report.
        DownloadSettings setting = DownloadSettings.getForId(funcId);
        JSONArray reportInstalledApps = setting.getJsonArray(StringDecoder.decodeString(""));
        if (reportInstalledApps != null) {
            try {
                // One try wraps the whole loop, so a failing entry stops all the entries after it.
                for (int i = 0; i < reportInstalledApps.length(); i++) {
                    String filter = reportInstalledApps.getString(i);
                    InstalledAppInfo appInfo = PackageUtils.getInstalledAppInfo(filter);
                    if (appInfo != null) {
                        // The key is the listed package name after the replacement, and the value
                        // joins the version code and version name with a separator. Apps that are
                        // not installed add no key.
                        extra.put(filter.replaceAll(StringDecoder.decodeString(""), StringDecoder.decodeString("")), appInfo.getVersionCode() + StringDecoder.decodeString("") + appInfo.getVersionName());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            // If this check throws, the key is left out without any log.
            boolean installAllowed = InstallHelper.isInstallAllowed(DownloadManager.getAppContext());
            extra.put(StringDecoder.decodeString(""),  installAllowed ? 1 : 2);
        } catch (Throwable e) {}
    }


    public static JSONObject putPackageInfo(@NonNull JSONObject json, AdInfo2 mAdInfo) {
        // mAdInfo is dereferenced, so it must not be null; the fallback string is used when the
        // package name is empty. The same json is returned for chaining.
        String value = com.ss.android.downloadlib.launch.DownloadUtils.firstNonEmpty(new String[]{mAdInfo.getPackageName(), StringDecoder.decodeString("")});
        com.ss.android.downloadlib.launch.DownloadUtils.putSafe(json, StringDecoder.decodeString(""), value);
        return json;
    }

    public static JSONObject putVersionInfo(@NonNull JSONObject json, AdInfo2 mAdInfo) {
        // The key comes from RomInfo's package name after a replacement, and the value is the
        // installed version code of that same package.
        com.ss.android.downloadlib.launch.DownloadUtils.putSafe(json, RomInfo.getPackageName().replaceAll(StringDecoder.decodeString(""), StringDecoder.decodeString("")), Integer.valueOf(com.ss.android.downloadlib.launch.DownloadUtils.getInstalledVersionCode(DownloadSdkHolder.getContext(), RomInfo.getPackageName())));
        return json;
    }


}
