/*
 * Binds a ConstraintLayout holding an image view and a text view, the same fields
 * BadgeLabelBinding has, and adds a bind factory that finds both children from an inflated root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.R;

public final class IconLabelBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView labelView;

    public IconLabelBinding2(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView iconView,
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

    /**
     * The given view must itself be the ConstraintLayout root, or the cast throws
     * ClassCastException; icon_view and label_view are searched for within it and its descendants.
     */
    @NonNull
    public static IconLabelBinding2 bind(@NonNull View view) {
        return new IconLabelBinding2((ConstraintLayout) view, view.findViewById(R.id.icon_view),
                view.findViewById(R.id.label_view));
    }
}
