/*
 * Base presenter for reward ad screens that exposes the shared reward context, plus helpers for
 * reporting an action and closing the activity.
 */
package com.kwad.components.ad.reward.presenter;

import android.app.Activity;

import com.kwad.components.ad.reward.RewardTemplateUtils;
import com.kwad.sdk.core.report.AdReportHelper;
import com.kwad.sdk.mvp.Presenter;

public class RewardPresenter extends Presenter {

    public RewardTemplateUtils callerContext;

    @Override
    public void onBind() {
        super.onBind();
        // Subclasses must call super.onBind before they use callerContext.
        this.callerContext = (RewardTemplateUtils) getCallerContext();
    }

    public final void reportAction(boolean isFullScreen) {
        // Reports action type 1 for a full-screen action and 153 otherwise, then notifies the
        // action listener.
        AdReportHelper.reportAction(this.callerContext.adTemplate,
                isFullScreen ? 1 : 153,
                callerContext.touchCoordsView.getTouchCoords(),
                this.callerContext.reportExtData);
        this.callerContext.adActionListener.onAdAction();
    }

    public final void finishActivity() {
        Activity activity = this.callerContext.activity;
        if (activity != null) {
            activity.finish();
        }
    }
}
