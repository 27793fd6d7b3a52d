/*
 * Drives an app-download info card and a playable-reward countdown during a reward ad. onBind
 * checks the template and reads the close delay into countdownSeconds. It then registers an app
 * foreground/background listener and an event-hub refresh listener, creates a stage tracker
 * published on the caller context, and watches for removal of the advertised package. After that
 * it builds the activity-area card and the main card. Once the package is removed, the tracker
 * records a click; the countdown starts from the next background moment. On return to the
 * foreground, handlePlayableState grants the reward if more than countdownSeconds have passed.
 * onUnbind undoes the registrations and releases the main web card.
 */
package com.kwad.components.ad.reward.presenter.apkinfo;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.kwad.components.ad.reward.RewardEventHub;
import com.kwad.components.ad.reward.RewardTemplateUtils;
import com.kwad.components.ad.reward.task.RewardPlayerFactory;
import com.kwad.components.ad.reward.task.stage.RewardStageTracker;
import com.kwad.components.ad.reward.card.ApkInfoCardController;
import com.kwad.components.ad.reward.card.ApkInfoNativeCard;
import com.kwad.components.ad.reward.card.ApkInfoWebCard;
import com.kwad.components.ad.reward.card.WebCardCallback;
import com.kwad.components.ad.reward.kwai.RewardConfigHelper;
import com.kwad.components.ad.reward.playable.RewardActionListener;
import com.kwad.components.ad.reward.presenter.RewardPresenter;
import com.kwad.components.core.util.PackageRemovedWatcher;
import com.kwad.components.core.webview.KsAdWebView;
import com.kwad.sdk.R;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.lifecycle.AppLifecycle;
import com.kwad.sdk.core.lifecycle.LifecycleAdapter;
import com.kwad.sdk.core.lifecycle.LifecycleListener;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.handler.kwai.JsBridgeCallback;
import com.kwad.sdk.core.webview.bridge.handler.JsBridgeEvent;
import com.kwad.sdk.utils.ActivityUtils;
import com.kwad.sdk.utils.ToastUtils;
import com.kwad.sdk.widget.ActionBarClickListener;
import com.kwad.sdk.widget.KSFrameLayout;
import com.kwad.sdk.widget.ViewClickMonitor;
import app.text.StringDecoder;
import app.util.LogMessages;

