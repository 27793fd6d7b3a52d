/*
 * Turns download and ad actions into analytics events and passes them to the SDK's configured
 * event sink. Public entry points either receive ad data directly or look it up by id, taking the
 * stored ad model from ModelManager or else a freshly built DownloadTask2 bundle. Each entry point
 * assembles its own JSON extra and funnels into the private six-argument sendEventWithTagAndExtra.
 * That method rejects missing or invalid ad data, merges the device and ad fields from
 * buildEventJson with the extra, builds an AdEvent and hands it to dispatchAdEvent. Status and
 * begin reports also update the stored AdDownloadInfo (retry count, error details, start time) and
 * persist it through DownloadStorage after sending.
 */
package com.ss.android.downloadlib.event;

import android.os.Build;

import androidx.annotation.NonNull;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.AdEvent;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo2;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DownloadStorage;
import com.ss.android.downloadlib.addownload.model.DownloadTask2;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.launch.DownloadReportHelper;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.socialbase.appdownloader.install.RomInfo;
import com.ss.android.socialbase.appdownloader.notification.PermissionDialogHelper;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadEventReporter {

    private DownloadEventReporter() {

    }

    /**
     * Holder-class singleton: the JVM creates INSTANCE when SingletonHolder is first used, which
     * normally happens on the first getInstance call, so no explicit locking is needed.
     */
    public static class SingletonHolder {
        public static DownloadEventReporter INSTANCE = new DownloadEventReporter();

        public static DownloadEventReporter getInstance() {
            return INSTANCE;
        }
    }

    public static DownloadEventReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * download event 事件上报
     */
    public void sendEventForId(String tag, long id) {
        // Prefers the ad model already held by ModelManager; otherwise it builds a bundle from the
        // id, and the shared builder later logs and drops that bundle if it is invalid.
        AdDownloadInfo adInfo = ModelManager.getInstance().getAdModel(id);
        if (adInfo != null) {
            sendEvent(tag, adInfo);
        } else {
            DownloadTask2 bundle = ModelManager.getInstance().createBundle(id);
            sendEvent(tag, bundle);
        }
    }

    public void sendEventForModel(String tag, @NonNull DownloadModel downloadModel,
                                  @NonNull DownloadEventConfig downloadEventConfig, @NonNull DownloadController downloadController) {
        // Wraps the caller's model, config and controller into a bundle keyed by the model's id,
        // without consulting ModelManager.
        AdInfo2 bundle = new DownloadTask2(downloadModel.getId(), downloadModel, downloadEventConfig, downloadController);
        sendEvent(tag, bundle);
    }

    public void sendEventWithJson(JSONObject jsonObject, @NonNull AdDownloadInfo adInfo) {
        sendEventWithTagAndExtra(adInfo.getClickButtonTag(), StringDecoder.decodeString(""), jsonObject, adInfo);
    }

    /**
     * 下载事件上报
     */
    public void sendEvent(String tag, AdInfo2 adInfo) {
        // No refer and no extra, so the event tag falls through to the ad's click button tag or
        // the fixed fallback.
        sendEventWithTagAndExtra(null, tag, adInfo);
    }

    public void sendEventWithTagAndExtra(String refer, String tag, AdInfo2 adInfo) {
        sendEventWithTagAndExtra(refer, tag, null, adInfo);
    }

    public void sendEventWithTagAndExtra(String refer, String tag, JSONObject extra, AdInfo2 adInfo) {
        sendEventWithTagAndExtra(refer, tag, extra, 0, 0, adInfo);
    }

    /**
     * Builds the event model and hands it to the configured event sink;
     * skipped when the ad info is missing or invalid.
     */
    private void sendEventWithTagAndExtra(String refer, String tag, JSONObject extra, long model, int eventType, AdInfo2 adInfo) {
        // Null ad info is logged and dropped, and nothing reaches the sink.
        if (adInfo == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return;
        }
        // Only DownloadTask2 bundles carry a validity flag; an invalid bundle is logged and
        // dropped before any event is built.
        if (adInfo instanceof DownloadTask2) {
            if (((DownloadTask2) adInfo).isInvalid()) {
                AppLogger.getInstance().logError(StringDecoder.decodeString(""));
                return;
            }
        }
        try {
            // The tag is the first non-empty value of refer, the ad's click button tag, then a
            // fixed fallback, while the public "tag" arguments end up as the label. A positive
            // model argument overrides the ad's extra value: sendEventWithStatus with status 3
            // gives ext value 3, while 0 keeps getExtraValue(). A positive eventType overrides the
            // default of 2, and sendActionEvent passes 1. The primary flag comes from
            // isEnableV3Event and later selects the sink callback.
            AdEvent builder = new AdEvent.Builder()
                    .setTag(DownloadUtils.firstNonEmpty(new String[]{refer, adInfo.getClickButtonTag(), StringDecoder.decodeString("")}))
                    .setLabel(tag)
                    .setIsAd(adInfo.isAd())
                    .setAdId(adInfo.getId())
                    .setLogExtra(adInfo.getLogExtra())
                    .setExtValue(model > 0 ? model : adInfo.getExtraValue())
                    .setExtraInfo(adInfo.getEventExtra())
                    .setModel(adInfo.getDownloadModel())
                    .setExtJson(DownloadUtils.mergeAll(new JSONObject[]{buildEventJson(adInfo), extra}))
                    .setEventSource(adInfo.getSourceType())
                    .setPrimaryEvent(adInfo.isEnableV3Event())
                    .setEventType(eventType > 0 ? eventType : 2)
                    .setExtraObject(adInfo.getTag())
                    .build();
            dispatchAdEvent(builder);
        } catch (Exception e) {
            // Exceptions thrown while building or dispatching are logged and not rethrown to the
            // caller.
            AppLogger.getInstance().logException(e, StringDecoder.decodeString(""));
        }
    }

    /**
     * Starts from the ad's own extra JSON and params JSON, then adds download URL, package name,
     * SDK level, ROM name and version, a constant 1 and the download mode under fixed keys.
     * Download mode 2 additionally receives version info from DownloadReportHelper.
     */
    private JSONObject buildEventJson(AdInfo2 adInfo) {
        final JSONObject creatives = new JSONObject();
        try {
            DownloadUtils.mergeJson(adInfo.getExtra(), creatives);
            DownloadUtils.mergeJson(adInfo.getParamsJson(), creatives);
            creatives.putOpt(StringDecoder.decodeString(""), adInfo.getDownloadUrl());
            creatives.putOpt(StringDecoder.decodeString(""), adInfo.getPackageName());
            creatives.putOpt(StringDecoder.decodeString(""), Build.VERSION.SDK_INT);
            creatives.putOpt(StringDecoder.decodeString(""), RomInfo.getRomName());
            creatives.putOpt(StringDecoder.decodeString(""), RomInfo.getRomVersion());
            creatives.putOpt(StringDecoder.decodeString(""), 1);
            creatives.putOpt(StringDecoder.decodeString(""), adInfo.getDownloadMode());
            if (adInfo.getDownloadMode() == 2) {
                DownloadReportHelper.putVersionInfo(creatives, adInfo);
            }
        } catch (Exception e) {
            // An exception stops the filling midway, but the partially filled object is still
            // returned and sent.
            DownloadSdkHolder.getExceptionLogger().onException(e, StringDecoder.decodeString(""));
        }
        return creatives;
    }

    private void dispatchAdEvent(AdEvent builder) {
        // Without a download config there is no sink, so the event is silently dropped.
        if (DownloadSdkHolder.getDownloadConfig() == null) {
            return;
        }
        // Events flagged primary (from isEnableV3Event) go to onPrimaryEvent, and all others go to
        // onEvent.
        if (builder.isPrimaryEvent()) {
            DownloadSdkHolder.getDownloadConfig().onPrimaryEvent(builder);
        } else {
            DownloadSdkHolder.getDownloadConfig().onEvent(builder);
        }
    }

    public void sendEventWithExtra(String tag, JSONObject extra, AdInfo2 adInfo) {
        sendEventWithTagAndExtra(null, tag, extra, adInfo);
    }

    public void sendQuickAppEvent(long id, boolean isOpen, int type) {
        DownloadTask2 bundle = ModelManager.getInstance().createBundle(id);
        // Invalid bundles are logged and skipped, and a model without a quick-app model sends
        // nothing.
        if (bundle.isInvalid()) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return;
        }
        if (bundle.model.getQuickAppModel() == null) {
            return;
        }
        // Ad models get funnel type 3 set before the event is built from them.
        if (bundle.model instanceof AdDownloadModel) {
            ((AdDownloadModel) bundle.model).setFunnelType(3);
        }
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(StringDecoder.decodeString(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The open flag chooses between two fixed labels, and the type value travels in the extra.
        sendEventWithExtra(StringDecoder.decodeString(isOpen ? "" : ""), extra, bundle);
    }

    public void sendDownloadStatusEvent(DownloadInfo downInfo, BaseException e) {
        if (downInfo == null) {
            return;
        }
        // Only downloads that map back to a known ad model are reported; an unknown one is logged.
        AdDownloadInfo info = ModelManager.getInstance().findByInfo(downInfo);
        if (info == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return;
        }
        // Once installStarted is set, no further status events are sent for this ad.
        if (info.installStarted.get()) {
            return;
        }
        final JSONObject creatives = new JSONObject();
        try {
            DownloadReportHelper.fillBaseInfo(downInfo, creatives);
            DownloadReportHelper.fillDownloadStats(downInfo, creatives);
            // The error code and message go both into the event and onto the model, so saveModel
            // below stores them.
            if (e != null) {
                creatives.putOpt(StringDecoder.decodeString(""), e.getErrorCode());
                creatives.putOpt(StringDecoder.decodeString(""), e.getErrorMessage());
                info.setErrorCode(e.getErrorCode());
                info.setErrorMessage(e.getErrorMessage());
            }
            // The retry count is incremented before it is written, so a model at 0 reports 1 on
            // its first status event and 2 on the next.
            info.setRetryCount(info.getRetryCount() + 1);
            creatives.put(StringDecoder.decodeString(""), info.getRetryCount());
            // The progress fraction is added only when the total size is known, which avoids
            // dividing by zero; 25 of 100 bytes gives 0.25.
            if (downInfo.getTotalBytes() > 0) {
                creatives.put(StringDecoder.decodeString(""), (double) downInfo.getCurBytes() / downInfo.getTotalBytes());
            }
            // Boolean flags in these reports use 1 for true and 2 for false.
            creatives.put(StringDecoder.decodeString(""), info.installFinished.get() ? 1 : 2);
            DownloadReportHelper.fillAdExtras(info, creatives);
            creatives.put(StringDecoder.decodeString(""), info.isFromBackground() ? 1 : 2);
        } catch (JSONException jsonExp) {
            jsonExp.printStackTrace();
        }
        sendEventWithTagAndExtra(info.getClickButtonTag(), StringDecoder.decodeString(""), creatives, info);
        // Saved after sending, so the incremented retry count and error details are persisted.
        DownloadStorage.getInstance().saveModel(info);
    }

    public void sendDownloadFinishEvent(DownloadInfo downInfo, BaseException baseException) {
        if (downInfo == null) {
            return;
        }
        AdDownloadInfo info = ModelManager.getInstance().findByInfo(downInfo);
        // Unknown downloads are skipped silently here, unlike in the status report.
        if (info == null) {
            return;
        }
        if (info.installStarted.get()) {
            return;
        }
        final JSONObject creatives = new JSONObject();
        try {
            DownloadReportHelper.fillDownloadStats(downInfo, creatives);
            creatives.putOpt(StringDecoder.decodeString(""), info.getOpenCount());
            creatives.putOpt(StringDecoder.decodeString(""), info.getDetailUrl());
            // The retry count is read without incrementing, so it reflects the increments made by
            // sendDownloadStatusEvent.
            creatives.put(StringDecoder.decodeString(""), info.getRetryCount());
            if (downInfo.getTotalBytes() > 0) {
                creatives.put(StringDecoder.decodeString(""), (double) downInfo.getCurBytes() / downInfo.getTotalBytes());
            }
            creatives.put(StringDecoder.decodeString(""), downInfo.getRealStatus());
            // One timestamp serves both durations so they stay consistent, and a create or update
            // time of 0 counts as unset and is skipped. For example, a model created 60000 ms ago
            // reports 60000.
            long currTime = System.currentTimeMillis();
            if (info.getCreateTime() > 0) {
                creatives.put(StringDecoder.decodeString(""), currTime - info.getCreateTime());
            }
            if (info.getUpdateTime() > 0) {
                creatives.put(StringDecoder.decodeString(""), currTime - info.getUpdateTime());
            }
            creatives.put(StringDecoder.decodeString(""), info.isFromBackground() ? 1 : 2);
            creatives.put(StringDecoder.decodeString(""), PermissionDialogHelper.areNotificationsEnabled() ? 1 : 2);
            creatives.put(StringDecoder.decodeString(""), info.installFinished.get() ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the status and begin reports, this one does not save the model.
        sendEventWithTagAndExtra(info.getClickButtonTag(), StringDecoder.decodeString(""), creatives, info);
    }

    public void sendDownloadBeginEvent(DownloadInfo downloadInfo) {
        AdDownloadInfo adInfo = ModelManager.getInstance().findByInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }
        try {
            JSONObject creatives = new JSONObject();
            DownloadReportHelper.fillBaseInfo(downloadInfo, creatives);
            // The start time is stamped on the model before sending and persisted afterwards.
            adInfo.setStartTime(System.currentTimeMillis());
            sendEventWithTagAndExtra(adInfo.getClickButtonTag(), StringDecoder.decodeString(""), creatives, adInfo);
            DownloadStorage.getInstance().saveModel(adInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void sendDownloadErrorEvent(long id, BaseException e) {
        // The bundle is not validated here, so the shared builder drops it if it is invalid. A
        // fixed key is set to 0 ahead of the optional error fields.
        DownloadTask2 bundle = ModelManager.getInstance().createBundle(id);
        final JSONObject creatives = new JSONObject();
        try {
            creatives.putOpt(StringDecoder.decodeString(""), 0);
            if (e != null) {
                creatives.putOpt(StringDecoder.decodeString(""), e.getErrorCode());
                creatives.putOpt(StringDecoder.decodeString(""), e.getErrorMessage());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        sendEventWithExtra(StringDecoder.decodeString(""), creatives, bundle);
    }

    public void sendClickEvent(long adId, int row) {
        DownloadTask2 bundle = ModelManager.getInstance().createBundle(adId);
        if (bundle.isInvalid()) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return;
        }
        // Click events can be disabled in the event config, in which case nothing is sent or
        // stored.
        if (!bundle.eventConfig.isEnableClickEvent()) {
            return;
        }
        String tag;

        DownloadEventConfig eventConfig = bundle.eventConfig;
        // Row 1 reports with the item tag, and any other row value uses the button tag.
        if (row == 1) {
            tag = eventConfig.getClickItemTag();
        } else {
            tag = eventConfig.getClickButtonTag();
        }
        // Falls back to a fixed label when the config provides none.
        String label = DownloadUtils.firstNonEmpty(new String[]{bundle.eventConfig.getClickLabel(), StringDecoder.decodeString("")});
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(StringDecoder.decodeString(""), row);
            // Notification permission and network connectivity are encoded as 1 for yes and 2 for
            // no.
            extra.putOpt(StringDecoder.decodeString(""), PermissionDialogHelper.areNotificationsEnabled() ? 1 : 2);
            extra.putOpt(StringDecoder.decodeString(""), com.ss.android.socialbase.downloader.util.DownloadUtils.isNetworkConnected(DownloadSdkHolder.getContext()) ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithTagAndExtra(tag, label, extra, bundle);
        // Only clicks whose label matches one fixed value are recorded in EventStore, keyed by ad
        // id and the model's log extra; EventStore itself ignores ids of 0 or less and empty log
        // extra.
        if (StringDecoder.decodeString("").equals(label) && bundle.model != null) {
            EventStore.getInstance().saveEvent(adId, bundle.model.getLogExtra());
        }
    }

    public void sendEventByName(String label, AdInfo2 adInfo) {
        sendEventWithLabel(label, (JSONObject) null, adInfo);
    }

    public void sendEventById(String tag, JSONObject extra, long adId) {
        // Uses the same lookup as sendEventForId, but an invalid bundle is logged here, before
        // anything is built.
        AdDownloadInfo adInfo = ModelManager.getInstance().getAdModel(adId);
        if (adInfo != null) {
            sendEventWithLabel(tag, extra, adInfo);
        } else {
            DownloadTask2 bundle = ModelManager.getInstance().createBundle(adId);
            if (bundle.isInvalid()) {
                AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            } else {
                sendEventWithLabel(tag, extra, bundle);
            }
        }
    }

    public void sendEventWithLabel(String label, JSONObject extra, AdInfo2 adInfo) {
        // The caller's label is stored inside the extra JSON under a fixed key, while the event's
        // own tag and label are fixed values. This JSON is combined with the caller's extra.
        JSONObject creatives = new JSONObject();
        DownloadUtils.putSafely(creatives, StringDecoder.decodeString(""), label);
        sendEventWithTagAndExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""), DownloadUtils.mergeJson(extra, creatives), adInfo);
    }

    public void sendEventWithStatus(String tag, int status, DownloadTask2 bundle) {
        // The status goes into the ext-value slot, so a positive status replaces the ad's extra
        // value, and 0 or a negative status keeps it.
        sendEventWithTagAndExtra(null, tag, null, status, 0, bundle);
    }

    public void sendAction(long downloadId, int action) {
        // Reports without a DownloadInfo, so action 5 skips its installed-app and traffic details.
        sendActionEvent(downloadId, action, null);
    }

    public void sendActionEvent(long downloadId, int action, DownloadInfo downloadInfo) {
        DownloadTask2 bundle = ModelManager.getInstance().createBundle(downloadId);
        // Invalid bundles are logged, and no action event is sent for them.
        if (bundle.isInvalid()) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return;
        }
        String tag = null;
        final JSONObject extra = new JSONObject();
        // The current download status is added whatever the action is.
        DownloadUtils.putSafely(extra, StringDecoder.decodeString(""), bundle.getDownloadStatus());
        // Actions 1 to 5 cover storage deny, start, pause, continue and install. Each uses its
        // configured label or a fixed fallback and attaches matching download details.
        switch (action) {
            case 1:
                tag = DownloadUtils.firstNonEmpty(new String[]{bundle.eventConfig.getStorageDenyLabel(), StringDecoder.decodeString("")});
                break;
            case 2:
                tag = DownloadUtils.firstNonEmpty(new String[]{bundle.eventConfig.getClickStartLabel(), StringDecoder.decodeString("")});
                DownloadReportHelper.reportDownloadStart(downloadInfo, extra);
                break;
            case 3:
                tag = DownloadUtils.firstNonEmpty(new String[]{bundle.eventConfig.getClickPauseLabel(), StringDecoder.decodeString("")});
                DownloadReportHelper.fillDownloadStats(downloadInfo, extra);
                break;
            case 4:
                tag = DownloadUtils.firstNonEmpty(new String[]{bundle.eventConfig.getClickContinueLabel(), StringDecoder.decodeString("")});
                DownloadReportHelper.fillBaseInfo(downloadInfo, extra);
                break;
            case 5:
                // Installed-app status and traffic stats need a DownloadInfo, and their failures
                // are ignored so the install event is still sent.
                if (downloadInfo != null) {
                    try {
                        DownloadReportHelper.fillInstalledAppStatus(extra, downloadInfo.getId());
                        com.ss.android.downloadlib.AdDownloadManager.fillTrafficStats(extra, downloadInfo);
                    } catch (Throwable throwable) {
                    }
                }
                tag = DownloadUtils.firstNonEmpty(new String[]{bundle.eventConfig.getClickInstallLabel(), StringDecoder.decodeString("")});
                break;
        }
        // Sent with event type 1 instead of the default 2 and with no refer, so the tag comes from
        // the click button tag or the fallback.
        sendEventWithTagAndExtra(null, tag, extra, 0, 1, bundle);
    }
}
