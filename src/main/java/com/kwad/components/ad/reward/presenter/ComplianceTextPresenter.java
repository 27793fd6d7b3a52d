/*
 * Shows the compliance text view of a reward ad, either at bind time or later when a JavaScript
 * event arrives. The listener is registered with the global JsCallbackRegistry on bind and removed
 * on unbind, so it only reacts while the presenter is bound.
 */
package com.kwad.components.ad.reward.presenter;

import android.view.View;

import com.kwad.components.ad.reward.RewardTemplateUtils;
import com.kwad.components.core.webview.bridge.callback.JsCallback;
import com.kwad.components.core.webview.bridge.registry.JsCallbackRegistry;
import com.kwad.components.core.widget.ComplianceTextView;
import com.kwad.sdk.R;

import app.text.StringDecoder;

public final class ComplianceTextPresenter extends RewardPresenter {
    public ComplianceTextView complianceView;

    /**
     * Picks the hide rule from the caller context's alternateMode. callerContext is only set once
     * the base onBind has run.
     */
    private boolean shouldHideCompliance() {
        RewardTemplateUtils rewardTag = this.callerContext;
        if (rewardTag.alternateMode) {
            return RewardTemplateUtils.hidesComplianceInAlternateMode(rewardTag);
        }

        return RewardTemplateUtils.hidesComplianceInDefaultMode(rewardTag);
    }

    @Override
    public final void onBind() {
        super.onBind();
        JsCallbackRegistry.getInstance().register(this.jsListener);

        // A view left hidden here can still be revealed later by the matching JavaScript event.
        if (!shouldHideCompliance()) {
            this.complianceView.setVisibility(View.VISIBLE);
            this.complianceView.setAdTemplate(this.callerContext.adTemplate);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.complianceView = (ComplianceTextView) findViewById(R.id.ksad_compliance_view);
    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
        JsCallbackRegistry.getInstance().unregister(this.jsListener);
    }

    public JsCallback jsListener = new JsCallback() {
        @Override
        public final void onEvent(String data) {
            // Only the one decoded event name triggers the view; any other payload is ignored.
            if (StringDecoder.decodeString("").equals(data)) {
                complianceView.setVisibility(View.VISIBLE);
                complianceView.setAdTemplate(callerContext.adTemplate);
            }
        }
    };
}
