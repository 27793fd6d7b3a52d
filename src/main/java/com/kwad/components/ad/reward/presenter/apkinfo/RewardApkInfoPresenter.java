/*
 * Shows an app-download info card during a reward ad and reports taps on it. onBind checks that
 * the ad template supports the card, creates a click tracker and publishes it on the caller
 * context, and registers a refresh listener on the event hub. It then binds an optional
 * activity-area card, hidden at first, and inflates the main card from a view stub. Each card
 * pairs a native controller with a web card over the same container. This presenter listens to
 * both cards, so state changes and taps end in reportApkInfoAction. onUnbind releases the main web
 * card and the activity controller, removes the hub listener and clears the shared tracker.
 */
package com.kwad.components.ad.reward.presenter.apkinfo;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.kwad.components.ad.reward.RewardEventHub;
import com.kwad.components.ad.reward.RewardTemplateUtils;
import com.kwad.components.ad.reward.task.RewardPlayerFactory;
import com.kwad.components.ad.reward.task.kwai.TimerClickTracker;
import com.kwad.components.ad.reward.card.ApkInfoCardController;
import com.kwad.components.ad.reward.card.ApkInfoNativeCard;
import com.kwad.components.ad.reward.card.ApkInfoWebCard;
import com.kwad.components.ad.reward.playable.RewardActionListener;
import com.kwad.components.ad.reward.presenter.RewardPresenter;
import com.kwad.components.core.webview.KsAdWebView;
import com.kwad.sdk.R;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.handler.kwai.JsBridgeCallback;
import com.kwad.sdk.core.webview.bridge.handler.JsBridgeEvent;
import com.kwad.sdk.utils.ActivityUtils;
import com.kwad.sdk.widget.ActionBarClickListener;
import com.kwad.sdk.widget.KSFrameLayout;
import com.kwad.sdk.widget.ViewClickMonitor;
import com.kwad.sdk.ui.kwai.DensityUtils;
import app.text.StringDecoder;

public final class RewardApkInfoPresenter extends RewardPresenter implements ApkInfoCardController.ApkInfoCardListener, JsBridgeCallback, ActionBarClickListener {

    public ApkInfoCardController apkInfoCardController;

    public ViewGroup apkInfoCardContainer;
    public ApkInfoWebCard apkInfoCard;
    @Nullable
    public ApkInfoCardController activityCardController;
    @Nullable
    public ViewGroup activityApkContainer;
    @Nullable
    public ApkInfoNativeCard activityCard;
    public TimerClickTracker rewardPlayer;

    /**
     * Registered on the event hub in onBind; refreshes only the controllers that exist, so a card
     * that was never built, e.g. when the layout has no activity area, is simply skipped.
     */
    public final RewardActionListener actionListener = new RewardActionListener() {
        @Override
        public final void onEvent() {
            if (apkInfoCardController != null) {
                apkInfoCardController.refresh();
            }

            if (activityCardController != null) {
                activityCardController.refresh();
            }
        }
    };

    /**
     * Maps a tap to click type 1 and any other action to 153, then forwards the source: 1 for
     * controller state changes, 2 for taps on either native container. E.g. isClick false from
     * handleCardClick reports (153, 2).
     */
    private void reportApkInfoAction(boolean isClick, int source) {
        int clickType = 153;
        if (isClick) {
            clickType = 1;
        }
        callerContext.reportCardClick(getContext(), clickType, source);
    }

    /**
     * Only the two native containers report; events from views with any other id are dropped.
     */
    private void handleCardClick(View view, boolean isClick) {
        int id = view.getId();
        if (id == R.id.ksad_reward_apk_info_card_native_container || id == R.id.ksad_activity_apk_info_area_native) {
            reportApkInfoAction(isClick, 2);
        }
    }

