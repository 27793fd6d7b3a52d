/*
 * Holds references to a ConstraintLayout root and the image and text views inside it, so callers
 * reach them through fields rather than repeated lookups; getRoot hands back that same root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class BadgeLabelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView labelView;

    /**
     * Stores the three references as given and performs no lookup, so the caller must already have
     * found each view.
     */
    public BadgeLabelBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView iconView,
                              @NonNull AppCompatTextView labelView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
