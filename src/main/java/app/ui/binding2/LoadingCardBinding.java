/*
 * Holds references to the eleven views of a card layout: two ConstraintLayouts, two image views,
 * five text views, a button and a ProgressBar. The constructor stores each argument as given, and
 * getRoot returns the outer layout. No bind or inflate method exists here, so every reference must
 * be supplied by the caller.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LoadingCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Same type as rootLayout; the constructor's argument order alone decides which of the two is
     * the root.
     */
    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView arrowImage;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView footerText;

    public LoadingCardBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull ConstraintLayout innerLayout,
                              @NonNull AppCompatImageView iconImage,
                              @NonNull AppCompatTextView titleText,
                              @NonNull AppCompatImageView arrowImage,
                              @NonNull AppCompatTextView subtitleText,
                              @NonNull AppCompatButton actionButton,
                              @NonNull AppCompatTextView valueText,
                              @NonNull AppCompatTextView statusText,
                              @NonNull ProgressBar progressBar,
                              @NonNull AppCompatTextView footerText) {
        this.rootLayout = rootLayout;
        this.innerLayout = innerLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.arrowImage = arrowImage;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.valueText = valueText;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.footerText = footerText;
    }

    /**
     * Returns the rootLayout stored by the constructor, not innerLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
