/*
 * Holds a constraint-layout root, a RecyclerView, an icon, a divider, a value text view and a
 * label text view. The constructor sets all of them and keeps them final, and getRoot returns the
 * root layout.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.OhTypefaceTextView;

public final class IconListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatImageView iconImage;
    /**
     * The divider is typed as plain View, so callers get only View methods on it without a cast.
     */
    @NonNull
    public final View divider;
    /**
     * valueText uses a custom text view type, unlike labelText, which is an AppCompatTextView.
     */
    @NonNull
    public final OhTypefaceTextView valueText;
    @NonNull
    public final AppCompatTextView labelText;

    public IconListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull AppCompatImageView iconImage,
            @NonNull View divider,
            @NonNull OhTypefaceTextView valueText,
            @NonNull AppCompatTextView labelText) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.iconImage = iconImage;
        this.divider = divider;
        this.valueText = valueText;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
