/*
 * Decides whether to open the coupon dialog over a reward ad and opens it at most once per
 * presenter. onBind takes the ad template from the caller context, and showCoupon later looks up
 * the coupon list view in the caller's root view. It uses the first child of that list, or the
 * list itself, as an anchor and records the anchor's screen position. If the ad qualifies, it
 * posts a task that logs that position and shows CouponDialogFragment with it as the start point.
 * The dialog's button comes back through onCouponClick, which passes an ad click to the caller
 * context.
 */
package com.kwad.components.ad.reward.coupon;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.components.ad.reward.kwai.RewardConfigHelper;
import com.kwad.components.ad.reward.presenter.RewardPresenter;
import com.kwad.sdk.R;
import com.kwad.sdk.ui.kwai.DensityUtils;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class CouponPresenter extends RewardPresenter implements CouponDialogFragment.DialogCallback {
    public AdTemplate template;
    /**
     * Set to true only inside the posted task, after the dialog has been shown, and then checked
     * at the start of each showCoupon call.
     */
    public boolean couponShown = false;

    /**
     * True only when the ad counts as an order card and has product info with a coupon list that
     * is not empty.
     */
    public static boolean hasCoupon(AdInfo adInfo) {
        AdProductInfo adProductInfo = AdInfoHelper.getAdProductInfo(adInfo);
        return RewardConfigHelper.isOrderCard(adInfo)
                && adProductInfo != null
                && !adProductInfo.isCouponListEmpty();
    }

    @Override
    public final void onBind() {
        super.onBind();
        // showCoupon reads this field, so onBind must run before showCoupon.
        template = callerContext.adTemplate;
    }

    @Override
    public final void onCouponClick() {
        // The dialog has already been dismissed when this runs, so the click is handled over the
        // reward view.
        callerContext.handleAdClick(getContext(), 29, 1);
    }

    public final void showCoupon() {
        printShowCouponCheckLog();
        if (couponShown) {
            return;
        }
        // showCoupon stops without showing anything when the caller's root view has no coupon
        // list.
        AdInfo adInfo = AdTemplateHelper.getAdInfo(template);
        ViewGroup couponList = (ViewGroup)
                callerContext.rootView.findViewById(R.id.ksad_reward_order_coupon_list);
        View anchorView = couponList;
        if (anchorView == null) {
            return;
        }

        // The first coupon item becomes the anchor, so the dialog's exit heads toward that item
        // rather than the whole list.
        if (couponList.getChildCount() > 0) {
            anchorView = couponList.getChildAt(0);
        }

        // The position is taken now, before the post, and the posted task uses this same array,
        // both for logging and as the dialog's start point.
        final int[] anchorLocation = DensityUtils.getLocationOnScreen(anchorView);

        if (hasCoupon(adInfo) && anchorLocation != null) {
            anchorView.post(new Runnable() {
                @Override
                public final void run() {
                    String logTag = StringDecoder.decode("");
                    StringBuilder logBuilder = new StringBuilder(StringDecoder.decode(""));
                    LogMessages.appendIntDecodedSimple(logBuilder, anchorLocation[0], "");
                    LogMessages.logIntAndReport(logBuilder, anchorLocation[1], logTag);
                    // The anchor's position becomes the start location that the dialog's exit
                    // animation moves toward.
                    CouponDialogFragment.show(CouponPresenter.this.getActivity(), template, CouponPresenter.this, anchorLocation);
                    couponShown = true;
                }
            });
        }
    }

    private void printShowCouponCheckLog() {
        String logTag = StringDecoder.decode("");
        // Logs the current value of couponShown each time showCoupon is called, before the guard
        // is checked.
        LogMessages.logBoolAndReport(new StringBuilder(StringDecoder.decode("")), couponShown, logTag);
    }
}
