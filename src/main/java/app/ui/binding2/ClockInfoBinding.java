/*
 * Holds typed references to a ConstraintLayout root and its eight child views: three
 * RobotoMediumTextView texts, one AppCompatTextView, two image views, a FrameLayout and an inner
 * ConstraintLayout. There is no bind method here, so whoever builds the binding must look up every
 * view and pass it in.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.RobotoMediumTextView;

public final class ClockInfoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final RobotoMediumTextView subtitleText;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final RobotoMediumTextView valueText;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatImageView arrowImage;

    public ClockInfoBinding(@NonNull ConstraintLayout root,
            @NonNull RobotoMediumTextView titleText, @NonNull RobotoMediumTextView subtitleText,
            @NonNull FrameLayout frameLayout, @NonNull AppCompatImageView imageView,
            @NonNull ConstraintLayout innerLayout, @NonNull RobotoMediumTextView valueText,
            @NonNull AppCompatTextView labelText, @NonNull AppCompatImageView arrowImage) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.innerLayout = innerLayout;
        this.valueText = valueText;
        this.labelText = labelText;
        this.arrowImage = arrowImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
