/*
 * Builds the coupon card shown inside the dialog, fills it from the first coupon of an ad template
 * and runs its timed enter and exit animations. bind fills the texts through CouponModel, then
 * posts a runnable so the animations start once the view has been laid out. When the 300 ms enter
 * animation ends, it reports action 169, starts the background animator for the configured timeout
 * and schedules the exit animation after the same timeout. The exit animation may move the card
 * toward the start location it was given, and when it ends it calls Listener2.onDismiss. Tapping
 * the action button calls Listener2.onAction instead.
 */
package com.kwad.components.ad.reward.coupon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwad.components.ad.reward.view.ErrorResolver;
import com.kwad.components.ad.reward.view.TemplateParams;
import com.kwad.components.ad.reward.kwai.RewardConfigHelper;
import com.kwad.sdk.R;
import com.kwad.sdk.ui.kwai.DensityUtils;
import com.kwad.sdk.core.report.AdReportHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.ThreadUtils2;

import app.text.StringDecoder;

public final class CouponDialogView extends ErrorResolver
        implements View.OnClickListener {
    public ImageView bgImage;
    public TextView titleView;
    public TextView contentView;
    public TextView descView;
    public Button actionButton;
    public View cardView;
    public final ViewGroup rootView;
    /**
     * May be null, and each callback path checks for that before calling it.
     */
    @Nullable
    public CouponDialogView.Listener2 listener;
    /**
     * Screen coordinates used as the target of the exit movement. Null or fewer than two entries
     * means the exit plays without that movement.
     */
    public int[] startLocation;

    @Override
    public final ViewGroup getRootView() {
        return rootView;
    }

    public CouponDialogView(Context context, @Nullable ViewGroup container,
                     @Nullable int[] startLocation) {
        rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.ksad_reward_coupon_dialog, container, false);
        // The views are looked up right after inflation, so every field holds its view from
        // construction onward.
        bindViews(rootView);
        this.startLocation = startLocation;
    }

    public final void setListener(@Nullable CouponDialogView.Listener2 Listener2) {
        this.listener = Listener2;
    }

    private void bindViews(ViewGroup root) {
        cardView = root.findViewById(R.id.ksad_coupon_dialog_card);
        bgImage = root.findViewById(R.id.ksad_coupon_dialog_bg);
        titleView = root.findViewById(R.id.ksad_coupon_dialog_title);
        contentView = root.findViewById(R.id.ksad_coupon_dialog_content);
        descView = root.findViewById(R.id.ksad_coupon_dialog_desc);
        actionButton = root.findViewById(R.id.ksad_coupon_dialog_btn_action);
        // This view is the click listener, and onClick filters for this button.
        actionButton.setOnClickListener(this);
    }

    @Override
    public final void bind(TemplateParams params) {
        super.bind(params);
        // When the template has no coupon, CouponModel.fromTemplate returns null and bindCoupon
        // leaves the texts as the layout defines them.
        bindCoupon(CouponModel.fromTemplate(params.getTemplate()));
        final long timeoutMs = RewardConfigHelper.getTimeoutMs();
        // Posting waits until the root has been laid out, so the card has its size and screen
        // position when the animations are built and, later, when the exit reads where the card is
        // on screen.
        rootView.post(new Runnable() {
            @Override
            public final void run() {
                final Animator enterAnimator = buildEnterAnimator(CouponDialogView.this, getCardView(CouponDialogView.this));
                enterAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // The listener removes itself so its reporting and scheduling run only
                        // once for this animator.
                        enterAnimator.removeListener(this);
                        AdReportHelper.reportAction(params.getTemplate(), 169, null);
                        // The background animator runs for timeoutMs, the same delay given to the
                        // exit below, so the exit begins as the background animation finishes.
                        buildBackgroundAnimator(CouponDialogView.this, getBgImage(CouponDialogView.this), timeoutMs).start();
                        // Play the exit animation once the timeout has passed
                        ThreadUtils2.runOnUiThreadDelay(new Runnable() {
                            @Override
                            public final void run() {
                                runExitAnimation(CouponDialogView.this);
                            }
                        }, null, timeoutMs);
                    }
                });
                enterAnimator.start();
            }
        });
    }

    private void bindCoupon(CouponModel couponModel) {
        if (couponModel == null) {
            return;
        }
        // Each text view is null-checked separately, so a layout without one of them still gets
        // the rest of the texts.
        if (titleView != null) {
            titleView.setText(couponModel.getTitle());
        }
        if (contentView != null) {
            contentView.setText(couponModel.getValueSpan(rootView.getContext()));
        }
        if (descView != null) {
            descView.setText(couponModel.getBase());
        }
        if (actionButton != null) {
            actionButton.setText(couponModel.getActionWords());
        }
    }

    /**
     * Returns the animator from createEnterAnimator for the given card view.
     */
    public static Animator buildEnterAnimator(CouponDialogView couponDialogView, View cardView) {
        return createEnterAnimator(cardView);
    }

    public static Animator createEnterAnimator(View cardView) {
        // Both animators run together from 0 to 1 over the set's 300 ms.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(cardView, StringDecoder.decode(""), new float[]{0.0F, 1.0F});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(cardView, StringDecoder.decode(""), new float[]{0.0F, 1.0F});

        AnimatorSet enterAnim = new AnimatorSet();
        enterAnim.setDuration(300L);
        enterAnim.playTogether(firstAnimator, secondAnimator);
        return enterAnim;
    }

    public static View getCardView(CouponDialogView couponDialogView) {
        return couponDialogView.cardView;
    }

    /**
     * Returns the animator from createBackgroundAnimator for the image and duration.
     */
    public static Animator buildBackgroundAnimator(CouponDialogView couponView, ImageView target, long timeoutMs) {
        return createBackgroundAnimator(target, timeoutMs);
    }

    public static Animator createBackgroundAnimator(ImageView target, long duration) {
        // The animation starts from the image's current alpha rather than a fixed value, so it
        // continues from whatever the view shows now.
        float alpha = target.getAlpha();
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, StringDecoder.decode(""), new float[]{alpha, 0.0F});
        animator.setDuration(duration);
        return animator;
    }

    public static void runExitAnimation(CouponDialogView couponView) {
        couponView.startExitAnimation();
    }

    public static ImageView getBgImage(CouponDialogView couponDialogView) {
        return couponDialogView.bgImage;
    }

    private void startExitAnimation() {
        // The exit animator is built fresh on each call, from the card's state and the start
        // location at that moment.
        final Animator exitAnimator = createExitAnimator(cardView);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                exitAnimator.removeListener(this);
                // Once the exit animation has ended, the dialog is asked to close.
                if (getListener(CouponDialogView.this) != null) {
                    Listener2 localListener2 = getListener(CouponDialogView.this);
                    localListener2.onDismiss();
                }
            }
        });
        exitAnimator.start();
    }

    private Animator createExitAnimator(View cardView) {
        // Both vanishing animators share this curve, so they move in step from 1 to 0.
        Interpolator exitInterpolator = PathInterpolatorCompat.create(0.89F, 0.02F, 0.72F, 1.0F);
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(cardView, StringDecoder.decode(""), new float[]{1.0F, 0.0F});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(cardView, StringDecoder.decode(""), new float[]{1.0F, 0.0F});
        firstAnimator.setInterpolator(exitInterpolator);
        secondAnimator.setInterpolator(exitInterpolator);

        ObjectAnimator targetAnimatorX = null;
        ObjectAnimator targetAnimatorY = null;

        // Head back toward the start location when one was given
        int[] cardLocation;
        if (startLocation != null && startLocation.length >= 2) {
            cardLocation = DensityUtils.getLocationOnScreen(cardView);
            if (cardLocation != null) {
                Interpolator targetInterpolator = PathInterpolatorCompat.create(0.33F, 0.0F, 0.83F, 1.0F);
                // With a single value, ObjectAnimator runs from the property's current value to
                // this one. Each target is the gap from the card's screen position to the start
                // point. For example, start (100, 1500) and card (40, 600) give targets 60 and
                // 900.
                targetAnimatorX = ObjectAnimator.ofFloat(cardView, StringDecoder.decode(""), new float[]{startLocation[0] - cardLocation[0]});
                targetAnimatorY = ObjectAnimator.ofFloat(cardView, StringDecoder.decode(""), new float[]{startLocation[1] - cardLocation[1]});
                targetAnimatorX.setInterpolator(targetInterpolator);
                targetAnimatorY.setInterpolator(targetInterpolator);
            }
        }

        // The sequence keeps the value at 1 for its first step and then takes it to 0, so this
        // property changes only in the second half.
        ObjectAnimator holdAnimator = ObjectAnimator.ofFloat(cardView, StringDecoder.decode(""), new float[]{1.0F, 1.0F});
        holdAnimator.setDuration(200L);
        ObjectAnimator finishAnimator = ObjectAnimator.ofFloat(cardView, StringDecoder.decode(""), new float[]{1.0F, 0.0F});
        finishAnimator.setDuration(200L);

        AnimatorSet sequenceSet = new AnimatorSet();
        sequenceSet.playSequentially(holdAnimator, finishAnimator);

        AnimatorSet exitSet = new AnimatorSet();
        // AnimatorSet.setDuration gives 500 ms to each child the set plays, replacing the 200 ms
        // set on the steps above.
        exitSet.setDuration(500L);
        // The two movement animators are either both set or both null, so checking X alone covers
        // Y as well.
        if (targetAnimatorX != null) {
            exitSet.playTogether(firstAnimator, secondAnimator, sequenceSet, targetAnimatorX, targetAnimatorY);
        } else {
            exitSet.playTogether(firstAnimator, secondAnimator, sequenceSet);
        }
        return exitSet;
    }

    public static Listener2 getListener(CouponDialogView view) {
        return view.listener;
    }

    @Override
    public final void onClick(View v) {
        // Only the action button triggers the callback, and nothing happens while no listener is
        // set.
        if (v.equals(actionButton) && listener != null) {
            listener.onAction();
        }
    }

    public interface Listener2 {
        void onAction();

        void onDismiss();
    }

    public static final class CouponModel {
        public CharSequence title;
        public CharSequence value;
        public CharSequence base;
        public CharSequence actionWords;

        /**
         * Copies the display texts from the coupon. An empty or null base becomes an empty string;
         * any other base is passed through a format string.
         */
        public CouponModel(@NonNull CouponInfo couponInfo) {
            title = couponInfo.displayTitle;
            value = couponInfo.displayValue;
            base = TextUtils.isEmpty(couponInfo.displayBase) ? "" : String.format(StringDecoder.decode(""), couponInfo.displayBase);
            actionWords = couponInfo.displayActionWords;
        }

        @Nullable
        public static CouponModel fromTemplate(AdTemplate adTemplate) {
            AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
            AdProductInfo adProductInfo = AdInfoHelper.getAdProductInfo(adInfo);
            // Only the first coupon in the list is shown. A missing product, a null list or an
            // empty list gives null.
            if (adProductInfo != null && adProductInfo.couponList != null && adProductInfo.couponList.size() > 0) {
                return fromCouponInfo(adProductInfo.couponList.get(0));
            }
            return null;
        }

        @Nullable
        public static CouponModel fromCouponInfo(CouponInfo couponInfo) {
            if (couponInfo == null) {
                return null;
            }
            return new CouponModel(couponInfo);
        }

        public final CharSequence getTitle() {
            return title;
        }

        /**
         * The text is a fixed prefix followed by value, joined by string concatenation, so a null
         * value shows as the text "null".
         */
        public final CharSequence getValueSpan(Context context) {
            int smallTextSize = context.getResources()
                    .getDimensionPixelSize(R.dimen.ksad_coupon_dialog_value_prefix_text_size);

            // Only the first character gets the smaller text size
            AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(smallTextSize);
            SpannableString spanString = new SpannableString(StringDecoder.decode("") + value);
            // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start take the small size, while
            // text inserted after the first character does not.
            spanString.setSpan(smallSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            return spanString;
        }

        public final CharSequence getBase() {
            return base;
        }

        public final CharSequence getActionWords() {
            return actionWords;
        }
    }
}
