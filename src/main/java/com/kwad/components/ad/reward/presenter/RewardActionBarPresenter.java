/*
 * Builds the action bar of a reward ad, picking one of three card layouts in the constructor and
 * managing two order dialogs while bound. The constructor checks follow style first, then order
 * card, then shopping-industry ads, inflates the matching view and adds a child presenter for it.
 * If none applies, no child presenter is added. On bind it may rewrite the deeplink URL and
 * creates the dialogs, storing them in the shared caller context so they are reused. On unbind it
 * dismisses them and clears their slots.
 */
package com.kwad.components.ad.reward.presenter;

import android.view.ViewGroup;
import android.view.ViewStub;

import com.kwad.components.ad.reward.card.order.OrderCardCallback;
import com.kwad.components.ad.reward.coupon.CouponPresenter;
import com.kwad.components.ad.reward.handler.kwai.RewardDialogFragment;
import com.kwad.components.ad.reward.kwai.RewardConfigHelper;
import com.kwad.components.ad.reward.presenter.platdetail.actionbar.FollowActionBarPresenter;
import com.kwad.components.ad.reward.presenter.platdetail.actionbar.JinniuActionBarPresenter;
import com.kwad.components.ad.reward.presenter.platdetail.actionbar.OrderActionBarPresenter;
import com.kwad.components.core.download.AdDownloadHelper;
import com.kwad.components.core.webview.bridge.dialog.params.Builder;
import com.kwad.sdk.R;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import app.text.StringDecoder;

public final class RewardActionBarPresenter extends RewardPresenter {
    public AdInfo adInfo;
    public AdTemplate adTemplate;
    public boolean isOrderCard = false;

    public RewardActionBarPresenter(AdTemplate adTemplate,
                                    AdInfo adInfo,
                                    ViewGroup parent) {
        this.adInfo = adInfo;
        this.adTemplate = adTemplate;
        // This flag comes from isOrderCardActive, not isOrderCard. Since the two exclude each
        // other, an ad that gets the order-card layout below never creates the order dialogs in
        // onBind.
        this.isOrderCard = RewardConfigHelper.isOrderCardActive(adInfo);

        ViewGroup root;
        ViewStub stub;
        // The constructor works from the passed adInfo because callerContext is only assigned in
        // onBind.
        if (RewardConfigHelper.isFollowStyle(this.adInfo)) {
            boolean followed = AdInfoHelper.isAdvertiserFollowed(this.adInfo);
            int id = followed ? R.id.ksad_reward_followed_card :
                    R.id.ksad_reward_follow_card;
            stub = parent.findViewById(id);

            // A missing stub, for example one already inflated and so removed from the hierarchy,
            // means the card root is looked up directly instead.
            if (stub == null) {
                id = followed ? R.id.ksad_reward_followed_root :
                        R.id.ksad_reward_follow_root;
                root = parent.findViewById(id);
            } else {
                root = (ViewGroup) stub.inflate();
            }
            this.addPresenter(new FollowActionBarPresenter(root));
        } else if (RewardConfigHelper.isOrderCard(this.adInfo)) {
            // The coupon presenter is added before the order presenter. The callback captures it
            // so that a coupon request from the order card shows it.
            final CouponPresenter coupon = new CouponPresenter();
            this.addPresenter(coupon);
            stub = parent.findViewById(R.id.ksad_reward_order_card);
            root = stub != null
                    ? (ViewGroup) stub.inflate()
                    : parent.findViewById(R.id.ksad_reward_order_root);
            this.addPresenter(new OrderActionBarPresenter(root, new OrderCardCallback() {
                @Override
                public final void onCouponRequested() {
                    coupon.showCoupon();
                }
            }));
        } else if (AdInfoHelper.isShoppingIndustryOcpcAd(adInfo)) {
            stub = parent.findViewById(R.id.ksad_reward_jinniu_card);
            root = stub != null
                    ? (ViewGroup) stub.inflate()
                    : parent.findViewById(R.id.ksad_reward_jinniu_root);
            this.addPresenter(new JinniuActionBarPresenter(root));
        }
    }

    @Override
    public final void onBind() {
        super.onBind();
        boolean isOcpcCampaign = AdInfoHelper.isOcpcActionLiveCampaign(this.adInfo)
                || AdInfoHelper.isPlayableOcpcCampaign(this.adInfo);
        // Only live or playable campaigns that have a scene get their deeplink replaced by the
        // computed jump URL, and this writes into the shared adInfo.
        if (isOcpcCampaign && this.callerContext.adTemplate.mAdScene != null) {
            String jumpUrl = AdDownloadHelper.getJumpUrl(getContext(),
                    this.adInfo, this.callerContext.adTemplate.mAdScene);
            this.adInfo.adConversionInfo.deeplinkUrl = jumpUrl;
        }

        if (this.isOrderCard) {
            RewardDialogFragment dialog;
            // Creating a dialog only when its slot is empty keeps one first and one second dialog
            // per caller context across repeated binds.
            if (this.callerContext.getFirstOrderDialog() == null) {
                Builder firstBuilder = new Builder();
                firstBuilder.setAdTemplate(this.adTemplate);
                firstBuilder.setKey(StringDecoder.decodeString(""));
                // This is the non-secondary dialog; the second builder differs in its key and in
                // setSecondary(true).
                firstBuilder.setSecondary(false);
                firstBuilder.setEnabled(true);
                dialog = RewardDialogFragment.newInstance(firstBuilder);
                this.callerContext.setFirstOrderDialog(dialog);
            }

            if (this.callerContext.getSecondOrderDialog() == null) {
                Builder secondBuilder = new Builder();
                secondBuilder.setAdTemplate(this.adTemplate);
                secondBuilder.setKey(StringDecoder.decodeString(""));
                secondBuilder.setSecondary(true);
                secondBuilder.setEnabled(true);
                dialog = RewardDialogFragment.newInstance(secondBuilder);
                this.callerContext.setSecondOrderDialog(dialog);
            }
        }

    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
        // Each dialog is dismissed and its slot cleared so the next bind builds fresh ones. If
        // dismiss throws, the exception is swallowed and the slot keeps its reference.
        if (this.callerContext.getFirstOrderDialog() != null) {
            try {
                this.callerContext.getFirstOrderDialog().dismiss();
                this.callerContext.setFirstOrderDialog(null);
            } catch (Exception ignored) {
            }
        }

        if (this.callerContext.getSecondOrderDialog() != null) {
            try {
                this.callerContext.getSecondOrderDialog().dismiss();
                this.callerContext.setSecondOrderDialog(null);
            } catch (Exception ignored) {
            }
        }

    }
}