public final class RewardCountdownPresenter extends RewardPresenter implements
        ApkInfoCardController.ApkInfoCardListener,
        PackageRemovedWatcher.OnPackageRemovedListener,
        JsBridgeCallback,
        ActionBarClickListener {

    public RewardStageTracker playableRewardPlayer;
    /**
     * Seconds the app must stay in the background, counted from lastPauseTime, before the reward
     * is granted. It is 15 until onBind reads the configured close delay.
     */
    public int countdownSeconds = 15;
    /**
     * Wall-clock millis of the last background moment after the click. -1 means none yet, which
     * isPlayableTimeReached treats as not reached.
     */
    public long lastPauseTime = -1;

    public ViewGroup apkInfoContainer;
    /**
     * Latched once the time-reached toast has been shown; after that, showPlayableToast shows no
     * toast of either kind.
     */
    public boolean toastShown = false;

    public ApkInfoWebCard apkInfoWebCard;
    @Nullable public ApkInfoNativeCard activityCard;

    @Nullable public ViewGroup activityContainer;

    public ApkInfoCardController apkInfoCardController;
    @Nullable public ApkInfoCardController activityCardController;

    public static float cardRatio = 0.4548105f;
    /**
     * Foreground passes true, which evaluates the countdown and toasts. Background passes false,
     * which records the pause time once the click is done.
     */
    public LifecycleListener lifecycleListener = new LifecycleAdapter() {
        @Override
        public final void onForeground() {
            super.onForeground();
            handlePlayableState(true);
        }

        @Override
        public final void onBackground() {
            super.onBackground();
            handlePlayableState(false);
        }
    };

    private void initApkInfoCard(AdBaseFrameLayout adBaseFrameLayout) {
        // When the activity is no longer valid nothing is inflated, and apkInfoCardController and
        // apkInfoWebCard stay null.
        if (!ActivityUtils.isActivityValid(getContext())) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        ((ViewStub) findViewById(R.id.ksad_reward_apk_info_stub)).inflate();
        apkInfoContainer = (ViewGroup) findViewById(R.id.ksad_reward_apk_info_card_native_container);
        apkInfoContainer.setClickable(true);
        new ViewClickMonitor(apkInfoContainer, this);

        KSFrameLayout apkInfoCardRoot = (KSFrameLayout) findViewById(R.id.ksad_reward_apk_info_card_root);
        apkInfoCardRoot.setRadius(getContext().getResources().getDimension(R.dimen.ksad_reward_apk_info_card_step_icon_radius));

        float apkCardHeight = getContext().getResources().getDimension(R.dimen.ksad_reward_apk_info_card_height);

        // Reads the card height once layout has run; the value is not used.
        apkInfoCardRoot.post(new Runnable() {
            @Override
            public final void run() {
                apkInfoCardRoot.getHeight();
            }
        });

        apkInfoContainer = (ViewGroup) findViewById(R.id.ksad_reward_apk_info_card_native_container);
        apkInfoCardController = new ApkInfoCardController(apkInfoContainer);
        apkInfoCardController.setCardContext(callerContext.cardContext);
        apkInfoCardController.setListener(this);
        // Bound with flag false, like the activity controller.
        apkInfoCardController.bind(callerContext.adTemplate, false);

        apkInfoWebCard = new ApkInfoWebCard((KsAdWebView) findViewById(R.id.ksad_reward_apk_info_card_h5),
                apkInfoContainer, callerContext.cardContext, this);
        // Actions from the H5 card are logged with the ad's status and then handed to the native
        // controller, so both card forms drive the same controller.
        apkInfoWebCard.setCallback(new WebCardCallback() {
            @Override // com.kwad.components.ad.reward.card.WebCardCallback
            public final void onCardAction(String message, int code) {
                int status = AdTemplateHelper.getAdInfo(getAdController(RewardCountdownPresenter.this).adTemplate).status;
                String suffix = StringDecoder.decode("");
                LogMessages.appendValue(new StringBuilder(StringDecoder.decode("")), status, suffix);
                getApkInfoCardController(RewardCountdownPresenter.this).handleCardAction(message, code);
            }
        });

        apkInfoWebCard.bind(callerContext.adTemplate, adBaseFrameLayout);
    }

    /**
     * While toastShown is false, each call shows a toast: the not-yet message, or the reached
     * message, which also latches toastShown. E.g. two foregrounds before time show two not-yet
     * toasts; a third after time shows the reached toast; later calls return early.
     */
    private void showPlayableToast(boolean timeReached) {
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + toastShown + StringDecoder.decode("") + timeReached);
        if (toastShown) {
            return;
        }

        ToastUtils.show(getContext(), StringDecoder.decode(timeReached ? "" : ""), 0);
        if (timeReached) {
            toastShown = true;
        }
    }

    /**
     * Strict comparison against the countdown in milliseconds. E.g. countdownSeconds 15, a pause
     * at t and a resume at t+16000 give 16000 > 15000, so true; exactly 15000 gives false.
     */
    private boolean isPlayableTimeReached() {
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + lastPauseTime);
        if (lastPauseTime < 0) {
            return false;
        }
        return System.currentTimeMillis() - lastPauseTime > countdownSeconds * 1000;
    }

    /**
     * Runs the tracker check before reading its click state. Before the click, only a foreground
     * call shows the not-yet toast. After the click, a background call stamps lastPauseTime. A
     * foreground call grants the reward when the countdown has passed, then toasts the matching
     * message.
     */
    private void handlePlayableState(boolean showToast) {
        RewardStageTracker.checkAndStart(playableRewardPlayer, getContext(), callerContext.adTemplate);
        if (!playableRewardPlayer.isClickDone()) {
            if (showToast) {
                showPlayableToast(false);
            }
        } else {
            if (showToast) {
                boolean playableReached = isPlayableTimeReached();
                if (playableReached) {
                    if (playableRewardPlayer != null) {
                        playableRewardPlayer.startPlayable();
                        // Notifying the hub also reaches rewardListener, so the cards refresh
                        // right after the reward starts.
                        RewardEventHub.getInstance().notifyListeners();
                        callerContext.rewardNotifier.notifyRewardVerify();
                    }
                }
                showPlayableToast(playableReached);
            } else {
                lastPauseTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Refreshes the main card only when the template supports card refresh, but refreshes the
     * activity card whenever it exists.
     */
    public final RewardActionListener rewardListener = new RewardActionListener() {
        @Override
        public final void onEvent() {
            if (apkInfoCardController != null) {
                if (RewardTemplateUtils.supportsCardRefresh(getRewardController(RewardCountdownPresenter.this).adTemplate)) {
                    getApkInfoCardController(RewardCountdownPresenter.this).refresh();
                }
            }

            if (activityCardController != null) {
                getActivityCardController(RewardCountdownPresenter.this).refresh();
            }
        }
    };

    /**
     * Click type 1 for a tap and 153 otherwise, always with source 1, reported through
     * reportCardClick.
     */
    private void reportActivityAction(boolean isClick) {
        callerContext.reportCardClick(getContext(), isClick ? 1 : 153, 1);
    }

    // ApkInfoCardController$ApkInfoCardListener
    @Override
    public final void onCardStateChanged(boolean isClick, int type) {
        // Same click-type mapping as reportActivityAction, but sent through reportWebCardClick;
        // type is not used.
        callerContext.reportWebCardClick(getContext(), isClick ? 1 : 153, 1);
    }

    // ActionBarClickListener
    @Override
    public final void onCardDisplayed(View view) {
        reportActivityAction(true);
    }

    @Override
    public final void onCardHidden(View view) {
        // A hidden card is reported only when secondary clicks are enabled for the template.
        if (AdInfoHelper2.isSecondaryClickEnabled(callerContext.adTemplate)) {
            reportActivityAction(false);
        }
    }

    /**
     * Kept across binds: a later bind retargets it to the current ad's package name instead of
     * creating another watcher.
     */
    public PackageRemovedWatcher apkInfoTracker;

    @Override
    public final void onBind() {
        super.onBind();
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdTemplate adTemplate = callerContext.adTemplate;
        // Returns before any registration when the template should not show the card; the removals
        // in onUnbind still run in that case.
        if (!AdTemplateHelper.shouldShowCard(adTemplate, RewardConfigHelper.isRewardCard(AdTemplateHelper.getAdInfo(adTemplate)))) {
            return;
        }
        // Replaces the default of 15 seconds.
        countdownSeconds = RewardConfigHelper.getCloseDelay();

        AppLifecycle.getInstance();
        AppLifecycle.registerListener(lifecycleListener);
        RewardEventHub.getInstance().addListener(rewardListener);
        playableRewardPlayer = RewardPlayerFactory.createStageTracker();
        callerContext.stageTracker = playableRewardPlayer;
        RewardStageTracker.checkAndStart(playableRewardPlayer, getContext(), callerContext.adTemplate);

        AdBaseFrameLayout adBaseFrameLayout = (AdBaseFrameLayout) findViewById(R.id.ksad_root_container);

        activityContainer = (ViewGroup) findViewById(R.id.ksad_activity_apk_info_area_native);

        if (activityContainer != null) {
            // Starts hidden, but its controller and native card are still bound.
            activityContainer.setVisibility(View.GONE);
            activityCardController = new ApkInfoCardController(activityContainer);
            activityCardController.setCardContext(callerContext.cardContext);
            activityCardController.setListener(this);
            activityCardController.bind(callerContext.adTemplate, false);

            ((KSFrameLayout) findViewById(R.id.ksad_right_area_webview_container)).setWidthBasedRatio(false);

            activityCard = new ApkInfoNativeCard(((KsAdWebView) findViewById(R.id.ksad_right_area_webview)),
                    activityContainer, callerContext.cardContext, this);
            activityCard.bind(callerContext.adTemplate, adBaseFrameLayout);
        }

        AdInfo adInfo = AdTemplateHelper.getAdInfo(callerContext.adTemplate);
        if (apkInfoTracker == null) {
            apkInfoTracker = new PackageRemovedWatcher(AdInfoHelper.getAppPackageName(adInfo));
        } else {
            apkInfoTracker.setPackageName(AdInfoHelper.getAppPackageName(adInfo));
        }
        // Sends removal of the advertised package to onPackageRemoved until onUnbind unregisters
        // it.
        apkInfoTracker.register(getContext(), this);
        initApkInfoCard(adBaseFrameLayout);
    }

    @Override
    public final void onPackageRemoved() {
        // Ignored when there is no stage tracker (not bound, or already unbound) or when the
        // template does not support playable clicks.
        RewardTemplateUtils rewardTemplateUtils = callerContext;
        if (rewardTemplateUtils.stageTracker == null || !RewardTemplateUtils.supportsPlayableClick(rewardTemplateUtils.adTemplate)) {
            return;
        }
        callerContext.stageTracker.startClick();
        AppLifecycle.getInstance();
        // A removal that happens in the background starts the countdown now. In the foreground,
        // the countdown instead starts at the next background event through handlePlayableState.
        if (!AppLifecycle.isForeground()) {
            lastPauseTime = System.currentTimeMillis();
        }
    }

    /**
     * Static accessors that let the anonymous listeners above read the presenter's context and
     * controllers.
     */
    public static RewardTemplateUtils getAdController(RewardCountdownPresenter rewardCountdownPresenter) {
        return rewardCountdownPresenter.callerContext;
    }

    public static ApkInfoCardController getApkInfoCardController(RewardCountdownPresenter rewardCountdownPresenter) {
        return rewardCountdownPresenter.apkInfoCardController;
    }

    public static ApkInfoCardController getActivityCardController(RewardCountdownPresenter rewardCountdownPresenter) {
        return rewardCountdownPresenter.activityCardController;
    }

    public static RewardTemplateUtils getRewardController(RewardCountdownPresenter rewardCountdownPresenter) {
        return rewardCountdownPresenter.callerContext;
    }

    public static void updateRewardStateFor(RewardCountdownPresenter rewardCountdownPresenter, boolean showToast) {
        rewardCountdownPresenter.handlePlayableState(showToast);
    }

    @Override
    public final void onWebEvent(@Nullable JsBridgeEvent jsBridgeEvent) {}

    @Override
    public final void onUnbind() {
        super.onUnbind();
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

        AppLifecycle.getInstance();
        // These removals mirror onBind and also run when onBind returned early.
        AppLifecycle.unregisterListener(lifecycleListener);
        RewardEventHub.getInstance().removeListener(rewardListener);

        PackageRemovedWatcher watcher = apkInfoTracker;
        if (watcher != null) {
            watcher.unregister(getContext());
        }
        if (apkInfoWebCard != null) {
            apkInfoWebCard.release();
            apkInfoWebCard = null;
        }
        if (activityCardController != null) {
            activityCardController.release();
        }
        // Clearing the shared tracker makes any later onPackageRemoved call return early.
        callerContext.stageTracker = null;
    }
}
