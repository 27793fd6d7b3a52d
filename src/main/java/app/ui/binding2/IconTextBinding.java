package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.MediumBoldTextView;

/**
 * iconLeft and iconRight are both AppCompatImageViews, so which is which depends only on argument
 * position.
 */
public final class IconTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView iconLeft;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView iconRight;

    @NonNull
    public final MediumBoldTextView boldText;

    public IconTextBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull AppCompatImageView iconLeft,
                           @NonNull AppCompatTextView titleText,
                           @NonNull AppCompatImageView iconRight,
                           @NonNull MediumBoldTextView boldText) {
        this.rootLayout = rootLayout;
        this.iconLeft = iconLeft;
        this.titleText = titleText;
        this.iconRight = iconRight;
        this.boldText = boldText;
    }

    /**
     * Always returns rootLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
