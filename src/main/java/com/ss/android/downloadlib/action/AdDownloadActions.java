/*
 * Turns ad clicks and install results into attempts to open the target app, trying a deep link
 * first and launching the package as a fallback, and reports every outcome as an event. Each entry
 * point builds one JSONObject of extras, sends a start event, asks IntentLauncher for a
 * DeepLinkResult and branches on its type code. The same extras object is then passed on and
 * filled further by sendEventAndStart, sendOpenEvent, logOpenResult, logOpenResultTracked or
 * sendAdEvent. For the click paths, types 1 and 3 count as a successful open; the install path
 * uses types 5, 6 and 7. Bits of the SDK extra JSON decide whether a delayed foreground check and
 * a dialog follow an open.
 */
package com.ss.android.downloadlib.action;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo2;
import com.ss.android.downloadlib.addownload.AdDownloadUtils;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DeepLinkResult;
import com.ss.android.downloadlib.addownload.model.DownloadTask2;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.event.EventStore;
import com.ss.android.downloadlib.launch.IntentLauncher;
import com.ss.android.downloadlib.launch.DownloadReportHelper;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.text.StringDecoder;

import org.json.JSONObject;

public class AdDownloadActions {
    /**
     * Tries to open the ad's stored URL and returns true only for result types 1 or 3. The openUrl
     * parameter is used only by the early-exit check; the launch itself is given
     * adInfo.getOpenUrl() and the package name.
     */
    public static boolean tryOpenDeepLink(final String openUrl, @NonNull final AdDownloadInfo adInfo) {
        // When the link mode is not active, nothing is cancelled or reported.
        if (!AdDownloadUtils.isActiveStatus(adInfo.getLinkMode())) {
            return false;
        }

        // The method exits only when both URLs are empty; if either one is present, the attempt
        // continues.
        if (TextUtils.isEmpty(adInfo.getOpenUrl()) && TextUtils.isEmpty(openUrl)) {
            return false;
        }

        // Cancel the notification of this download.
        NotificationDispatcher.getInstance().removeAndCancel(adInfo.getPosition());

        // The extras are created before the launch and handed to whichever reporting helper
        // matches the result, so keys added here travel with that later event.
        JSONObject extras = new JSONObject();
        DownloadReportHelper.putPackageInfo(extras, adInfo);
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        // This start event is sent without the extras; only the result events below carry them.
        DownloadEventReporter.getInstance().sendEvent(StringDecoder.decodeString(""), adInfo);

        DeepLinkResult deepLinkResult = IntentLauncher.resolveAndLaunch(adInfo, adInfo.getOpenUrl(),
                adInfo.getPackageName());
        // A type outside 1 to 4 falls through to return false, and no result event is sent.
        switch (deepLinkResult.getType()) {
            case 1: {
                sendEventAndStart(StringDecoder.decodeString(""), extras, adInfo);
                return true;
            }
            case 2: {
                logOpenResultTracked(StringDecoder.decodeString(""), deepLinkResult, extras, adInfo);
                return false;
            }

            case 3: {
                sendOpenEvent(StringDecoder.decodeString(""), extras, adInfo);
                return true;
            }

            case 4: {
                logOpenResult(StringDecoder.decodeString(""), deepLinkResult, extras, adInfo);
                return false;
            }
        }

        return false;
    }

    /**
     * Opens the task's deep link and, when that fails with type 2, launches its package instead.
     * It then reports the outcome and may send a click event. The return value is true only when
     * the final result type is 1 or 3.
     */
    public static boolean handleAdClick(@NonNull final DownloadTask2 task) {
        DeepLink deepLink = task.model.getDeepLink();
        // A missing DeepLink gives a null URL, which is passed to openDeepLinkWithAd as it is.
        String openUrl = deepLink != null ? deepLink.getOpenUrl() : null;

        JSONObject extras = DownloadReportHelper.putPackageInfo(new JSONObject(), task);
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, task);