    @Override
    public final void onBind() {
        super.onBind();
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        // Returns before the tracker, listener or cards are created, so those fields stay null for
        // unsupported templates.
        if (!RewardTemplateUtils.supportsApkInfoCard(callerContext.adTemplate)) {
            return;
        }
        TimerClickTracker tracker = RewardPlayerFactory.createTimerClickTracker();
        rewardPlayer = tracker;
        // Published on the caller context; onUnbind sets it back to null.
        callerContext.timerClickTracker = tracker;
        RewardEventHub.getInstance().addListener(actionListener);
        AdBaseFrameLayout adBaseFrameLayout = (AdBaseFrameLayout) findViewById(R.id.ksad_root_container);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ksad_activity_apk_info_area_native);
        activityApkContainer = viewGroup;
        // Only some layouts contain the activity area; without it only the main card is built.
        if (viewGroup != null) {
            viewGroup.setClickable(true);
            // Starts hidden, but its controller and web card are still bound below.
            activityApkContainer.setVisibility(View.GONE);
            new ViewClickMonitor(activityApkContainer, this);
            activityCardController = new ApkInfoCardController(activityApkContainer);
            activityCardController.setListener(this);
            activityCardController.bind(callerContext.adTemplate, false);
            ((KSFrameLayout) findViewById(R.id.ksad_right_area_webview_container)).setWidthBasedRatio(false);
            // The web card renders into the right-area web view and shares the activity container
            // with the controller.
            ApkInfoNativeCard apkInfoNativeCard = new ApkInfoNativeCard((KsAdWebView) findViewById(R.id.ksad_right_area_webview), activityApkContainer, null, this);
            activityCard = apkInfoNativeCard;
            apkInfoNativeCard.bind(callerContext.adTemplate, adBaseFrameLayout);
        }
        initApkInfoCard(adBaseFrameLayout);
    }

    @Override
    public final void onWebEvent(@Nullable JsBridgeEvent jsBridgeEvent) {

    }

    private void initApkInfoCard(AdBaseFrameLayout adBaseFrameLayout) {
        // When the activity is no longer valid nothing is inflated, so apkInfoCardController and
        // apkInfoCard stay null.
        if (!ActivityUtils.isActivityValid(getContext())) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        ((ViewStub) findViewById(R.id.ksad_reward_apk_info_stub)).inflate();
        KSFrameLayout kSFrameLayout = (KSFrameLayout) findViewById(R.id.ksad_reward_apk_info_card_root);
        kSFrameLayout.setRadius(getContext().getResources().getDimension(R.dimen.ksad_reward_apk_info_card_step_icon_radius));
        int size = AdInfoHelper2.getInfoItems(callerContext.adTemplate).size();
        kSFrameLayout.setRatio(0.0F);
        // Fixed height in dp: 136 when the template lists no info items and 155 when it lists any.
        // For example, three items give 155dp, converted to pixels for the screen density.
        DensityUtils.setHeight(kSFrameLayout, DensityUtils.dpToPx(getContext(), size == 0 ? 136.0F : 155.0F));
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ksad_reward_apk_info_card_native_container);
        apkInfoCardContainer = viewGroup;
        viewGroup.setClickable(true);
        new ViewClickMonitor(apkInfoCardContainer, this);
        apkInfoCardController = new ApkInfoCardController(apkInfoCardContainer);
        apkInfoCardController.setListener(this);
        // Bound with flag true, unlike the activity controller, which is bound with false.
        apkInfoCardController.bind(callerContext.adTemplate, true);
        ApkInfoWebCard apkInfoWebCard = new ApkInfoWebCard((KsAdWebView) findViewById(R.id.ksad_reward_apk_info_card_h5), apkInfoCardContainer, null, this);
        apkInfoCard = apkInfoWebCard;
        apkInfoWebCard.bind(callerContext.adTemplate, adBaseFrameLayout);
    }

    // ApkInfoCardController$ApkInfoCardListener
    @Override
    public final void onCardStateChanged(boolean isClick, int type) {
        // Every controller state change is reported with source 1; the type argument is not used.
        reportApkInfoAction(isClick, 1);
    }

    // ActionBarClickListener
    @Override // com.kwad.sdk.widget.ActionBarClickListener
    public final void onCardDisplayed(View view) {
        // A displayed card is reported as a tap, click type 1.
        handleCardClick(view, true);
    }

    @Override // com.kwad.sdk.widget.ActionBarClickListener
    public final void onCardHidden(View view) {
        // A hidden card reports click type 153 only when secondary clicks are enabled for the
        // template.
        if (AdInfoHelper2.isSecondaryClickEnabled(callerContext.adTemplate)) {
            handleCardClick(view, false);
        }
    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        ApkInfoWebCard apkInfoWebCard = apkInfoCard;
        if (apkInfoWebCard != null) {
            // Nulled after release, so a repeated unbind skips it.
            apkInfoWebCard.release();
            apkInfoCard = null;
        }

        ApkInfoCardController controller = activityCardController;
        if (controller != null) {
            controller.release();
        }

        RewardEventHub.getInstance().removeListener(actionListener);

        callerContext.timerClickTracker = null;
    }
}
