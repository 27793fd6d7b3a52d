/*
 * Process-wide holder of the current reward state, reached through getInstance. Each update
 * through updateRewardStatus or applyRewardInfo stores the RewardInfo and sends it to every
 * registered JsResultHandler that has not been collected. When the status becomes STATUS_REWARDED,
 * it also notifies the app's extra-reward listener and reports the reward once per reset.
 * reportStatus shows a toast once per reset after the reward is complete. reset clears the per-ad
 * state but keeps the registered handlers.
 */
package com.kwad.components.ad.reward.state;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.components.ad.reward.KSRewardVideoActivityProxy;
import com.kwad.components.ad.reward.RewardTemplateUtils;
import com.kwad.components.core.webview.jshandler.JsResultHandler;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.ToastUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RewardStateManager {
    /**
     * Volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    public static volatile RewardStateManager instance;

    /**
     * Ensures the reward notification and report happen only once; only reset clears it.
     */
    public volatile boolean rewardSent = false;

    public volatile boolean hasShown = false;

    /**
     * Weak references let handlers be garbage-collected without unregistering. The copy-on-write
     * list lets applyRewardInfo remove dead entries while it iterates.
     */
    public List<WeakReference<JsResultHandler>> jsHandlers = new CopyOnWriteArrayList<>();

    @Nullable
    public RewardInfo rewardInfo;

    public RewardTemplateUtils rewardPage;

    public static RewardStateManager getInstance() {
        if (instance == null) {
            synchronized (RewardStateManager.class) {
                if (instance == null) {
                    instance = new RewardStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized like the writers, so rewardInfo and its status are read together.
     */
    private synchronized boolean isRewardComplete() {
        return rewardInfo != null && rewardInfo.status == RewardInfo.STATUS_REWARDED;
    }

    public final void reportStatus(Context context) {
        boolean isRewardComplete = isRewardComplete();
        String tag = StringDecoder.decode("");
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        LogMessages.appendBoolPlain(builder, isRewardComplete, "");
        LogMessages.logBoolAndReport(builder, hasShown, tag);
        // The toast appears only the first time this finds the reward complete after a reset.
        // Later calls see hasShown already true.
        if (!hasShown && isRewardComplete) {
            hasShown = true;
            ToastUtils.show(context, StringDecoder.decode(""));
        }
    }

    public final void setRewardPage(RewardTemplateUtils rewardTemplateUtils) {
        rewardPage = rewardTemplateUtils;
    }

    public final void registerJsHandler(JsResultHandler jsResultHandler) {
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jsResultHandler);
        if (jsResultHandler != null) {
            jsHandlers.add(new WeakReference<>(jsResultHandler));
        }
    }

    public final synchronized void updateRewardStatus(AdTemplate adTemplate, int status) {
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + status);
        // While the page sets ignoreClosedStatus, a STATUS_CLOSED update is dropped entirely. The
        // previous status stays, and no handler is notified.
        if (rewardPage != null && rewardPage.ignoreClosedStatus && status == RewardInfo.STATUS_CLOSED) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // getRewardInfo creates a default entry when none exists, so the status is always set on a
        // non-null object, which applyRewardInfo then stores and broadcasts.
        RewardInfo rewardInfo = getInstance().getRewardInfo();
        rewardInfo.setStatus(status);
        getInstance().applyRewardInfo(adTemplate, rewardInfo);
    }

    public final synchronized void applyRewardInfo(AdTemplate adTemplate, RewardInfo rewardInfo) {
        // With a null template there is no listener lookup or report. The whole update is skipped,
        // including storing the info and notifying JS handlers.
        if (adTemplate == null) {
            return;
        }
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + rewardInfo.toJson().toString());
        this.rewardInfo = rewardInfo;
        // Example: after two STATUS_REWARDED updates, both are stored, but only the first calls
        // onExtraRewardVerify and reportRewardSent. The next happens only after reset sets
        // rewardSent back to false.
        if (rewardInfo.status == RewardInfo.STATUS_REWARDED && !rewardSent) {
            rewardSent = true;
            // The app listener is looked up by the template's unique id. If none is found,
            // notifyExtraReward receives null and does nothing.
            RewardCallbacks.notifyExtraReward(this.rewardInfo, KSRewardVideoActivityProxy.ListenerHolder.get(adTemplate.getUniqueId()));
            AdReporter.reportRewardSent(adTemplate);
        }
        // The copy-on-write iterator walks a snapshot, so removing a dead reference inside the
        // loop neither throws nor skips any entries.
        Iterator<WeakReference<JsResultHandler>> iterator = jsHandlers.iterator();
        while (iterator.hasNext()) {
            WeakReference<JsResultHandler> next = iterator.next();
            if (next.get() == null) {
                jsHandlers.remove(next);
            } else {
                BaseJsonModel currentInfo = getRewardInfo();
                KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + currentInfo.toJson().toString());
                next.get().onResult(currentInfo);
            }
        }
    }

    /**
     * Clearing rewardPage also lifts the ignoreClosedStatus rule for the next ad. jsHandlers are
     * not cleared.
     */
    public final synchronized void reset() {
        rewardInfo = null;
        hasShown = false;
        rewardSent = false;
        rewardPage = null;
    }

    @NonNull
    public final synchronized RewardInfo getRewardInfo() {
        // The info is created lazily and its status is forced to 0, whatever the constructor
        // argument set, so callers never receive null.
        if (rewardInfo == null) {
            rewardInfo = RewardCallbacks.createRewardInfo();
            rewardInfo.status = 0;
        }
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + rewardInfo.status);
        return rewardInfo;
    }
}
