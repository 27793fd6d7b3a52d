package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImagePairBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView leftImage;

    @NonNull
    public final AppCompatImageView rightImage;

    /**
     * leftImage and rightImage share a type, so only position keeps them apart. Swapping the two
     * arguments compiles and binds each field to the other view.
     */
    public ImagePairBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView leftImage,
                             @NonNull AppCompatImageView rightImage) {
        this.rootLayout = rootLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
