/*
 * Builds report parameters for ad actions that arrive through the JS bridge and stamps them with a
 * page id. It also marks the reward state as handled once an action finishes. The page id comes
 * from the held reward template page while that page is reachable. Otherwise it comes from the id
 * passed at construction.
 */
package com.kwad.components.ad.reward.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.components.ad.reward.RewardTemplateUtils;
import com.kwad.components.ad.reward.state.RewardInfo;
import com.kwad.components.ad.reward.state.RewardStateManager;
import com.kwad.components.core.download.ViewVisibilityObserver;
import com.kwad.components.core.webview.jshandler.AdActionHandler;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.kwai.JsBridgeCallback;
import com.kwad.sdk.core.webview.bridge.handler.JsBridgeEvent;

import java.lang.ref.WeakReference;

/**
 * 上报时附加 pageId 的广告 JsHandler
 */
public final class AdPageReportHandler extends AdActionHandler {

    /**
     * 埋点时兜底的 pageId 参数
     */
    public long fallbackId = -1;

    /**
     * Held weakly so this handler does not keep the page alive; stays null when the constructor
     * receives a null page.
     */
    public WeakReference<RewardTemplateUtils> activityRef;

    public AdPageReportHandler(@NonNull final JsBridgeContext jsBridgeContext,
                               @Nullable final ViewVisibilityObserver visibilityManager,
                               @Nullable final RewardTemplateUtils activity,
                               final long id,
                               @Nullable final JsBridgeCallback callback) {
        super(jsBridgeContext, visibilityManager, callback);
        this.fallbackId = id;
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    @NonNull
    @Override
    public final ReportAction.ClientParams buildReportParams(final JsBridgeEvent event, final AdTemplate adTemplate) {
        ReportAction.ClientParams customPage = super.buildReportParams(event, adTemplate);
        // When the page is gone, a fallback of -1 or 0 leaves the pageId built by the parent class
        // untouched; for example, fallbackId 12 overwrites it with 12.
        if (activityRef == null || activityRef.get() == null) {
            if (fallbackId > 0) {
                customPage.pageId = fallbackId;
            }
            return customPage;
        }
        customPage.pageId = activityRef.get().pageInfo.getPageId();
        return customPage;
    }

    @Override
    public final void onHandled() {
        super.onHandled();
        // bridgeContext is inherited from the parent class; without it there is no ad template to
        // report the HANDLED status for.
        if (bridgeContext != null) {
            RewardStateManager.getInstance().updateRewardStatus(bridgeContext.getAdTemplate(), RewardInfo.HANDLED);
        }
    }
}
