package com.ss.android.downloadlib.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.download.api.config.DownloadCallback;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo2;
import com.ss.android.downloadlib.TaskExecutor;
import com.ss.android.downloadlib.assist.device.DeviceIds;
import com.ss.android.downloadlib.assist.record.AdRecordManager;
import com.ss.android.downloadlib.assist.record.AdRecordModel;
import com.ss.android.downloadlib.action.AdDownloadActions;
import com.ss.android.downloadlib.action.DelayedInstallHelper;
import com.ss.android.downloadlib.activity.JumpKllkActivity;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DeepLinkResult;
import com.ss.android.downloadlib.addownload.model.DownloadTask2;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.socialbase.appdownloader.install.ConfigCodec;
import com.ss.android.socialbase.appdownloader.install.RomInfo;
import com.ss.android.socialbase.appdownloader.install.RuleMatcher;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.text.StringDecoder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentLauncher {

    public static void jumpWithFallback(Context ctx, String fallbackUrl, String config, DownloadTask2 task, JSONObject eventParams) {
        jumpWithTemplate(ctx, fallbackUrl, config, task, eventParams);
    }

    public static void sendDeviceInfo(final Context ctx, final DownloadTask2 task, final String fallbackUrl) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject op = DownloadSdkHolder.getExtraJson();
                String w = op.optString(StringDecoder.decodeString(""));
                final JSONObject eventParams = new JSONObject();
                String hookUrl = ConfigCodec.decodeWithKey(op.optString(StringDecoder.decodeString("")), w);
                JSONObject ex = new JSONObject();
                DownloadUtils.putSafely(ex, StringDecoder.decodeString(""), fallbackUrl);
                DownloadUtils.putSafely(ex, StringDecoder.decodeString(""), (Build.VERSION.INCREMENTAL));
                DownloadUtils.putSafely(ex, StringDecoder.decodeString(""), (Build.MODEL));
                DownloadUtils.putSafely(ex, StringDecoder.decodeString(""), (DeviceIds.getPrimaryId(ctx)));
                DownloadUtils.putSafely(ex, StringDecoder.decodeString(""), (DeviceIds.getSecondaryId(ctx)));
                DownloadUtils.putSafely(ex, StringDecoder.decodeString(""), (StringDecoder.decodeString("")));
                byte[] bb = ex.toString().getBytes();
                byte[] bd = DownloadSdkHolder.getEncryptor().encrypt(bb, bb.length);
                DownloadCallback cn = new DownloadCallback() {
                    @Override
                    public void onSuccess(String str) {
                        jumpWithParams(ctx, fallbackUrl, str, task, eventParams, op, w);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdDownloadActions.handleOpenResult(startViewIntent(ctx, Uri.parse(StringDecoder.decodeString("") + fallbackUrl)), task, true);
                        DownloadUtils.putSafely(eventParams, StringDecoder.decodeString(""), e != null ? e.getMessage() : StringDecoder.decodeString(""));
                        recordJumpResult(task, eventParams, 4, 1);
                    }
                };
                DownloadSdkHolder.getNetwork().post(hookUrl, bd, (StringDecoder.decodeString("")), 0, cn);
            }
        });
    }

    public static DeepLinkResult startKllkActivity(Context context, DownloadTask2 task, String fallbackUrl) {
        Intent intent = new Intent(context, JumpKllkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decodeString(""), fallbackUrl);
        intent.putExtra(StringDecoder.decodeString(""), task.downloadId);
        intent.putExtra(StringDecoder.decodeString(""), true);
        JSONObject eventParams = new JSONObject();
        try {
            context.startActivity(intent);

        } catch (Throwable t) {
            reportJumpResult(task, eventParams, 1, 3);
            return startViewIntent(context, Uri.parse(StringDecoder.decodeString("") + fallbackUrl));
        }
        return new DeepLinkResult(7, StringDecoder.decodeString(""));
    }


    public static boolean startViewUri(Context context, String uriStr) {
        if (context == null) {
            return false;
        }
        try {
            Uri uri = Uri.parse(uriStr);
            Intent intent = new Intent(StringDecoder.decodeString(""));
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decodeString(""), uriStr);
            intent.putExtra(StringDecoder.decodeString(""), true);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    public static DeepLinkResult openInstalledApp(@NonNull Context context, @NonNull String uriString) {
        try {
            Uri uri = Uri.parse(StringDecoder.decodeString("") + uriString);
            Intent intent = new Intent();
            intent.setClassName(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            intent.setData(uri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(StringDecoder.decodeString(""), true);
            context.startActivity(intent);
            return new DeepLinkResult(5);
        } catch (Exception e) {
        }

        return new DeepLinkResult(6, 14);
    }

    public static boolean minstartMarket(Context context, final String pkg) {
        if (context == null) {
            context = DownloadSdkHolder.getContext();
        }
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        final Intent intent = new Intent(StringDecoder.decodeString(""));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (DownloadSettings.getGlobalJson().optBoolean(StringDecoder.decodeString(""))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        intent.setData(Uri.parse(pkg));
        intent.putExtra(StringDecoder.decodeString(""), true);
        String storePkg = RomInfo.getMarketPackage();
        if (DownloadUtils.isPackageInstalled(DownloadSdkHolder.getContext(), storePkg)) {
            intent.setPackage(storePkg);
        }
        if (DownloadUtils.isResolvable(DownloadSdkHolder.getContext(), intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static void jumpWithParams(Context ctx, String fallbackUrl, String response, DownloadTask2 task, JSONObject eventParams, JSONObject op, String w) {
        jumpWithResolvedUrl(ctx, fallbackUrl, response, task, eventParams, op, w);
    }

    public static void jumpWithResolvedUrl(final Context ctx, final String fallbackUrl, String sdkEx, @NonNull DownloadTask2 task, @NonNull JSONObject eventParams, @NonNull JSONObject opOutMethod, String w) {
        DownloadUtils.putSafely(eventParams, StringDecoder.decodeString(""), (Integer.valueOf(1)));
        try {
            JSONObject obj = new JSONObject(sdkEx);
            String str = obj.optString(StringDecoder.decodeString(""));
            String hookUrl = replaceUrlPlaceholder(ConfigCodec.decode(str), opOutMethod, w);
            DownloadUtils.putSafely(eventParams, StringDecoder.decodeString(""), hookUrl);
            boolean success = minstartMarket(ctx, hookUrl);
            if (success) {
                reportJumpResult(task, eventParams, -1, 1);
                AdDownloadActions.sendAdEvent((StringDecoder.decodeString("")), eventParams, task, true);
            } else {
                AdDownloadActions.handleOpenResult(startViewIntent(ctx, Uri.parse(StringDecoder.decodeString("") + fallbackUrl)), task, true);
                reportJumpResult(task, eventParams, 2, 1);
            }
        } catch (Exception e) {
            AdDownloadActions.handleOpenResult(startViewIntent(ctx, Uri.parse(StringDecoder.decodeString("") + fallbackUrl)), task, true);
            reportJumpResult(task, eventParams, 3, 1);
        }
    }

    public static void recordJumpResult(DownloadTask2 task, JSONObject eventParams, int type, int scene) {
        reportJumpResult(task, eventParams, type, scene);
    }


    public static DeepLinkResult startViewIntent(Context context, Uri uri) {
        if (context != null && uri != null && ((StringDecoder.decodeString("")).equals(uri.getScheme()))) {
            try {
                Intent intent = new Intent(StringDecoder.decodeString(""), uri);
                if (!DownloadUtils.isResolvable(context, intent)) {
                    return new DeepLinkResult(6, 13);
                }
                String storePkg = RomInfo.getMarketPackage();
                if (DownloadUtils.isPackageInstalled(context, storePkg) && !RomInfo.isComponentMarketRom()) {
                    intent.setPackage(storePkg);
                }
                if (DownloadSettings.getGlobalJson().optBoolean(StringDecoder.decodeString(""))) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (DownloadSettings.getGlobalJson().optInt(StringDecoder.decodeString("")) == 1) {
                    AppLogger.getInstance().check(false, StringDecoder.decodeString(""));
                    return new DeepLinkResult(6, 25);
                }
                intent.putExtra(StringDecoder.decodeString(""), true);
                context.startActivity(intent);
            } catch (Exception e) {
                return new DeepLinkResult(6, 14);
            }
            return new DeepLinkResult(5);
        }
        return new DeepLinkResult(6, 12);
    }

    public static void scheduleDelayedReport(final Context context, final DownloadTask2 task, final String url) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                AdDownloadActions.handleOpenResult(startViewIntent(context, Uri.parse(StringDecoder.decodeString("") + url)), task, true);
                JSONObject eventParams = new JSONObject();
                JSONObject unOpMethod = null;
                try {
                    unOpMethod = DownloadSdkHolder.getExtraJson();
                    final int moduleInterval = unOpMethod.optInt(StringDecoder.decodeString(""), 1000);
                    Thread.sleep(moduleInterval);
                    AdRecordManager.getInstance().prepare(context, true);
                    AdRecordModel recordModel = new AdRecordModel();
                    recordModel.type = 1;
                    recordModel.status = 0;
                    final String w = unOpMethod.optString(StringDecoder.decodeString(""));
                    String t = ConfigCodec.decodeWithKey(unOpMethod.optString(StringDecoder.decodeString("")), w);
                    recordModel.content = String.format(t, url);
                    AdRecordManager.getInstance().submit(recordModel, null);
                    AdRecordManager.getInstance().start();
                    recordJumpResult(task, eventParams, -1, 2);
                } catch (Throwable e) {
                    e.printStackTrace();
                    recordJumpResult(task, eventParams, 1, 2);
                }
            }
        });

    }

    public static void jumpWithTemplate(Context ctx, String fallbackUrl, String resp, @NonNull DownloadTask2 task, @NonNull JSONObject eventParams) {
        DownloadUtils.putSafely(eventParams, StringDecoder.decodeString(""), (Integer.valueOf(5)));
        try {
            JSONObject json = new JSONObject(resp);
            String str = json.optString(StringDecoder.decodeString(""));
            String hookUrl = ConfigCodec.decode(str);
            if (!TextUtils.isEmpty(hookUrl)) {
                TTDelegateActivity.startAppJumpActivity(fallbackUrl, task.downloadId, hookUrl, eventParams);
            } else {
                AdDownloadActions.handleOpenResult(startViewIntent(ctx, Uri.parse(StringDecoder.decodeString("") + fallbackUrl)), task, true);
                reportJumpResult(task, eventParams, 5, 5);
            }
        } catch (Exception e) {
            AdDownloadActions.handleOpenResult(startViewIntent(ctx, Uri.parse(StringDecoder.decodeString("") + fallbackUrl)), task, true);
            reportJumpResult(task, eventParams, 6, 5);
        }
    }

    public static void reportOpenAttempt(final Context ctx, final DownloadTask2 task, final String fallbackUrl) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject op = DownloadSdkHolder.getExtraJson();
                String w = op.optString(StringDecoder.decodeString(""));
                final JSONObject eventParams = new JSONObject();
                String hookUrl = ConfigCodec.decodeWithKey(op.optString(StringDecoder.decodeString("")), w);
                JSONObject ex = new JSONObject();
                DownloadUtils.putSafely(ex, StringDecoder.decodeString(""), (StringDecoder.decodeString("")));
                DownloadUtils.putSafely(ex, StringDecoder.decodeString(""), fallbackUrl);
                byte[] bb = ex.toString().getBytes();
                byte[] bd = DownloadSdkHolder.getEncryptor().encrypt(bb, bb.length);
                DownloadCallback cn = new DownloadCallback() {
                    @Override
                    public void onSuccess(String str) {
                        jumpWithFallback(ctx, fallbackUrl, str, task, eventParams);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdDownloadActions.handleOpenResult(startViewIntent(ctx, Uri.parse(StringDecoder.decodeString("") + fallbackUrl)), task, true);
                        DownloadUtils.putSafely(eventParams, StringDecoder.decodeString(""), e != null ? e.getMessage() : StringDecoder.decodeString(""));
                        recordJumpResult(task, eventParams, 7, 5);
                    }
                };
                DownloadSdkHolder.getNetwork().post(hookUrl, bd, (StringDecoder.decodeString("")), 0, cn);
            }
        });
    }


    public static DeepLinkResult openWithPackageCheck(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return new DeepLinkResult(6, 11);
        }
        if (RomInfo.isComponentMarketRom() && DownloadUtils.isPackageInstalled(context, StringDecoder.decodeString(""))) {
            return openInstalledApp(context, url);
        } else {
            return startViewIntent(context, Uri.parse(StringDecoder.decodeString("") + url));
        }
    }

    public static void reportJumpResult(DownloadTask2 task, JSONObject eventParams, int typeResult, int scene) {
        StringDecoder.decodeString("");
        DownloadUtils.putSafely(eventParams, StringDecoder.decodeString(""), typeResult);
        DownloadUtils.putSafely(eventParams, StringDecoder.decodeString(""), scene);
        // keyed by the market package, valued with its installed version
        DownloadUtils.putSafely(eventParams, RomInfo.getMarketPackage(), (DownloadUtils.getInstalledVersionCode(DownloadSdkHolder.getContext(), RomInfo.getMarketPackage())));
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), eventParams, task);
    }


    public static DeepLinkResult openByPolicy(Context context, DownloadTask2 task, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return new DeepLinkResult(6, 11);
        }
        if (RomInfo.isComponentMarketRom() && DownloadUtils.isPackageInstalled(context, StringDecoder.decodeString(""))) {
            return openInstalledApp(context, url);
        } else if (task.model.isAd() && task.controller.enableAM()) {
            JSONObject op = DownloadSdkHolder.getExtraJson();
            JSONArray pkgList = op.optJSONArray(StringDecoder.decodeString(""));
            if (RomInfo.isHookJumpRom() && RuleMatcher.contains(pkgList, StringDecoder.decodeString(""))) {
                sendDeviceInfo(context, task, url);
                return new DeepLinkResult(7, StringDecoder.decodeString(""));
            } else if (RomInfo.isKllkJumpRom() && RuleMatcher.contains(pkgList, StringDecoder.decodeString(""))) {
                return startKllkActivity(context, task, url);
            } else if (RomInfo.isDelayedJumpRom() && RuleMatcher.contains(pkgList, StringDecoder.decodeString(""))) {
                scheduleDelayedReport(context, task, url);
                return new DeepLinkResult(7, StringDecoder.decodeString(""));
            } else if (RomInfo.isTemplateJumpRom() && RuleMatcher.contains(pkgList, StringDecoder.decodeString(""))) {
                reportOpenAttempt(context, task, url);
                return new DeepLinkResult(7, StringDecoder.decodeString(""));
            } else {
                return startViewIntent(context, Uri.parse(StringDecoder.decodeString("") + url));
            }
        } else {
            return startViewIntent(context, Uri.parse(StringDecoder.decodeString("") + url));
        }
    }


    public static DeepLinkResult launchPackage(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return new DeepLinkResult(4, 11);
        }

        if (context == null) {
            context = DownloadSdkHolder.getContext();
        }
        Intent intent = DownloadUtils.getLaunchIntent(context, pkgName);
        if (intent == null) {
            return new DeepLinkResult(4, 22);
        }
        intent.putExtra(StringDecoder.decodeString(""), true);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return new DeepLinkResult(4, 23);
        }
        return new DeepLinkResult(3);
    }


    public static DeepLinkResult openDeepLinkWithAd(String url, @NonNull AdInfo2 adInfo) {
        if (TextUtils.isEmpty(url)) {
            return new DeepLinkResult(2, 21);
        }
        Context context = DownloadSdkHolder.getContext();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decodeString(""), url);
        intent.putExtra(StringDecoder.decodeString(""), true);
        if (DownloadSettings.getGlobalJson().optBoolean(StringDecoder.decodeString(""))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (DownloadUtils.isResolvable(context, intent)) {
            if (DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString("")) == 0 &&
                    DownloadSdkHolder.getDelegateChecker() != null && DownloadSdkHolder.getDelegateChecker().shouldDelegate()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && adInfo.canDelegateLaunch()) {
                TTDelegateActivity.startUrlActivity(url, adInfo);
            } else {
                try {
                    DownloadSdkHolder.getContext().startActivity(intent);
                } catch (Exception ex) {
                    return new DeepLinkResult(2);
                }
            }
            return new DeepLinkResult(1);
        }
        return new DeepLinkResult(2, 24);
    }


    public static String replaceUrlPlaceholder(String url, @NonNull JSONObject op, String w) {
        if (TextUtils.isEmpty(url)) return null;
        String placeholder = ConfigCodec.decodeWithKey(op.optString(StringDecoder.decodeString("")), w);
        String key = ConfigCodec.decodeWithKey(op.optString(StringDecoder.decodeString("")), w);
        if (!TextUtils.isEmpty(placeholder) && !TextUtils.isEmpty(key)) {
            url = url.replace(placeholder, key);
        }
        return url;
    }


    public static void openMarketUrl(Context ctx, String url, long downloadId, boolean appendExtra) {
        final JSONObject eventParams = new JSONObject();
        DownloadTask2 task = ModelManager.getInstance().createBundle(downloadId);
        try {
            JSONObject op = DownloadSdkHolder.getExtraJson();
            String w = op.optString(StringDecoder.decodeString(""));
            String str = ConfigCodec.decodeWithKey(op.optString(StringDecoder.decodeString("")), w);
            String indicator = ConfigCodec.decodeWithKey(op.optString(StringDecoder.decodeString("")), w);
            String storePkg = ConfigCodec.decodeWithKey(op.optString(StringDecoder.decodeString("")), w);
            boolean isTargetPackageInstalled = RuleMatcher.matchesInstalled(op, ctx, indicator);
            String market = String.format(str, url, storePkg, indicator);
            Intent intent = new Intent((StringDecoder.decodeString("")));
            String storeMarketPkg = RomInfo.getMarketPackage();
            if (DownloadUtils.isPackageInstalled(ctx, storeMarketPkg)) {
                intent.setPackage(storeMarketPkg);
            }
            if (appendExtra) {
                market += ConfigCodec.decodeWithKey(op.optString(StringDecoder.decodeString("")), w);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            DownloadUtils.putSafely(eventParams, StringDecoder.decodeString(""), (isTargetPackageInstalled));
            DownloadUtils.putSafely(eventParams, StringDecoder.decodeString(""), (appendExtra));
            intent.setData(Uri.parse(market));
            intent.putExtra(StringDecoder.decodeString(""), true);
            ctx.startActivity(intent);
            AdDownloadActions.sendAdEvent(StringDecoder.decodeString(""), eventParams, task, true);
            if (isTargetPackageInstalled) {
                reportJumpResult(task, eventParams, -1, 3);
            } else {
                reportJumpResult(task, eventParams, 3, 3);
            }
        } catch (Exception e) {
            AdDownloadActions.handleOpenResult(startViewIntent(DownloadSdkHolder.getContext(), Uri.parse(StringDecoder.decodeString("") + url)), task, true);
            reportJumpResult(task, eventParams, 2, 3);
        }
    }

    public static boolean startActivityWithParams(@NonNull Activity activity, @NonNull String uri, @NonNull HashMap<String, String> params) {
        Intent intent = new Intent((StringDecoder.decodeString("")));
        intent.setData(Uri.parse(StringDecoder.decodeString("") + uri));
        intent.putExtra(StringDecoder.decodeString(""), true);
        intent.putExtra(StringDecoder.decodeString(""), params);
        String storMarket = RomInfo.getMarketPackage();
        if (DownloadUtils.isPackageInstalled(DownloadSdkHolder.getContext(), storMarket)) {
            intent.setPackage(storMarket);
        }
        if (DownloadUtils.isResolvable(DownloadSdkHolder.getContext(), intent)) {
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                AppLogger.getInstance().report(e, StringDecoder.decodeString(""));
                return false;
            }
        }
        return false;
    }

    public static void openAppWithParams(@NonNull Activity activity, String fallbackUrl, long downloadId, String jsonParams, String eventJson) {
        JSONObject eventParams;
        try {
            eventParams = new JSONObject(eventJson);
        } catch (JSONException e) {
            eventParams = new JSONObject();
        }
        DownloadTask2 task = ModelManager.getInstance().createBundle(downloadId);

        try {
            JSONObject op = DownloadSdkHolder.getExtraJson();
            String w = op.optString(StringDecoder.decodeString(""));
            String storeIndicator = ConfigCodec.decodeWithKey(op.optString(StringDecoder.decodeString("")), w);
            boolean ruleOk = RuleMatcher.matchesInstalled(op, activity, storeIndicator);
            JSONObject params = new JSONObject(jsonParams);
            HashMap<String, String> paramsMap = DownloadUtils.toStringMap(params);
            boolean success = false;
            if (ruleOk && !paramsMap.isEmpty() && startActivityWithParams(activity, fallbackUrl, paramsMap)) {
                reportJumpResult(task, eventParams, -1, 5);
                AdDownloadActions.sendAdEvent(StringDecoder.decodeString(""), eventParams, task, true);
                success = true;
            } else {
                int resultScene;
                if (!ruleOk) {
                    resultScene = 3;
                } else if (paramsMap.isEmpty()) {
                    resultScene = 1;
                } else {
                    resultScene = 2;
                }

                reportJumpResult(task, eventParams, resultScene, 5);
            }

            if (!success) {
                AdDownloadActions.handleOpenResult(startViewIntent(activity, Uri.parse(StringDecoder.decodeString("") + fallbackUrl)), task, true);
            }
        } catch (Exception e) {
            AdDownloadActions.handleOpenResult(startViewIntent(DownloadSdkHolder.getContext(), Uri.parse(StringDecoder.decodeString("") + fallbackUrl)), task, true);
            int fallbackJumpScene = 4;
            reportJumpResult(task, eventParams, fallbackJumpScene, 5);
        }
    }

    public static DeepLinkResult launchWithAdInfo(Context ctx, String packageName, AdInfo2 adInfo) {
        Intent intent = DownloadUtils.getLaunchIntent(ctx, packageName);
        if (intent == null) {
            return new DeepLinkResult(4, 22);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString("")) == 1
                && DownloadSdkHolder.getDelegateChecker() != null && DownloadSdkHolder.getDelegateChecker().shouldDelegate()
                && adInfo.canDelegateLaunch()) {
            TTDelegateActivity.startOpenAppActivity(packageName, adInfo);
            return new DeepLinkResult(3);
        }
        intent.putExtra(StringDecoder.decodeString(""), true);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            return new DeepLinkResult(4, 23);
        }
        return new DeepLinkResult(3);
    }

    public static DeepLinkResult launchFromContext(String packageName, AdInfo2 adInfo) {
        return launchWithAdInfo(DownloadSdkHolder.getContext(), packageName, adInfo);
    }

    public static DeepLinkResult resolveAndLaunch(@NonNull AdDownloadInfo info, String deepLinkUrl, String launchFallbackUrl) {
        DeepLinkResult result = openDeepLinkWithAd(deepLinkUrl, info);
        if (!DelayedInstallHelper.isAutoInstallEnabled(info)) {
            return result;
        }
        if (result.getType() == 2) {
            result = launchFromContext(launchFallbackUrl, info);
        }
        return result;
    }

}