        DeepLinkResult deepLinkResult = IntentLauncher.openDeepLinkWithAd(openUrl, task);
        // On type 2, the failure is logged only when a non-empty URL was tried. After this block,
        // deepLinkResult holds the fallback's result rather than the deep link's.
        if (deepLinkResult.getType() == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                logOpenResultTracked(StringDecoder.decodeString(""), deepLinkResult, extras, task);
            }
            deepLinkResult = IntentLauncher.launchWithAdInfo(DownloadSdkHolder.getContext(),
                    task.model.getPackageName(), task);
        }

        boolean isDownloadRemoved = isDownloadRemoved(task.downloadId);
        boolean multipleClick = false;
        // When the model is gone and the extra JSON value equals exactly 1, a click event with
        // code 0 is sent now. multipleClick then suppresses the later code-2 click event.
        if (isDownloadRemoved && DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString("")) == 1) {
            if (task.model instanceof AdDownloadModel) {
                ((AdDownloadModel) task.model).setFunnelType(4);
            }
            DownloadEventReporter.getInstance().sendClickEvent(task.downloadId, 0);
            multipleClick = true;
        }

        boolean isSuccess = false;
        // The default branch also covers a type 2 returned by the fallback launch, which is only
        // written to the app log.
        switch (deepLinkResult.getType()) {
            case 1: {
                sendEventAndStart(StringDecoder.decodeString(""), extras, task);
                isSuccess = true;
                break;
            }

            case 3: {
                sendOpenEvent(StringDecoder.decodeString(""), extras, task);
                isSuccess = true;
                break;
            }

            case 4: {
                logOpenResult(StringDecoder.decodeString(""), deepLinkResult, extras, task);
                break;
            }

            default:
                AppLogger.getInstance().logInfo(StringDecoder.decodeString(""));
                break;
        }

        // Because && binds tighter than ||, the code-2 click event is sent after a successful,
        // non-repeated open in two cases. The first is when policy one holds and the store has no
        // event for this id and log extra. The second is when policy two holds, whatever the store
        // contains.
        if (isSuccess && !multipleClick && (EventStore.getInstance().isPolicyOne()
                && !EventStore.getInstance().hasEvent(task.downloadId, task.model.getLogExtra())
                || EventStore.getInstance().isPolicyTwo())) {
            DownloadEventReporter.getInstance().sendClickEvent(task.downloadId, 2);
        }
        return isSuccess;
    }

    /**
     * This is also true for an id that was never registered, because only the lookup result is
     * checked.
     */
    public static boolean isDownloadRemoved(long downloadId) {
        return ModelManager.getInstance().getAdModel(downloadId) == null;
    }

    /**
     * Writes the tag and download type into the shared extras and sends an event. Then, only for a
     * tag matching one of four decoded names, it either schedules a foreground check or hands the
     * download to the event config.
     */
    public static void sendEventAndStart(String tag, @NonNull final JSONObject extras, @NonNull final AdInfo2 adInfo) {
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), tag);
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), adInfo.getDownloadType());
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, adInfo);
        // Only the known tags lead to opening the app.
        boolean knownTag;
        // Each case matches the hash first and then compares the full string, so a different tag
        // whose hash collides still counts as unknown.
        switch (tag.hashCode()) {
            case -1721882089:
                knownTag = tag.equals(StringDecoder.decodeString(""));
                break;
            case -1374618233:
                knownTag = tag.equals(StringDecoder.decodeString(""));
                break;
            case -129544387:
                knownTag = tag.equals(StringDecoder.decodeString(""));
                break;
            case 829750366:
                knownTag = tag.equals(StringDecoder.decodeString(""));
                break;
            default:
                knownTag = false;
                break;
        }
        if (knownTag) {
            // Only the lowest bit of the configured value matters here. For example, a value of 3
            // takes the deferred path and a value of 2 does not.
            if ((DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString(""))
                    & 1) != 0) {
                // The anonymous callback captures this same extras object, so the key added here
                // is also sent with the callback's event.
                DownloadUtils.putValue(extras, StringDecoder.decodeString(""), 1);
                ForegroundTimer.getInstance().scheduleDefaultCheck(new ActionCallback() {
                    @Override
                    public void onResult(boolean status) {
                        // The event name depends on the check's outcome; the dialog is shown, with
                        // mode 0, only when the check returns true.
                        String tag = StringDecoder.decodeString(status ? "" : "");
                        DownloadEventReporter.getInstance().sendEventWithExtra(tag, extras, adInfo);
                        if (status) {
                            DownloadSdkHolder.getDialogHandler()
                                    .showDialog(DownloadSdkHolder.getContext(),
                                            adInfo.getDownloadModel(),
                                            adInfo.getDownloadController(),
                                            adInfo.getDownloadEventConfig(),
                                            adInfo.getPackageName(), 0);
                        }
                    }
                });
            } else {
                // Without the bit set, the download goes straight to the event config along with
                // the tag.
                DownloadSdkHolder.getEventConfig()
                        .handleDownloadWithExtra(DownloadSdkHolder.getContext(),
                                adInfo.getDownloadModel(),
                                adInfo.getDownloadController(),
                                adInfo.getDownloadEventConfig(),
                                adInfo.getPackageName(), tag);
            }
        }
    }

    /**
     * Follows the same steps as sendEventAndStart but accepts a different set of four tag hashes.
     */
    public static void sendOpenEvent(String tag, @NonNull final JSONObject extras, @NonNull final AdInfo2 adInfo) {
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), tag);
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), adInfo.getDownloadType());
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, adInfo);
        // Only the known tags lead to opening the app.
        boolean knownTag;
        switch (tag.hashCode()) {
            case -1282070764:
                knownTag = tag.equals(StringDecoder.decodeString(""));
                break;
            case -441514770:
                knownTag = tag.equals(StringDecoder.decodeString(""));
                break;
            case -185950114:
                knownTag = tag.equals(StringDecoder.decodeString(""));
                break;
            case 368401333:
                knownTag = tag.equals(StringDecoder.decodeString(""));
                break;
            default:
                knownTag = false;
                break;
        }
        if (knownTag) {
            // This uses the same lowest-bit test as sendEventAndStart, so one configuration value
            // controls both paths.
            if ((DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString(""))
                    & 1) != 0) {
                DownloadUtils.putValue(extras, StringDecoder.decodeString(""), 1);
                ForegroundTimer.getInstance().scheduleDefaultCheck(new ActionCallback() {
                    @Override
                    public void onResult(boolean status) {
                        String tag = StringDecoder.decodeString(status ? "" : "");
                        DownloadEventReporter.getInstance().sendEventWithExtra(tag, extras, adInfo);
                        if (status) {
                            DownloadSdkHolder.getDialogHandler()
                                    .showDialog(DownloadSdkHolder.getContext(),
                                            adInfo.getDownloadModel(),
                                            adInfo.getDownloadController(),
                                            adInfo.getDownloadEventConfig(),
                                            adInfo.getPackageName(), 0);
                        }
                    }
                });
            } else {
                DownloadSdkHolder.getEventConfig()
                        .handleDownloadWithExtra(DownloadSdkHolder.getContext(),
                                adInfo.getDownloadModel(),
                                adInfo.getDownloadController(),
                                adInfo.getDownloadEventConfig(),
                                adInfo.getPackageName(), tag);
            }
        }
    }

    /**
     * Adds the tag, the result's error code and the download type to the extras, then sends one
     * event. It does not launch anything, and its steps match logOpenResult.
     */
    public static void logOpenResultTracked(String tag, @NonNull final DeepLinkResult deepLinkResult,
                                            @NonNull final JSONObject extras, @NonNull final AdInfo2 adInfo) {
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), tag);
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), deepLinkResult.getErrorCode());
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), adInfo.getDownloadType());
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, adInfo);
    }

    /**
     * Uses the same steps as logOpenResultTracked; both only report and return nothing.
     */
    public static void logOpenResult(String tag, @NonNull final DeepLinkResult deepLinkResult,
                                     @NonNull final JSONObject extras, @NonNull final AdInfo2 adInfo) {
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), tag);
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), deepLinkResult.getErrorCode());
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), adInfo.getDownloadType());
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, adInfo);
    }

    /**
     * A null argument is ignored without sending any event.
     */
    public static void handleDownloadClick(AdDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        // Unless this setting equals 1, the URL is dropped and openDeepLinkWithAd receives null.
        // With a null URL, a type 2 result goes to the fallback launch without logging the
        // failure.
        boolean openOptimized = DownloadSettings.getEmptyInstance().getInt(StringDecoder.decodeString("")) == 1;
        String openUrl = openOptimized ? downloadInfo.getOpenUrl() : null;
        JSONObject extras = DownloadReportHelper.putPackageInfo(new JSONObject(), downloadInfo);
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, downloadInfo);

        DeepLinkResult deepLinkResult = IntentLauncher.openDeepLinkWithAd(openUrl, downloadInfo);
        if (deepLinkResult.getType() == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                logOpenResultTracked(StringDecoder.decodeString(""), deepLinkResult, extras, downloadInfo);
            }
            deepLinkResult = IntentLauncher.launchWithAdInfo(DownloadSdkHolder.getContext(),
                    downloadInfo.getPackageName(), downloadInfo);
        }

        // The outcome is only reported, because this method returns nothing.
        switch (deepLinkResult.getType()) {
            case 1: {
                sendEventAndStart(StringDecoder.decodeString(""), extras, downloadInfo);
                break;
            }

            case 3: {
                sendOpenEvent(StringDecoder.decodeString(""), extras, downloadInfo);
                break;
            }

            case 4: {
                logOpenResult(StringDecoder.decodeString(""), deepLinkResult, extras, downloadInfo);
                break;
            }

            default:
                AppLogger.getInstance().logInfo(StringDecoder.decodeString(""));
                break;
        }
    }

    /**
     * Same flow as handleDownloadClick, but it always tries the stored URL and requires a non-null
     * argument.
     */
    public static void handleDownloadClickAlt(@NonNull final AdDownloadInfo downloadInfo) {
        String openUrl = downloadInfo.getOpenUrl();
        JSONObject extras = DownloadReportHelper.putPackageInfo(new JSONObject(), downloadInfo);
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, downloadInfo);

        DeepLinkResult deepLinkResult = IntentLauncher.openDeepLinkWithAd(openUrl, downloadInfo);
        if (deepLinkResult.getType() == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                logOpenResultTracked(StringDecoder.decodeString(""), deepLinkResult, extras, downloadInfo);
            }
            deepLinkResult = IntentLauncher.launchWithAdInfo(DownloadSdkHolder.getContext(),
                    downloadInfo.getPackageName(), downloadInfo);
        }

        switch (deepLinkResult.getType()) {
            case 1: {
                sendEventAndStart(StringDecoder.decodeString(""), extras, downloadInfo);
                break;
            }

            case 3: {
                sendOpenEvent(StringDecoder.decodeString(""), extras, downloadInfo);
                break;
            }

            case 4: {
                logOpenResult(StringDecoder.decodeString(""), deepLinkResult, extras, downloadInfo);
                break;
            }

            default:
                AppLogger.getInstance().logInfo(StringDecoder.decodeString(""));
                break;
        }
    }

    /**
     * Opens the downloaded app through openByPolicy and reports the result. Types 5 and 7 count as
     * success and send a click event carrying the caller's resultType. Type 6 reports the error
     * code, and any other type returns false with no result event.
     */
    public static boolean handleInstallResult(@NonNull final DownloadTask2 downloadTask,
                                              int resultType) {
        JSONObject extras = new JSONObject();
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), downloadTask.getDownloadType());
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, downloadTask);

        DeepLinkResult deepLinkResult = IntentLauncher.openByPolicy(DownloadSdkHolder.getContext(),
                downloadTask, downloadTask.model.getPackageName());
        // The tag is the result's label joined with a decoded suffix; only the type 5 branch uses
        // it.
        String eventTag = DownloadUtils.joinStrings(new String[]{deepLinkResult.getEventLabel(), StringDecoder.decodeString("")});
        boolean isSuccess = false;
        switch (deepLinkResult.getType()) {
            case 5: {
                // withLabel is true here, so sendAdEvent sends its own labelled event as well.
                sendAdEvent(eventTag, extras, downloadTask, true);
                isSuccess = true;
                break;
            }

            case 6: {
                DownloadUtils.putValue(extras, StringDecoder.decodeString(""), deepLinkResult.getErrorCode());
                DownloadUtils.putValue(extras, StringDecoder.decodeString(""), downloadTask.getDownloadType());
                DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, downloadTask);
                break;
            }

            case 7: {
                isSuccess = true;
                break;
            }
        }

        if (isSuccess) {
            DownloadEventReporter.getInstance().sendClickEvent(downloadTask.downloadId, resultType);
        }
        return isSuccess;
    }


    /**
     * Reports an opened app, optionally schedules a delayed foreground check, and registers a new
     * AdDownloadInfo in ModelManager. Any exception in these steps is logged and swallowed, so
     * callers get no failure signal.
     */
    public static void sendAdEvent(String eventTag, @Nullable JSONObject extras,
                                   final DownloadTask2 downloadTask, boolean withLabel) {
        try {
            // A null extras is replaced with a new object, so callers may pass null.
            if (extras == null) {
                extras = new JSONObject();
            }
            DownloadUtils.putValue(extras, StringDecoder.decodeString(""), eventTag);
            DownloadUtils.putValue(extras, StringDecoder.decodeString(""), downloadTask.getDownloadType());
            if (withLabel) {
                DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, downloadTask);
            }
            // This tests the value-4 bit of the configured number. For example, 5 or 6 take the
            // delayed path, while 3 does not.
            if ((DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString(""))
                    & 4) != 0) {
                // The copy is needed because extras is reassigned above, so it is not effectively
                // final and cannot be captured by the anonymous class directly.
                final JSONObject payload = extras;
                ForegroundTimer.getInstance().checkWithConfigDelay(new ActionCallback() {
                    @Override
                    public void onResult(boolean status) {
                        // If the check fails and the tag differs from one decoded value, a view
                        // intent is started for a decoded prefix plus the package name. Its result
                        // is handled with withLabel false, so a nested sendAdEvent skips the
                        // labelled event, though it may schedule another check.
                        if (!status && !StringDecoder.decodeString("").equals(eventTag)) {
                            DeepLinkResult result = IntentLauncher.startViewIntent(DownloadSdkHolder.getContext(),
                                    Uri.parse(StringDecoder.decodeString("") + downloadTask.getPackageName()));
                            handleOpenResult(result, downloadTask, false);
                        }
                        String tag = StringDecoder.decodeString(status ? "" : "");
                        DownloadEventReporter.getInstance().sendEventWithLabel(tag, payload, downloadTask);
                        if (status) {
                            DownloadModel model = downloadTask.model;
                            DownloadSdkHolder.getDialogHandler()
                                    .showDialog(DownloadSdkHolder.getContext(), model,
                                            downloadTask.controller,
                                            downloadTask.eventConfig,
                                            model.getPackageName(), 2);
                        }
                    }
                });
            } else {
                DownloadSdkHolder.getEventConfig().handleDownloadWithExtra(DownloadSdkHolder.getContext(),
                        downloadTask.model,
                        downloadTask.controller,
                        downloadTask.eventConfig,
                        downloadTask.model.getPackageName(), eventTag);
            }
            // The model is registered on both branches right after scheduling, without waiting for
            // the delayed check to finish.
            AdDownloadInfo adInfo = new AdDownloadInfo(downloadTask.model, downloadTask.eventConfig,
                    downloadTask.controller);
            adInfo.setDownloadStep(2);
            adInfo.setCreateTime(System.currentTimeMillis());
            adInfo.setOpenMode(4);
            adInfo.setFunnelType(2);
            ModelManager.getInstance().addAdModel(adInfo);

        } catch (Exception e) {
            AppLogger.getInstance().logThrowable(e, StringDecoder.decodeString(""));
        }

    }

    /**
     * Handles a result the way handleInstallResult does, but sends no click event and returns
     * nothing. The extras start with one decoded pair, and types other than 5 and 6 are ignored.
     */
    public static void handleOpenResult(DeepLinkResult result, DownloadTask2 downloadTask, boolean withLabel) {
        String eventTag = DownloadUtils.joinStrings(new String[]{result.getEventLabel(), StringDecoder.decodeString("")});
        JSONObject extras = new JSONObject();
        DownloadUtils.putValue(extras, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        switch (result.getType()) {
            case 5: {
                sendAdEvent(eventTag, extras, downloadTask, withLabel);
                break;
            }

            case 6: {
                DownloadUtils.putValue(extras, StringDecoder.decodeString(""), result.getErrorCode());
                DownloadUtils.putValue(extras, StringDecoder.decodeString(""), downloadTask.getDownloadType());
                DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extras, downloadTask);
                break;
            }
        }
    }
}
