/*
 * Base view for an ad card. A subclass inflates its layout in bindViews and fills the public view
 * fields. bindData copies text, images and the ad template from a RefluxCardModel into whichever
 * of those fields are set, and visibility and clicks become ad reports. The model stored by
 * bindData is the shared state the reporting methods read, so a card shown or clicked before
 * bindData reports nothing. The optional AdClickListener receives onAdShow and onAdClicked.
 */
package com.kwad.components.ad.reflux.kwai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.components.ad.reflux.RefluxCardModel;
import com.kwad.components.ad.widget.DownloadProgressView;
import com.kwad.components.core.click.handler.AdClickHandler;
import com.kwad.components.core.util.AdInteractionReporter;
import com.kwad.components.core.widget.ComplianceTextView;
import com.kwad.components.core.widget.KsLogoView;
import com.kwad.components.core.widget.listener.AdClickListener;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ReportParams;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.ui.kwai.DensityUtils;
import com.kwad.sdk.widget.KSFrameLayout;

import app.text.StringDecoder;

public abstract class RefluxCardView extends KSFrameLayout implements View.OnClickListener {
    /**
     * Any of these views may be left null by the subclass; setupViews and bindData skip the null
     * ones.
     */
    public ImageView appIconView;
    public TextView appNameView;
    public TextView appDescView;
    public DownloadProgressView downloadButton;
    public TextView titleView;
    public ImageView imageView;
    public KsLogoView logoView;
    public ComplianceTextView complianceView;
    public RefluxCardModel model;
    public AdClickListener adClickListener;
    /**
     * Static, so a change applies to every card that loads its icon afterwards.
     */
    public static int iconSize = 8;

    public RefluxCardView(@NonNull Context context) {
        super(context);
        this.setupViews(context, (AttributeSet)null, 0);
    }

    /**
     * Runs from the constructor, so a subclass's bindViews executes before that subclass's own
     * field initializers; an initializer on a field that bindViews assigns would overwrite it.
     * Listeners are attached after bindViews because the download button exists only once it is
     * bound.
     */
    private void setupViews(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.bindViews(context);
        if (this.downloadButton != null) {
            this.downloadButton.setOnClickListener(this);
        }

        this.setOnClickListener(this);
    }

    public abstract void bindViews(@NonNull Context context);

    @Override
    public final void onViewVisible(View view) {
        super.onViewVisible(view);
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.getClass().getSimpleName());
        this.reportAdShow();
    }

    /**
     * onAdShow fires only while the template's mPvReported flag is false. The
     * AdInteractionReporter event is sent whenever a template is present, with the model's report
     * scene attached.
     */
    private void reportAdShow() {
        if (this.model != null && this.model.getAdTemplate() != null) {
            AdTemplate model = this.model.getAdTemplate();
            if (!model.mPvReported && this.adClickListener != null) {
                this.adClickListener.onAdShow();
            }

            ReportParams params = new ReportParams();
            if (this.model != null) {
                params.setReportScene(this.model.getReportScene());
            }

            AdInteractionReporter.getInstance().reportAdEvent(model, null, params);
        }
    }

    /**
     * A null model is ignored and keeps the previous one. Text is set only when both the view and
     * the value are non-null, so a null value leaves the earlier text in place. Images, logo,
     * compliance text and the download button also need a template.
     */
    public void bindData(RefluxCardModel cardModel) {
        if (cardModel != null) {
            this.model = cardModel;
            if (this.titleView != null && cardModel.getTitle() != null) {
                this.titleView.setText(cardModel.getTitle());
            }

            if (this.appNameView != null && cardModel.getAppName() != null) {
                this.appNameView.setText(cardModel.getAppName());
            }

            if (this.appDescView != null && cardModel.getAppDesc() != null) {
                this.appDescView.setText(cardModel.getAppDesc());
            }

            AdTemplate model = cardModel.getAdTemplate();
            if (model != null) {
                if (this.appIconView != null && cardModel.getAppIconUrl() != null) {
                    KSImageLoader.loadAppIcon(this.appIconView, cardModel.getAppIconUrl(), model, iconSize);
                }

                if (this.imageView != null && cardModel.getImageUrl() != null) {
                    KSImageLoader.loadImage(this.imageView, cardModel.getImageUrl(), model);
                }

                if (this.logoView != null) {
                    this.logoView.bindAdTemplate(model);
                }

                if (this.complianceView != null) {
                    this.complianceView.setAdTemplate(model);
                }

                if (this.downloadButton != null) {
                    this.downloadButton.bindAdTemplate(model);
                }

                AdInfo info = AdTemplateHelper.getAdInfo(model);
                if (this.downloadButton != null) {
                    this.downloadButton.bindAdInfo(info, cardModel.getActionText(), cardModel.getActionSubText());
                }

            }
        }
    }

    /**
     * Hands AdClickHandler the model's template and action helper with the given position.
     * reportAdClick runs only through the callback, once the handler reports the click. Nothing
     * happens before bindData has set a model.
     */
    private void reportTouchAction(final int clickPosition, boolean clicked) {
        if (this.model != null) {
            final AdTemplate model = this.model.getAdTemplate();
            AdClickHandler.handle(new AdClickHandler.Builder(DensityUtils.getContext(this))
                    .setAdTemplate(model)
                    .setActionHelper(this.model.getActionHelper())
                    .setClickPosition(clickPosition)
                    .setClicked(true)
                    .setCallback(new AdClickHandler.Callback() {
                        @Override
                        public final void onAdClicked() {
                            RefluxCardView.this.reportAdClick(model);
                        }
                    }));
        }
    }

    /**
     * Attaches this view's touch coordinates and the model's report scene, sends the click report,
     * then notifies the listener.
     */
    public final void reportAdClick(AdTemplate template) {
        ReportParams params = (new ReportParams()).setTouchCoords(this.getTouchCoords());
        if (this.model != null) {
            params.setReportScene(this.model.getReportScene());
        }

        AdReporter.reportClick(template, params, null);
        if (this.adClickListener != null) {
            this.adClickListener.onAdClicked();
        }

    }

    @Override
    public void onClick(View view) {
        // Position 1 stands for the download button and 3 for the whole card; clicks from any
        // other view are ignored.
        if (view.equals(this.downloadButton)) {
            this.reportTouchAction(1, true);
        } else if (view.equals(this)) {
            this.reportTouchAction(3, true);
        }

    }

    public void setAdClickListener(AdClickListener clickListener) {
        this.adClickListener = clickListener;
    }
}
