/*
 * Binds a LinearLayout root holding eleven child views: image and text views, a nested
 * LinearLayout, a divider and a ConstraintLayout. bind fills every field from an inflated root in
 * one constructor call, matching most fields to ids whose names differ from the field names, and
 * getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.R;
import com.oh.app.view.OhTypefaceTextView;

public final class ItemDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView valueView;

    /**
     * labelView is the only OhTypefaceTextView here, so the view found under temperature_label
     * must be of that class, or the argument cast in bind throws ClassCastException.
     */
    @NonNull
    public final OhTypefaceTextView labelView;

    @NonNull
    public final AppCompatTextView captionView;

    @NonNull
    public final AppCompatImageView badgeView;

    @NonNull
    public final ConstraintLayout contentLayout;

    public ItemDetailBinding(@NonNull LinearLayout rootLayout,
                              @NonNull AppCompatImageView iconView,
                              @NonNull LinearLayout leftPanel,
                              @NonNull View dividerView,
                              @NonNull AppCompatTextView titleView,
                              @NonNull AppCompatTextView subtitleView,
                              @NonNull AppCompatImageView imageView,
                              @NonNull AppCompatTextView valueView,
                              @NonNull OhTypefaceTextView labelView,
                              @NonNull AppCompatTextView captionView,
                              @NonNull AppCompatImageView badgeView,
                              @NonNull ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.leftPanel = leftPanel;
        this.dividerView = dividerView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.imageView = imageView;
        this.valueView = valueView;
        this.labelView = labelView;
        this.captionView = captionView;
        this.badgeView = badgeView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Fields map to ids by argument position: iconView takes drag_icon_view, titleView takes
     * reminder_label, subtitleView takes reminder_tip_label, imageView takes remove_icon_view,
     * valueView takes region_name_label, labelView takes temperature_label, captionView takes
     * region_path_label and badgeView takes weather_icon_view. leftPanel, dividerView and
     * contentLayout use ids with their own names. Renaming a field leaves its id unchanged, and
     * reordering arguments silently rebinds views of the same type.
     */
    @NonNull
    public static ItemDetailBinding bind(@NonNull View view) {
        // The view passed in must itself be a LinearLayout for the root cast to succeed.
        return new ItemDetailBinding((LinearLayout) view, view.findViewById(R.id.drag_icon_view),
                view.findViewById(R.id.left_panel), view.findViewById(R.id.divider_view),
                view.findViewById(R.id.reminder_label), view.findViewById(R.id.reminder_tip_label),
                view.findViewById(R.id.remove_icon_view), view.findViewById(R.id.region_name_label),
                view.findViewById(R.id.temperature_label), view.findViewById(R.id.region_path_label),
                view.findViewById(R.id.weather_icon_view), view.findViewById(R.id.content_layout));
    }
}
