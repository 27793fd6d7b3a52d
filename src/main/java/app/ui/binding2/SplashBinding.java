/*
 * Holds references to a ConstraintLayout root, an image view, a DynamicSplashImageView and two
 * FrameLayout containers. The constructor stores them as given, and getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.enter.DynamicSplashImageView;

public final class SplashBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final DynamicSplashImageView splashImage;

    @NonNull
    public final FrameLayout leftContainer;

    /**
     * rightContainer and leftContainer are both FrameLayout, so the constructor's argument order
     * decides which one each field holds.
     */
    @NonNull
    public final FrameLayout rightContainer;

    /**
     * No lookup or null check runs; every reference comes straight from the caller.
     */
    public SplashBinding(@NonNull ConstraintLayout rootLayout,
                         @NonNull AppCompatImageView imageView,
                         @NonNull DynamicSplashImageView splashImage,
                         @NonNull FrameLayout leftContainer,
                         @NonNull FrameLayout rightContainer) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.splashImage = splashImage;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
