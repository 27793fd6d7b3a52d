/*
 * Installs or launches a downloaded APK for the download engine, and adds helpers for size
 * formatting, file naming, status mapping and version checks. The main path runs installOrLaunch,
 * then installDownloadedFile, then a background installApkFile. installApkFile parses the
 * archive's PackageInfo (cached on the DownloadInfo) and reports it. It may stop on a package-name
 * mismatch, then launches an app that is already up to date, tries a ROM-specific silent-install
 * service, or starts a view intent built around a file or content Uri. All installed-package
 * lookups use getPackageQueryFlags, and per-download DownloadSettings flags switch several
 * branches. The static fields installState and notificationChannel are shared by all callers.
 */
package com.ss.android.socialbase.appdownloader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.ss.android.socialbase.appdownloader.callback.ApkInstallHandler;
import com.ss.android.socialbase.appdownloader.callback.ApkUriProvider;
import com.ss.android.socialbase.appdownloader.api.AppInstallListener;
import com.ss.android.socialbase.appdownloader.callback.InstallCallback;
import com.ss.android.socialbase.appdownloader.callback.InstallInterceptor;
import com.ss.android.socialbase.appdownloader.callback.DialogBuilderFactory;
import com.ss.android.socialbase.appdownloader.install.RomInfo;
import com.ss.android.socialbase.appdownloader.install.parser.ApkInfoUtils;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.util.PermissionChecker;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInstaller {

    /**
     * Written only through setInstallState; installWithCallback sets it to 1 and then returns it,
     * so it holds the startInstall result only after the handler's callback has run.
     */
    public static int installState;
    /**
     * Created lazily by createNotificationChannel2 and never rebuilt while it is non-null.
     */
    public static NotificationChannel notificationChannel;

    /**
     * Alias for installOrLaunch, used as the callback target in installWithCallback.
     */
    public static int startInstall(Context context, int downloadId, boolean isMainThread) {
        return installOrLaunch(context, downloadId, isMainThread);
    }

    /**
     * Return codes come from installDownloadedFile (1 when the install is scheduled, 2 when the
     * record or file is unusable) or from UnknownSourceJumpManager when its branch is taken. The
     * notification is removed only when the first per-download setting reads exactly 1.
     */
    public static int installOrLaunch(Context context, int downloadId, boolean isMainThread) {
        boolean installVisible = DownloadSettings.getForId(downloadId).getInt(StringDecoder.decodeString("")) == 1;
        if (installVisible) {
            NotificationDispatcher.getInstance().removeAndCancel(downloadId);
        }
        // finishActivitySafely ignores null and finishing activities, so this is a no-op when
        // takeActivity has nothing live.
        finishActivitySafely(UnknownSourceJumpManager.getInstance().takeActivity());
        // When this setting is 1 the install is queued through UnknownSourceJumpManager and its
        // return value is passed through unchanged; the direct install path is skipped.
        if (DownloadSettings.getForId(downloadId).getIntOr(StringDecoder.decodeString(""), 0) == 1) {
            return UnknownSourceJumpManager.getInstance().enqueueJump(context, downloadId, isMainThread);
        }
        return installDownloadedFile(context, downloadId, isMainThread);
    }

    /**
     * Scans thresholds from 1024^4 down to 1 and formats with the first one the size reaches. For
     * example, 1536 bytes fails 1024^4, 1024^3 and 1024^2, matches 1024 at index 3, and becomes
     * formatSizeWithSuffix(1536, 1024, units[3]), that is 1.5 in the chosen pattern. Zero or
     * negative sizes return a fixed string plus the smallest unit. Because the last threshold is 1
     * and the size is then at least 1, the loop always sets a result before returning.
     */
    public static String formatSizeShort(long sizeBytes) {
        long[] thresholds = {1099511627776L, 1073741824L, 1048576L, 1024L, 1L};
        String[] units = {StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
        if (sizeBytes < 1) {
            return StringDecoder.decodeString("") + units[4];
        }
        String result = null;
        int i = 0;
        while (true) {
            if (i >= 5) {
                break;
            } else if (sizeBytes >= thresholds[i]) {
                result = formatSizeWithSuffix(sizeBytes, thresholds[i], units[i]);
                break;
            } else {
                i++;
            }
        }
        return result;
    }

    /**
     * Always passes useIntegerPart = true, so formatSizeWithUnit never takes its first pattern
     * branch from here.
     */
    public static String formatFileSize(long bytes) {
        return formatSizeValue(bytes, true);
    }

    /**
     * Uses the same threshold scan as formatSizeShort, but formats through formatSizeWithUnit,
     * which puts a space between number and unit. For example, 3 * 1048576 bytes matches index 2
     * and formats 3.0 followed by " " and units[2].
     */
    public static String formatSizeValue(long bytes, boolean useIntegerPart) {
        long[] thresholds = {1099511627776L, 1073741824L, 1048576L, 1024L, 1L};
        String[] units = {StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
        if (bytes < 1) {
            return StringDecoder.decodeString("") + units[4];
        }
        String result = null;
        int i = 0;
        while (true) {
            if (i >= 5) {
                break;
            } else if (bytes >= thresholds[i]) {
                result = formatSizeWithUnit(bytes, thresholds[i], units[i], useIntegerPart);
                break;
            } else {
                i++;
            }
        }
        return result;
    }

    /**
     * Builds a new two-element list on every call, so callers may modify it without affecting
     * later calls.
     */
    public static List<String> getFallbackFileNames() {
        List<String> names = new ArrayList<>(2);
        names.add(StringDecoder.decodeString(""));
        names.add(StringDecoder.decodeString(""));
        return names;
    }

    /**
     * Null or empty input gives false. Otherwise the check is an exact, case-sensitive match
     * against one fixed type. getFileNameFromUrl uses it to decide whether to extend the name.
     */
    public static boolean isTargetMimeType(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.equals(StringDecoder.decodeString(""));
    }

    /**
     * The division is skipped for divisor 1, so the byte unit shows the raw count. The suffix
     * chooses between two DecimalFormat patterns: one for a single specific unit and one for all
     * others.
     */
    public static String formatSizeWithSuffix(long bytes, long divisor, String suffix) {
        double value = bytes;
        if (divisor > 1) {
            value /= (double) divisor;
        }
        return StringDecoder.decodeString("").equals(suffix) ? new DecimalFormat(StringDecoder.decodeString("")).format(value) + suffix : new DecimalFormat(StringDecoder.decodeString("")).format(value) + suffix;
    }

    /**
     * The first pattern is used only when useIntegerPart is false and the unit is neither of two
     * specific units. Every other combination uses the second pattern.
     */
    public static String formatSizeWithUnit(long bytes, long divisor, String unit, boolean useIntegerPart) {
        double value = bytes;
        if (divisor > 1) {
            value /= (double) divisor;
        }
        if (!useIntegerPart && !StringDecoder.decodeString("").equals(unit) && !StringDecoder.decodeString("").equals(unit)) {
            return new DecimalFormat(StringDecoder.decodeString("")).format(value) + " " + unit;
        }
        return new DecimalFormat(StringDecoder.decodeString("")).format(value) + " " + unit;
    }

    /**
     * info must be non-null because it is dereferenced without a check. A direct package-name
     * match returns true. Otherwise it falls back to isApkMatchingPackage, which also requires the
     * installed version to match, and it only tries that when the record has a file name. An empty
     * packageName is always false.
     */
    public static boolean isSamePackage(DownloadInfo info, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (TextUtils.isEmpty(info.getPackageName()) || !packageName.equals(info.getPackageName())) {
            return (TextUtils.isEmpty(info.getName()) || !isApkMatchingPackage(DownloadManager.getAppContext(), info, packageName)) ? false : true;
        }
        return true;
    }

    /**
     * Needs context, info, save path and file name. A missing file makes getApkPackageInfo return
     * null, and isInstalledAtLeast then gives false. Otherwise the result depends on the
     * comparison rules of isInstalledVersionUpToDate with isGreaterOrEqual false.
     */
    public static boolean isDownloadedApkInstalled(Context context, DownloadInfo info) {
        if (context != null && info != null && !TextUtils.isEmpty(info.getSavePath()) && !TextUtils.isEmpty(info.getName())) {
            return isInstalledAtLeast(context, info, getApkPackageInfo(context, info, info.getSavePath(), info.getName()));
        }
        return false;
    }

    /**
     * True when the first key is true or the second key is explicitly false. Absent keys take
     * their defaults and give false. Malformed JSON is logged and gives false.
     */
    public static boolean isInstallPromptSuppressed(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            JSONObject obj = new JSONObject(jsonString);
            return obj.optBoolean(StringDecoder.decodeString(""), false) || !obj.optBoolean(StringDecoder.decodeString(""), true);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the key exists and is true. Empty or unparsable input gives false.
     */
    public static boolean isJsonFlagTrue(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            if (new JSONObject(jsonString).optBoolean(StringDecoder.decodeString(""), false)) {
                return true;
            }
            return false;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The explicit checks run before the DownloadStatus range tests, so 0, -2 and 1 map to 0, 2
     * and 4 even if those tests would also match them. Active states and 11 map to 1, finished
     * states map to 3, and anything else maps to 0.
     */
    public static int toInstallStatus(int downloadStatus) {
        if (downloadStatus == 0) {
            return 0;
        }
        if (downloadStatus == -2) {
            return 2;
        }
        if (downloadStatus == 1) {
            return 4;
        }
        if (DownloadStatus.isDownloading(downloadStatus) || downloadStatus == 11) {
            return 1;
        }
        return DownloadStatus.isDownloadOver(downloadStatus) ? 3 : 0;
    }

    /**
     * Resolves a color resource and the first of two attributes from a style, and returns true
     * only when the two colors are equal. The attribute read defaults to 0 when it is missing. Any
     * exception, such as a missing resource, gives false. The TypedArray is recycled on each exit
     * path, and errors from recycle are swallowed.
     */
    public static boolean isThemeColorApplied(Context context) {
        if (context == null) {
            return false;
        }
        TypedArray ta = null;
        try {
            int colorRes = AppVersionProbe.queryCodeB();
            int expectedColor = context.getResources().getColor(colorRes);
            int[] attrs = {AppVersionProbe.queryCodeC(), AppVersionProbe.queryCodeD()};
            ta = context.obtainStyledAttributes(AppVersionProbe.queryCodeE(), attrs);
            if (expectedColor != ta.getColor(0, 0)) {
                try {
                    ta.recycle();
                } catch (Throwable th) {
                }
                return false;
            }
        } catch (Throwable th) {
            if (ta != null) {
                try {
                    ta.recycle();
                } catch (Throwable th2) {
                }
            }
            return false;
        }
        try {
            ta.recycle();
        } catch (Throwable th) {
        }
        return true;
    }

    public static void startAppDownload(DownloadInfo info, boolean rcvProgressEvents, boolean useMobileNet) {
        // Rebuilds a fresh request from an existing DownloadInfo. setSilent becomes true when the
        // record is Wi-Fi-only or useMobileNet is set, and rcvProgressEvents feeds
        // setForceInstall. parseJsonObject yields null for empty or invalid settings, so
        // setExtraJson may receive null.
        DownloadRequestBuilder downloadBuilder = new DownloadRequestBuilder(DownloadManager.getAppContext(), info.getUrl()).setAppId(info.getTitle()).setFileName(info.getName()).setSavePath(info.getSavePath()).setStartOnCreate(info.isShowNotification()).setSilent(info.isOnlyWifi() || useMobileNet).setEventTag(info.getExtra()).setAppTitle(info.getMimeType()).setDownloadInfos(info.getExtraHeaders()).setTrackProgress(true).setMaxConnections(info.getRetryCount()).setRetryInterval(info.getBackUpUrlRetryCount()).setDownloadUrls(info.getBackUpUrls()).setQueueSize(info.getMinProgressTimeMsInterval()).setMaxRetryCount(info.getMaxProgressCount()).setForceInstall(rcvProgressEvents).setDeleteOnFail(info.isNeedHttpsToHttpRetry()).setUserAgent(info.getPackageName()).setCookie(info.getMd5()).setStartOffset(info.getExpectFileLength()).setAllowResume(info.isNeedDefaultHttpServiceBackUp()).setForceDownload(info.isNeedReuseFirstConnection()).setResumeEnabled(info.isNeedIndependentProcess()).setEnqueueType(info.getEnqueueType()).setEnableSilentInstall(info.isForce()).setAllowBackground(info.isHeadConnectionAvailable()).setSkipVerify(info.isNeedRetryDelay()).setExtraPath(info.getRetryDelayTimeArray()).setExtraJson(parseJsonObject(info.getDownloadSettingString())).setTargetFileName(info.getIconUrl()).setThreadCount(info.getExecutorGroup()).setShowCompleteNotification(info.isAutoInstall());
        AppDownloadManager.getInstance().startDownload(downloadBuilder);
    }

    /**
     * A positive version already stored on the record is returned without touching the file.
     * Otherwise the archive is parsed and its version is written back, so later calls
     * short-circuit. Missing inputs, a null parse or any exception give 0.
     */
    public static int getApkVersionCode(Context context, DownloadInfo info) {
        if (context != null && info != null && !TextUtils.isEmpty(info.getSavePath()) && !TextUtils.isEmpty(info.getName())) {
            int savedAppVersionCode = info.getAppVersionCode();
            if (savedAppVersionCode > 0) {
                return savedAppVersionCode;
            }
            try {
                PackageInfo apkPackageInfo = getApkPackageInfo(context, info, info.getSavePath(), info.getName());
                if (apkPackageInfo != null) {
                    int versionCode = apkPackageInfo.versionCode;
                    info.setAppVersionCode(versionCode);
                    return versionCode;
                }
            } catch (Throwable th) {
            }
        }
        return 0;
    }

    public static String getDefaultSaveDir() {
        String saveDir = DownloadUtils.getGlobalSaveDir2();
        return saveDir;
    }

    /**
     * Reads a JSON setting and takes one string field from it, dropping the first character when
     * the string starts with a given prefix. Without a marker in the string, the status text is
     * appended; with the marker, the string is used as a String.format template. A format failure
     * leaves the template unchanged. A missing settings object or JSON object gives "".
     */
    public static String getFormattedSetting(String downloadStatusStr, DownloadSettings settings) {
        if (settings != null) {
            JSONObject jsonAll = settings.getJsonObject(StringDecoder.decodeString(""));
            if (jsonAll == null) {
                return "";
            }
            String settingStr = jsonAll.optString(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(settingStr) && settingStr.startsWith(StringDecoder.decodeString(""))) {
                settingStr = settingStr.substring(1);
            }
            if (!TextUtils.isEmpty(settingStr)) {
                if (!settingStr.contains(StringDecoder.decodeString(""))) {
                    settingStr = LogMessages.concat(settingStr, downloadStatusStr);
                } else {
                    try {
                        settingStr = String.format(settingStr, downloadStatusStr);
                    } catch (Throwable th) {
                    }
                }
                // Keep at most the last 255 characters
                if (settingStr.length() > 255) {
                    // For example, a 300-character result keeps substring(45), the final 255
                    // characters.
                    settingStr = settingStr.substring(settingStr.length() - 255);
                }
            }
            return settingStr;
        }
        return "";
    }

    /**
     * Returns null for a blank path or name, or a missing file. Otherwise parsing goes through
     * getPackageInfoFromFile, so a non-null DownloadInfo reuses and fills its cached PackageInfo.
     */
    public static PackageInfo getApkPackageInfo(Context mContext, DownloadInfo mDownloadInfo, String mFileSavePath, String mFileSaveName) {
        if (TextUtils.isEmpty(mFileSavePath) || TextUtils.isEmpty(mFileSaveName)) {
            return null;
        }
        File mApkFile = new File(mFileSavePath, mFileSaveName);
        if (!mApkFile.exists()) {
            return null;
        }
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        mApkFile.getPath();
        StringDecoder.decodeString("");
        mApkFile.length();
        return getPackageInfoFromFile(mDownloadInfo, mApkFile);
    }

    /**
     * Returns its argument so that callers can store and return the state in one expression.
     */
    public static int setInstallState(int installState2) {
        installState = installState2;
        return installState2;
    }

    public static String getFileNameFromUrl(String url, String contentDisposition, String mimeType, boolean use66Sp) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String name = "";
        if (use66Sp) {
            if (TextUtils.isEmpty(contentDisposition)) {
                if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
                    name = uri.getLastPathSegment();
                } else {
                    name = StringDecoder.decodeString("");
                }
            } else {
                name = contentDisposition;
            }
        } else {
            String uriSeg = uri.getLastPathSegment();
            if (TextUtils.isEmpty(uriSeg)) {
                if (TextUtils.isEmpty(contentDisposition)) {
                    name = StringDecoder.decodeString("");
                } else {
                    name = contentDisposition;
                }
            } else {
                name = uriSeg;
            }
        }
        if (isTargetMimeType(mimeType) && !name.endsWith(StringDecoder.decodeString(""))) {
            return LogMessages.appendAndBuild("", LogMessages.startBuilder(name));
        }
        return name;
    }

    /**
     * Passes isUpdated = true, so a record with no stored version falls back to reading the
     * downloaded APK.
     */
    public static boolean needsInstall(Context context, DownloadInfo downloadInfo) {
        return needsUpdate(context, downloadInfo, true);
    }

    /**
     * Also stores the archive's version on downloadInfo as a side effect. A package that is not
     * installed gives false. With isGreaterOrEqual true, the result is true only when the
     * installed version is strictly newer. Otherwise the per-download setting decides: when it is
     * 1 the check is strict, and when it is not the result is installed >= archive. For example,
     * archive 10 and installed 10 gives true by default, false when the setting is 1, and false
     * when isGreaterOrEqual is true.
     */
    public static boolean isInstalledVersionUpToDate(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo, boolean isGreaterOrEqual) {
        if (packageInfo == null) {
            return false;
        }
        String packageName = packageInfo.packageName;
        int versionCode = packageInfo.versionCode;
        if (downloadInfo != null) {
            downloadInfo.setAppVersionCode(versionCode);
        }
        PackageInfo installedInfo = null;
        try {
            installedInfo = context.getPackageManager().getPackageInfo(packageName, getPackageQueryFlags());
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (installedInfo == null) {
            return false;
        }
        int installedVersion = installedInfo.versionCode;
        if (isGreaterOrEqual) {
            return versionCode < installedVersion;
        } else if (downloadInfo == null || DownloadSettings.getForId(downloadInfo.getId()).getIntOr(StringDecoder.decodeString(""), 0) != 1) {
            if (versionCode <= installedVersion) {
                return true;
            }
            return false;
        } else if (versionCode < installedVersion) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInstalledAtLeast(Context mContext, DownloadInfo info, PackageInfo retCode) {
        return isInstalledVersionUpToDate(mContext, info, retCode, false);
    }

    /**
     * Without a DownloadInfo the archive is parsed on every call. With one, the cached PackageInfo
     * is reused. A null parse result is stored too, and the null check makes the next call parse
     * again.
     */
    public static PackageInfo getPackageInfoFromFile(DownloadInfo downloadInfo, File file) {
        if (downloadInfo == null) {
            return ApkInfoUtils.getArchiveInfo(DownloadManager.getAppContext(), file, getPackageQueryFlags());
        }
        PackageInfo info = downloadInfo.getPackageInfo();
        if (info == null) {
            info = ApkInfoUtils.getArchiveInfo(DownloadManager.getAppContext(), file, getPackageQueryFlags());
            downloadInfo.setPackageInfo(info);
        }
        return info;
    }

    /**
     * Null or finishing activities are skipped, and exceptions from finish are logged rather than
     * thrown.
     */
    public static void finishActivitySafely(Activity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The setting defaults to 1, so silent install is tried only when the setting holds another
     * value and the ROM is one of the two recognized channels. A true result only means
     * startService did not throw. Install success is not checked here.
     */
    public static boolean trySilentInstall(Context context, int downloadId, File apkFile) {
        if (DownloadSettings.getForId(downloadId).getIntOr(StringDecoder.decodeString(""), 1) == 1 || (!RomInfo.isRomChannelPrimary() && !RomInfo.isRomChannelSecondary())) {
            return false;
        }
        // The service intent is built only when this component is available. Otherwise the method
        // returns false and the caller falls back to the intent-based install.
        if (PermissionChecker.isComponentAvailable(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""))) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decodeString(""), StringDecoder.decodeString("")));
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decodeString(""), 0);
            bundle.putInt(StringDecoder.decodeString(""), 256);
            bundle.putString(StringDecoder.decodeString(""), apkFile.getPath());
            bundle.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            intent.putExtras(bundle);
            try {
                context.startService(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, density 2.75 and 10 dp gives 27.5 + 0.5 = 28.
        return (int) ((scale * dpValue) + 0.5f);
    }

    /**
     * Every PackageManager query and archive parse in this class uses these flags: 16384 when
     * AppDownloadManager reports downloads enabled, otherwise 0.
     */
    public static int getPackageQueryFlags() {
        return AppDownloadManager.getInstance().isDownloadEnabled() ? 16384 : 0;
    }

    /**
     * An interceptor that accepts the intent counts as success (1) without starting anything.
     * Exceptions from the interceptor are ignored and the intent is started normally. A failure to
     * start gives 0.
     */
    public static int startActivitySafely(Context context, Intent intent) {
        try {
            if (AppDownloadManager.getInstance().getDownloadInterceptor() != null && AppDownloadManager.getInstance().getDownloadInterceptor().interceptIntent(intent)) {
                return 1;
            }
        } catch (Throwable th) {
        }
        try {
            context.startActivity(intent);
            return 1;
        } catch (Throwable th) {
            return 0;
        }
    }

    /**
     * Tries Uri sources in order: the explicit per-download provider, then AppDownloadManager's
     * ApkUriProvider, then a local fallback. Exceptions from the first two are swallowed and leave
     * the Uri null for the fallback.
     */
    public static Uri getApkUri(int downloadId, IDownloadFileUriProvider downloadFileUriProvider, Context context, String savePath, File apkFile) {
        Uri openingUri = null;
        if (downloadFileUriProvider != null) {
            try {
                openingUri = downloadFileUriProvider.getUriForFile(savePath, apkFile.getAbsolutePath());
            } catch (Throwable th) {
            }
        } else {
            ApkUriProvider downloadSettings = AppDownloadManager.getInstance().getDownloadSettings();
            if (downloadSettings != null) {
                try {
                    openingUri = downloadSettings.getUriForFile(downloadId, savePath, apkFile.getAbsolutePath());
                } catch (Throwable th2) {
                }
            }
        }
        try {
            if (openingUri == null) {
                // On API 24+ with a non-empty savePath, that value is used as the FileProvider
                // authority; otherwise a file Uri is built. If FileProvider throws, the method
                // returns null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(savePath)) {
                    openingUri = FileProvider.getUriForFile(context, savePath, apkFile);
                } else {
                    openingUri = Uri.fromFile(apkFile);
                }
            }
        } catch (Throwable th4) {
            th4.printStackTrace();
        }
        return openingUri;
    }

    /**
     * When the APK file is gone, the check relies on package data cached on the record. When it
     * exists, the archive is parsed. Either way the package name must equal packageName and the
     * installed version must be exactly equal. A null downloadInfo throws inside the try and ends
     * as false, like every other exception.
     */
    public static boolean isApkMatchingPackage(Context mContext, DownloadInfo downloadInfo, String packageName) {
        if (mContext == null) {
            return false;
        }
        try {
            File apkFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
            PackageInfo localPackageInfo = null;
            if (!apkFile.exists()) {
                // Without the file, compare against the package data cached at install time
                if (!DownloadSettings.getForId(downloadInfo.getId()).getBoolean(StringDecoder.decodeString(""))) {
                    return false;
                }
                // Missing cache entries default to a null name and version 0. Version 0 matches
                // only an installed versionCode of 0.
                String localPackageName = DownloadUtils.castToString(downloadInfo.getTempCacheData().get(StringDecoder.decodeString("")), null);
                int intValue = DownloadUtils.castToInt(downloadInfo.getTempCacheData().get(StringDecoder.decodeString("")), 0);
                if (localPackageName == null || TextUtils.isEmpty(localPackageName) || !localPackageName.equals(packageName)) {
                    return false;
                }
                try {
                    localPackageInfo = mContext.getPackageManager().getPackageInfo(packageName, getPackageQueryFlags());
                } catch (PackageManager.NameNotFoundException e) {
                }
                return localPackageInfo != null && intValue == localPackageInfo.versionCode;
            }
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            downloadInfo.getName();
            StringDecoder.decodeString("");
            apkFile.length();
            StringDecoder.decodeString("");
            downloadInfo.getUrl();
            // Goes through the PackageInfo cache on downloadInfo, so a parse stored by an earlier
            // call is reused here.
            PackageInfo packageInfo = getPackageInfoFromFile(downloadInfo, apkFile);
            if (packageInfo == null || !packageInfo.packageName.equals(packageName)) {
                return false;
            }
            int versionCode = packageInfo.versionCode;
            try {
                localPackageInfo = mContext.getPackageManager().getPackageInfo(packageName, getPackageQueryFlags());
            } catch (PackageManager.NameNotFoundException e3) {
            }
            if (localPackageInfo == null || versionCode != localPackageInfo.versionCode) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the channel once with importance 3, no sound and no badge, then registers it with the
     * system service. The channel id string is returned even when creation threw, so callers
     * cannot detect a failure.
     */
    @TargetApi(26)
    public static String createNotificationChannel2(@NonNull Context context) {
        try {
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(StringDecoder.decodeString(""), StringDecoder.decodeString(""), 3);
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                ((NotificationManager) context.getSystemService(StringDecoder.decodeString(""))).createNotificationChannel(notificationChannel);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return StringDecoder.decodeString("");
    }

    /**
     * status must have at least one slot. It is set to 1 when the install is intercepted, and then
     * null is returned, which installApkFile turns into result 2. A null Uri also returns null but
     * leaves status untouched.
     */
    public static Intent buildInstallIntent(Context context, DownloadInfo downloadInfo, @NonNull File apkFile, boolean isMainThread, int[] status) {
        IDownloadFileUriProvider fileUriProvider = Downloader.getInstance(context).getDownloadFileUriProvider(downloadInfo.getId());
        String savePath = AppDownloadManager.getInstance().getSavePath();
        Uri apkUri = getApkUri(downloadInfo.getId(), fileUriProvider, context, savePath, apkFile);
        if (apkUri == null) {
            return null;
        }
        Intent intent = new Intent(StringDecoder.decodeString(""));
        // On API 24+ the Uri may be a content Uri, so the installer needs read permission granted
        // through the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(apkUri, StringDecoder.decodeString(""));
        boolean interceptFlag = false;
        AppInstallListener appDownloadCallback = AppDownloadManager.getInstance().getDownloadCallback();
        if (appDownloadCallback != null) {
            interceptFlag = appDownloadCallback.interceptBackgroundSwitch(downloadInfo.getId(), isMainThread);
        }
        DownloadNotificationListener downloadNotificationEventListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        if (downloadNotificationEventListener != null) {
            // When a notification listener exists, its answer replaces the app callback's answer
            // rather than being combined with it.
            interceptFlag = downloadNotificationEventListener.handleResult(isMainThread);
        }
        status[0] = interceptFlag ? 1 : 0;
        if (interceptFlag) {
            return null;
        }
        return intent;
    }

    /**
     * The fallback flag is encoded as 1 or 2, and it is sent together with the result code and the
     * parsed file package name. A JSON error is logged and the event is still sent with whatever
     * fields were set. A null info sends nothing.
     */
    public static void sendInstallEvent(DownloadInfo info, boolean fallback, int code) {
        if (info == null) {
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            extras.put(StringDecoder.decodeString(""), fallback ? 1 : 2);
            extras.put(StringDecoder.decodeString(""), code);
            extras.put(StringDecoder.decodeString(""), info.getFilePackageName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        DownloadManager.getEventReporter().onDownloadEvent(info.getId(), StringDecoder.decodeString(""), extras);
    }

    /**
     * Forwards isMainThread as sendInstallEvent's fallback flag.
     */
    public static void reportInstallResult(DownloadInfo info, boolean isMainThread, int result) {
        sendInstallEvent(info, isMainThread, result);
    }

    /**
     * All validation runs synchronously: the record must exist with the expected MIME type, a
     * non-empty path and name, and an existing file; otherwise 2 is reported and returned. The
     * install itself runs on DownloadManager.runAsync, so the returned 1 only means it was
     * scheduled. The real result is reported later from the background task.
     */
    public static int installDownloadedFile(Context context, int downloadId, boolean isMainThread) {
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(downloadId);
        if (info == null || !StringDecoder.decodeString("").equals(info.getMimeType()) || TextUtils.isEmpty(info.getSavePath()) || TextUtils.isEmpty(info.getName())) {
            sendInstallEvent(info, isMainThread, 2);
            return 2;
        }
        File apkFile = new File(info.getSavePath(), info.getName());
        if (!apkFile.exists()) {
            sendInstallEvent(info, isMainThread, 2);
            return 2;
        }
        DownloadManager.runAsync(new Runnable() {
            @Override
            public void run() {
                int result = installApkFile(context, downloadId, isMainThread, info, apkFile);
                // Only a started install (result 1) notifies the app info provider. Results 0 and
                // 2 are only reported as events.
                if (result == 1 && AppDownloadManager.getInstance().getAppInfoProvider() != null) {
                    AppDownloadManager.getInstance().getAppInfoProvider().onInstallStarted(info, null);
                }
                reportInstallResult(info, isMainThread, result);
            }
        });
        return 1;
    }

    /**
     * Without a configured handler this behaves like installOrLaunch. Otherwise the handler
     * decides when to continue, and the callback stores startInstall's result in installState. The
     * value returned is 1 unless the handler called back before returning.
     */
    public static int installWithCallback(Context context, int downloadId, boolean isMainThread) {
        ApkInstallHandler installHandler = AppDownloadManager.getInstance().getDownloadConfig();
        if (installHandler == null) {
            return installOrLaunch(context, downloadId, isMainThread);
        }
        DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
        setInstallState(1);
        installHandler.handleInstall(downloadInfo, new InstallCallback() {
            @Override
            public void onFinished() {
                setInstallState(startInstall(context, downloadId, isMainThread));
            }
        });
        return installState;
    }

    /**
     * Result codes: 1 means an installer or launcher was started (or a silent install was
     * dispatched), 2 means rejected or intercepted, and 0 means no intent could be built or
     * starting it failed.
     */
    public static int installApkFile(Context mContext, int downloadId, boolean isMainThread, DownloadInfo downloadInfo, File apkFile) {
        int result;
        // Only files under the device data directory get this command, run with the absolute path
        // appended. The call blocks until the process exits, and errors are logged. The process is
        // destroyed on both paths.
        if (apkFile.getPath().startsWith(Environment.getDataDirectory().getAbsolutePath())) {
            Process process = null;
            try {
                try {
                    process = Runtime.getRuntime().exec(StringDecoder.decodeString("") + apkFile.getAbsolutePath());
                    process.waitFor();
                    if (process != null) {
                        process.destroy();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    if (process != null) {
                        process.destroy();
                    }
                }
            } catch (Throwable th2) {
                if (process != null) {
                    process.destroy();
                }
                throw th2;
            }
        }
        Throwable packageInfoException = null;
        PackageInfo mPkgInfo = null;
        try {
            // The parsed package name is stored on the record, and sendInstallEvent later includes
            // it in its event.
            mPkgInfo = getPackageInfoFromFile(downloadInfo, apkFile);
            if (mPkgInfo != null) {
                downloadInfo.setFilePackageName(mPkgInfo.packageName);
            }
        } catch (Throwable th3) {
            packageInfoException = th3;
        }
        if (AppDownloadManager.getInstance().getEventListener() != null) {
            if (mPkgInfo == null) {
                // A failed parse is reported with code 2001, wrapping the thrown cause. The cause
                // is null when the parse simply returned null. A successful parse reports status
                // 11.
                BaseException getPackageInfoException = new BaseException(2001, packageInfoException);
                AppDownloadManager.getInstance().getEventListener().onDownloadStatusChanged(downloadInfo, getPackageInfoException, getPackageInfoException.getErrorCode());
            } else {
                AppDownloadManager.getInstance().getEventListener().onDownloadStatusChanged(downloadInfo, null, 11);
            }
        }
        // A mismatching package aborts with 2 only when a callback or interceptor asks for it.
        // Otherwise the install continues.
        if (handlePackageMismatch(mContext, downloadInfo, mPkgInfo)) {
            return 2;
        }
        // When this setting is on, the package name and version are cached on the record so
        // isApkMatchingPackage can still check them after the file is gone.
        if (mPkgInfo != null && DownloadSettings.getForId(downloadInfo.getId()).getBoolean(StringDecoder.decodeString(""))) {
            downloadInfo.getTempCacheData().put(StringDecoder.decodeString(""), mPkgInfo.packageName);
            downloadInfo.getTempCacheData().put(StringDecoder.decodeString(""), mPkgInfo.versionCode);
        }
        Intent installIntent = null;
        int[] jumpToOtherPageRs = {0};
        if (isInstalledAtLeast(mContext, downloadInfo, mPkgInfo)) {
            // Already installed in this or a newer version: launch it instead
            String packageName = mPkgInfo.packageName;
            // isInstalledAtLeast is false for a null mPkgInfo, so it is non-null here.
            // getLaunchIntentForPackage can return null, which leads to result 0.
            installIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            // Silent install is attempted only when isMainThread is false. On success a flag is
            // put in the temp cache and 1 is returned without any intent.
            if (!isMainThread && trySilentInstall(mContext, downloadId, apkFile)) {
                downloadInfo.getTempCacheData().put(StringDecoder.decodeString(""), Boolean.TRUE);
                return 1;
            }
            installIntent = buildInstallIntent(mContext, downloadInfo, apkFile, isMainThread, jumpToOtherPageRs);
        }
        if (installIntent == null) {
            // A null intent counts as 2 when buildInstallIntent reported an interception, and as 0
            // otherwise (no Uri or no launch intent).
            if (jumpToOtherPageRs[0] == 1) {
                result = 2;
            } else {
                result = 0;
            }
        } else {
            // NEW_TASK is required because the context may not be an Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extra boolean is added only for records with a positive link mode when the
            // setting is 1.
            if (downloadInfo.getLinkMode() > 0 && DownloadSettings.getForId(downloadInfo.getId()).getIntOr(StringDecoder.decodeString(""), 0) == 1) {
                installIntent.putExtra(StringDecoder.decodeString(""), true);
            }
            // InstallHelper gets the first chance to start the intent through its candidates. If
            // none succeeds, the plain start decides between 1 and 0.
            if (jumpToOtherPageRs[0] == 0 && InstallHelper.tryInstallCandidates(mContext, downloadInfo, installIntent, isMainThread)) {
                return 1;
            }
            return startActivitySafely(mContext, installIntent);
        }
        return result;
    }

    /**
     * Acts only when the archive parsed and its package differs from the recorded one, so a null
     * mPkgInfo lets the install continue. The app callback receives code 8 with the expected and
     * actual names, and the check returns true at once if isCleanEnabled. The notification
     * listener then gets event 8, and the install is stopped only if the notify callback is an
     * InstallInterceptor that intercepts.
     */
    public static boolean handlePackageMismatch(Context context, DownloadInfo downloadInfo, PackageInfo mPkgInfo) {
        if (mPkgInfo != null && !mPkgInfo.packageName.equals(downloadInfo.getPackageName())) {
            AppInstallListener downloadCallback = AppDownloadManager.getInstance().getDownloadCallback();
            if (downloadCallback != null) {
                downloadCallback.onAppInstalled(downloadInfo.getId(), 8, downloadInfo.getPackageName(), mPkgInfo.packageName, "");
                if (downloadCallback.isCleanEnabled()) {
                    return true;
                }
            }
            DownloadNotificationListener downloadNotificationEventListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
            if (downloadNotificationEventListener != null) {
                downloadNotificationEventListener.onNotificationEvent(8, downloadInfo, mPkgInfo.packageName, "");
                DialogBuilderFactory cb = AppDownloadManager.getInstance().getNotifyCallback();
                if ((cb instanceof InstallInterceptor) && ((InstallInterceptor) cb).interceptsInstall()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null record gives false. With no positive stored version and isUpdated set, the decision
     * is taken from the APK file instead. Otherwise the stored version is compared with the
     * installed one: when the setting is 1 the installed version must be strictly newer, and
     * otherwise it may be equal. For example, stored 0 with isUpdated false and installed 5 gives
     * true. A package that is not installed gives false.
     */
    public static boolean needsUpdate(Context context, DownloadInfo downloadInfo, boolean isUpdated) {
        if (downloadInfo == null) {
            return false;
        }
        String packageName = downloadInfo.getPackageName();
        int versionCode = downloadInfo.getAppVersionCode();
        if (versionCode <= 0 && isUpdated) {
            return isDownloadedApkInstalled(context, downloadInfo);
        }
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = context.getPackageManager().getPackageInfo(packageName, getPackageQueryFlags());
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (localPackageInfo == null) {
            return false;
        }
        return DownloadSettings.getForId(downloadInfo.getId()).getIntOr(StringDecoder.decodeString(""), 0) == 1 ? versionCode < localPackageInfo.versionCode : versionCode <= localPackageInfo.versionCode;
    }

    /**
     * Returns null for empty or unparsable input, never throwing, so callers must handle null.
     */
    public static JSONObject parseJsonObject(String jsonString) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                json = new JSONObject(jsonString);
            } catch (Throwable th) {
            }
        }
        return json;
    }
}
