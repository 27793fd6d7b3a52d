package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.RobotoMediumTextView;

/**
 * Holds eleven views under one root. Three are RobotoMediumTextViews and three are
 * AppCompatTextViews, so each group relies on argument order to land in the right field.
 */
public final class ToolbarHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final RobotoMediumTextView valueText;

    @NonNull
    public final RobotoMediumTextView statusText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Stored as passed, with no null checks. Reordering parameters breaks call sites only where
     * types differ, so same-type swaps go unnoticed.
     */
    public ToolbarHeaderBinding(@NonNull ConstraintLayout rootLayout,
                                @NonNull LinearLayout headerLayout,
                                @NonNull ConstraintLayout contentLayout,
                                @NonNull RobotoMediumTextView titleText,
                                @NonNull AppCompatTextView subtitleText,
                                @NonNull AppCompatImageView iconImage,
                                @NonNull AppCompatTextView labelText,
                                @NonNull AppCompatTextView detailText,
                                @NonNull RobotoMediumTextView valueText,
                                @NonNull RobotoMediumTextView statusText,
                                @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.detailText = detailText;
        this.valueText = valueText;
        this.statusText = statusText;
        this.toolbar = toolbar;
    }

    /**
     * Returns rootLayout, not contentLayout or headerLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
