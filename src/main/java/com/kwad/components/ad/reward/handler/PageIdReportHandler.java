/*
 * Fills page report logs for the JS page bridge. While the reward template page is alive, its id
 * overrides the log's page id; otherwise the id given at construction is used, but only if it is
 * positive.
 */
package com.kwad.components.ad.reward.handler;

import com.kwad.components.ad.reward.RewardTemplateUtils;
import com.kwad.components.core.webview.jshandler.JsPageHandler2;
import com.kwad.sdk.core.report.PageReportLog;
import com.kwad.sdk.core.webview.JsBridgeContext;

import java.lang.ref.WeakReference;

public final class PageIdReportHandler extends JsPageHandler2 {

    /**
     * Weak so the handler does not pin the page; null when built with a null activity.
     */
    public WeakReference<RewardTemplateUtils> activityRef;
    public long pageId = -1;

    public PageIdReportHandler(final RewardTemplateUtils activity, final long miniWindowId, final JsBridgeContext jsBridgeContext) {
        super(jsBridgeContext);
        this.pageId = miniWindowId;
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public final void fillReportLog(final PageReportLog pageBridgeLog) {
        super.fillReportLog(pageBridgeLog);
        if (activityRef == null || activityRef.get() == null) {
            // Example: constructed with miniWindowId -1 and the page already collected, setPageId
            // is skipped and the log keeps what the parent filled in.
            if (pageId > 0) {
                pageBridgeLog.setPageId(pageId);
            }
            return;
        }
        pageBridgeLog.setPageId(activityRef.get().pageInfo.getPageId());
    }
}
