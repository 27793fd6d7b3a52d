package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.maps.TextureMapView;
import com.oh.app.view.RobotoMediumTextView;

/**
 * Holds nineteen view references under a FrameLayout root, including a TextureMapView, a seek bar
 * and a LottieAnimationView.
 */
public final class MapLottieBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final View overlayView;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * firstImage through fifthImage are five ImageView fields of one type. Only the constructor's
     * argument order keeps them apart.
     */
    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final ImageView fourthImage;

    @NonNull
    public final ImageView fifthImage;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final LinearLayout middleLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextureMapView mapView;

    @NonNull
    public final AppCompatSeekBar seekBar;

    /**
     * animationFrame has the same FrameLayout type as root, but getRoot returns root only.
     */
    @NonNull
    public final FrameLayout animationFrame;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    /**
     * The ImageView, LinearLayout and TextView parameters each repeat a type, so the compiler does
     * not catch a reordering. Keep each call in exactly this sequence.
     */
    public MapLottieBinding(@NonNull FrameLayout root, @NonNull View overlayView,
            @NonNull AppCompatImageView imageView, @NonNull ImageView firstImage,
            @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
            @NonNull ImageView fourthImage, @NonNull ImageView fifthImage,
            @NonNull LinearLayout topLayout, @NonNull LinearLayout middleLayout,
            @NonNull LinearLayout bottomLayout, @NonNull ConstraintLayout containerLayout,
            @NonNull TextureMapView mapView, @NonNull AppCompatSeekBar seekBar,
            @NonNull FrameLayout animationFrame, @NonNull LottieAnimationView lottieView,
            @NonNull RobotoMediumTextView titleText, @NonNull TextView primaryText,
            @NonNull TextView secondaryText) {
        this.root = root;
        this.overlayView = overlayView;
        this.imageView = imageView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.containerLayout = containerLayout;
        this.mapView = mapView;
        this.seekBar = seekBar;
        this.animationFrame = animationFrame;
        this.lottieView = lottieView;
        this.titleText = titleText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
