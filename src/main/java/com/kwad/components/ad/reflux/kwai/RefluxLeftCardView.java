/*
 * Left-layout variant of RefluxCardView. It binds the left card layout's views and also shows a
 * blurred copy of the card image in a separate ImageView. bindData lets the base class fill the
 * shared views first. Then, when a template exists and the layout has the blur view, it loads the
 * same image URL into blurView with a listener that does its own decoding.
 */
package com.kwad.components.ad.reflux.kwai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwad.components.ad.reflux.RefluxCardModel;
import com.kwad.sdk.R;
import com.kwad.sdk.core.imageloader.ImageLoaderProxy;
import com.kwad.sdk.core.imageloader.core.DisplayImageOptionsCompat;
import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;
import com.kwad.sdk.core.imageloader.core.listener.SimpleImageLoadingListener;
import com.kwad.sdk.core.imageloader.utils.BlurUtils;

import java.io.InputStream;

public final class RefluxLeftCardView extends RefluxCardView {
    public ImageView blurView;

    public RefluxLeftCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void bindViews(@NonNull Context context) {
        inflate(context, R.layout.ksad_reflux_card_left, this);
        this.titleView = findViewById(R.id.ksad_reflux_card_title);
        this.imageView = findViewById(R.id.ksad_reflux_card_img);
        this.logoView = findViewById(R.id.ksad_reflux_card_logo);
        this.appIconView = findViewById(R.id.ksad_reflux_app_icon);
        this.appNameView = findViewById(R.id.ksad_reflux_app_name);
        this.appDescView = findViewById(R.id.ksad_reflux_app_desc);
        this.complianceView = findViewById(R.id.ksad_reflux_card_title_compliance);
        this.downloadButton = findViewById(R.id.ksad_reflux_app_download_btn);
        // Can be null if the layout lacks this id; bindData checks for that before loading.
        this.blurView = (ImageView) findViewById(R.id.ksad_reflux_card_blur);
    }

    @Override
    public final void bindData(RefluxCardModel cardModel) {
        super.bindData(cardModel);
        if (cardModel != null && cardModel.getAdTemplate() != null) {
            if (this.blurView != null) {
                final String imageUrl = cardModel.getImageUrl();
                // Loads the card image again as a blurred background
                ImageLoaderProxy.INSTANCE.load(this.getContext(), imageUrl, this.blurView,
                        (new DisplayImageOptionsCompat.Builder()).setBlurRadius(50).build(), new SimpleImageLoadingListener() {
                            @Override
                            public final boolean onDecode(String imageUri, InputStream stream, DecodedResult result) {
                                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                                bitmap = BlurUtils.stackBlur(bitmap, 50, false);
                                result.mBitmap = bitmap;
                                return true;
                            }

                        });
            }

        }
    }
}
