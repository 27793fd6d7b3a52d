/*
 * Top-layout variant of RefluxCardView. It inflates the top card layout and assigns the eight
 * shared view fields by id, leaving all binding, click handling and reporting to the base class.
 * Unlike the left variant, it has no blur view.
 */
package com.kwad.components.ad.reflux.kwai;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.sdk.R;

public final class RefluxTopCardView extends RefluxCardView {
    public RefluxTopCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void bindViews(@NonNull Context context) {
        inflate(context, R.layout.ksad_reflux_card_top, this);
        this.titleView = findViewById(R.id.ksad_reflux_card_title);
        this.imageView = findViewById(R.id.ksad_reflux_card_img);
        this.logoView = findViewById(R.id.ksad_reflux_card_logo);
        this.appIconView = findViewById(R.id.ksad_reflux_app_icon);
        this.appNameView = findViewById(R.id.ksad_reflux_app_name);
        this.appDescView = findViewById(R.id.ksad_reflux_app_desc);
        this.complianceView = findViewById(R.id.ksad_reflux_card_title_compliance);
        this.downloadButton = findViewById(R.id.ksad_reflux_app_download_btn);
    }
}
