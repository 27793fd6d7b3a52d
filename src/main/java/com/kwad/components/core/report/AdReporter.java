/*
 * Builds tracking events and hands each one to ReportSender. Each report method creates a
 * ReportEvent through a newEvent overload with a fixed numeric id, copies its arguments into the
 * event's public fields, and sends it. Instances have no fields. The only shared state is the
 * static installReported flag, which limits reportDeviceInfo to one send per process.
 * PageLoadTimer supplies the durations for reportLoadTiming.
 */
package com.kwad.components.core.report;

import android.content.Context;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.kwad.components.core.load.timing.LoadTimingInfo;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.collector.AppStatusCollector2;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportEvent;
import com.kwad.sdk.core.report.ReportSender;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.AdTimeUtils;
import com.kwad.sdk.utils.InstalledAppInfoManager;
import com.kwad.sdk.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdReporter {
    /**
     * Once-only guard for reportDeviceInfo. It is set before the send, so a failed send is not
     * repeated by a later call.
     */
    public static boolean installReported;

    /**
     * Delegates to SingletonHolder, whose INSTANCE is created when that holder class is
     * initialized.
     */
    public static AdReporter getInstance() {
    	return SingletonHolder.getInstance();
    }

    /**
     * The three overloads differ only in which ReportEvent constructor they reach: id only, id
     * with template, or id with template and page.
     */
    public static ReportEvent newEvent(long eventId) {
    	return new ReportEvent(eventId);
    }

    public static ReportEvent newEvent(long eventId, AdTemplate template) {
    	return new ReportEvent(eventId, template);
    }

    public static ReportEvent newEvent(long eventId, AdTemplate template, String page) {
    	return new ReportEvent(eventId, template, page);
    }

    public final void reportVideoState(int videoState) {
    	// Sends id 10104 with only videoState set.
    	ReportEvent reportEvent = AdReporter.newEvent(10104);
        reportEvent.videoState = videoState;
        ReportSender.sendEvent(reportEvent);
    }

    public final void reportAdShow(@NonNull AdTemplate template) {
    	ReportSender.sendEvent(AdReporter.newEvent(10007, template));
    }

    public final void reportAdStatus(AdTemplate template, int status) {
    	ReportEvent reportEvent = newEvent(10108, template);
    	reportEvent.status = status;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportAdDismiss(@NonNull AdTemplate template) {
    	ReportSender.sendEvent(AdReporter.newEvent(10208, template));
    }

    public final void reportAdShowEnd(@NonNull AdTemplate template) {
        ReportSender.sendEvent(AdReporter.newEvent(10209, template));
    }

    public final void reportDeviceInfo(Context context) {
        if (installReported) {
            return;
        }
        installReported = true;

        ReportEvent reportEvent = newEvent(8);
        // Uses the same id 8 as reportAppStatus. Here appStatus holds the collected status, and no
        // status code is set.
        reportEvent.appStatus = AppStatusCollector2.collect(context);
        ReportSender.sendEvent(reportEvent);
    }

    public final void reportAppList(Context context) {
        ReportEvent reportEvent = newEvent(11);
        // The helper's result must have at least two slots: the first becomes appList and the
        // second appListExtra. A shorter array throws ArrayIndexOutOfBoundsException.
        JSONArray[] appListInfos = InstalledAppInfoManager.getInstalledAppLists(context, SdkConfig2.getConfig());
        reportEvent.appList = appListInfos[0];
        reportEvent.appListExtra = appListInfos[1];
        ReportSender.sendEvent(reportEvent);
    }

    public final void reportAppStatus(JSONObject appInfo, int status) {
        ReportEvent reportEvent = newEvent(8);
        reportEvent.status = status;
        // Wraps the single app object in a one-element array, because this is the same field that
        // reportDeviceInfo fills.
        reportEvent.appStatus = new JSONArray().put(appInfo);
        ReportSender.sendEvent(reportEvent);
    }

    /**
     * Shares its shape with reportInteraction: content carries the current page and extra carries
     * the router. Only the ids differ (10001 and 10003).
     */
    public final void reportClickEvent(@NonNull AdTemplate template, String currentPage, String router) {
    	ReportEvent reportEvent = newEvent(10001, template);
    	reportEvent.content = currentPage;
    	reportEvent.extra = router;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportPageEnter() {
    	ReportSender.sendEvent(newEvent(10101));
    }

    public final void reportPageExit() {
    	ReportSender.sendEvent(newEvent(10106));
    }

    public final void reportPageTrack(@NonNull AdTemplate template, int cardType, String infoKey) {
    	ReportEvent reportEvent = newEvent(107, template);
    	reportEvent.cardType = cardType;
    	reportEvent.extra = infoKey;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportPageClick(@NonNull AdTemplate template, int posX, int posY) {
    	ReportEvent reportEvent = newEvent(10002, template);
    	reportEvent.prepare();
    	// Content is the ad info string when the template has ad info, otherwise the template's ad
    	// data string.
    	reportEvent.content = AdTemplateHelper.hasAdInfo(template) ? AdInfoHelper.getAdInfoString(AdTemplateHelper.getAdInfo(template)) : AdTemplateHelper.getAdDataString(template);
        try {
            // Click coordinates go into extra as a JSON string. If a put fails, the exception is
            // logged and the event is still sent with extra unset.
            JSONObject clickData = new JSONObject();
            clickData.put(StringDecoder.decodeString(""), posX);
            clickData.put(StringDecoder.decodeString(""), posY);
            reportEvent.extra = clickData.toString();
        } catch (JSONException e) {
            KsLogger.printStackTrace(e);
        }
        ReportSender.sendEvent(reportEvent);
    }

    public final void reportSceneEvent(KsScene scene, boolean isLeft, String eventTag) {
    	ReportEvent reportEvent = newEvent(10216);
    	reportEvent.flag = isLeft;
    	reportEvent.tag = eventTag;
    	// The scene is copied only when it is a SceneImpl. Any other KsScene, or null, still sends
    	// the event with no scene.
    	if (scene instanceof SceneImpl) {
    		reportEvent.scene = (SceneImpl) scene;
    	}
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportInteraction(@NonNull AdTemplate template, String currentPage, String router) {
    	ReportEvent reportEvent = newEvent(10003, template);
    	reportEvent.content = currentPage;
    	reportEvent.extra = router;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportH5Event(String h5Url, String h5CardExtra, boolean isForce) {
    	ReportEvent reportEvent = newEvent(12200);
    	reportEvent.h5Url = h5Url;
    	reportEvent.h5Extra = h5CardExtra;
    	// This is the only method that passes a force flag through to sendEvent.
    	ReportSender.sendEvent(reportEvent, isForce);
    }

    public final void reportListEvent(@NonNull JSONArray dataList) {
    	ReportEvent reportEvent = newEvent(10200);
    	reportEvent.dataList = dataList;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportExtraInfo(@NonNull JSONObject info, int type) {
    	ReportEvent reportEvent = newEvent(10201);
    	// The type is written into the caller's own info object before parsing, so the caller sees
    	// the added key.
    	JsonUtils.put(info, StringDecoder.decodeString(""), type);
    	(reportEvent.extraInfo = new ReportEvent.ReportExtraInfo()).parseJson(info);
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportAdEvent(int eventId, @NonNull AdTemplate template, String packageName) {
    	// The int id is widened to long so that any caller-chosen id can go through the same
    	// factory.
    	ReportSender.sendEvent(newEvent((long) eventId, template, packageName));
    }

    public final void reportEffectiveEvent(boolean isRightEffective, List<Integer> behaviorIds) {
        ReportEvent reportEvent = newEvent(10204);
        reportEvent.flag = isRightEffective;
        // An empty list leaves behaviorIds unset instead of sending an empty array. A null list
        // throws NullPointerException at size().
        if (behaviorIds.size() > 0) {
            JSONArray array = new JSONArray();
            for (Integer id : behaviorIds) {
            	array.put(id);
            }
            reportEvent.behaviorIds = array;
        }
        ReportSender.sendEvent(reportEvent);
    }

    public final void reportPlayFailure(AdTemplate template, int errCode, String errMsg) {
    	// Play-again templates report under 12300 instead of 10109. The status is fixed at 1 and
    	// the message is copied.
    	ReportEvent reportEvent = newEvent(!template.isPlayAgainData ? 10109 : 12300, template);
    	reportEvent.status = 1;
    	reportEvent.errorMsg = errMsg;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportPlayStartedCount(int index) {
    	ReportEvent reportEvent = newEvent(10107);
    	// The index travels in the status field.
    	reportEvent.status = index;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportVideoStatus(@NonNull AdTemplate template, int playDuration, int currDuration) {
        ReportEvent reportEvent = newEvent(12006, template);
        reportEvent.videoPlayDuration = playDuration;
        reportEvent.videoCurrentDuration = currDuration;
        ReportSender.sendEvent(reportEvent);
    }

    public final void reportPlayEndTime(AdTemplate template, long endTime) {
    	ReportEvent reportEvent = newEvent(10207, template);
    	reportEvent.playEndTime = endTime;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportPlayStart(@NonNull AdTemplate template, long startTime) {
    	ReportEvent reportEvent = newEvent(10202, template);
    	reportEvent.startTime = startTime;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportAdTimeEvent(@NonNull AdTemplate template, long eventTime, int eventType) {
    	ReportEvent reportEvent = newEvent(104, template);
    	// elapsedTime is computed from the template when the event is built, independently of the
    	// eventTime argument.
    	reportEvent.elapsedTime = AdTimeUtils.getElapsedTime(template);
    	reportEvent.eventTime = eventTime;
    	reportEvent.eventType = eventType;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportPlayProgressTime(@NonNull AdTemplate template, long currTimestamp, long curDuration, int playDuration) {
    	ReportEvent reportEvent = newEvent(10203, template);
    	reportEvent.progressTime = currTimestamp;
    	reportEvent.progressDuration = curDuration;
    	reportEvent.playDuration = playDuration;
    	ReportSender.sendEvent(reportEvent);
    }

    public final void reportUCameEvent(@NonNull AdTemplate template, String pageInfo, String extraInfo) {
    	ReportEvent reportEvent = newEvent(10005, template);
    	reportEvent.content = AdTemplateHelper.hasAdInfo(template) ? AdInfoHelper.getAdInfoString(AdTemplateHelper.getAdInfo(template)) : AdTemplateHelper.getAdDataString(template);
    	reportEvent.content = pageInfo;
        reportEvent.extra = extraInfo;
        ReportSender.sendEvent(reportEvent);
    }

    public final void reportLoadTiming(LoadTimingInfo info) {
        // Copies the four LoadTimingInfo fields one-to-one, so info must be non-null.
        ReportEvent reportEvent = newEvent(10215);
        reportEvent.pageName = info.pageName;
        reportEvent.totalDuration = info.totalDuration;
        reportEvent.startDelay = info.startDelay;
        reportEvent.renderDuration = info.renderDuration;
        ReportSender.sendEvent(reportEvent);
    }

    public final void reportPlayDurationMs(AdTemplate template, long duration) {
    	ReportEvent reportEvent = newEvent(10206, template);
    	reportEvent.playDurationMs = duration;
    	ReportSender.sendEvent(reportEvent);
    }

    /**
     * INSTANCE is built by JVM class initialization, which runs once and is thread-safe, so
     * getInstance needs no locking.
     */
    public static final class SingletonHolder {
    	public static final AdReporter INSTANCE = new AdReporter();

    	public static AdReporter getInstance() {
    		return INSTANCE;
    	}
    }
}
