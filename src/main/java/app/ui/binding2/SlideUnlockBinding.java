/*
 * Binds a layout whose root is a SlideUnlockLayout holding a card, text and image views, two inner
 * ConstraintLayouts and a second SlideUnlockLayout. It is a plain holder: the constructor stores
 * the root and fifteen child references, none of which are looked up here, and getRoot returns the
 * root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.smartday.view.SlideUnlockLayout;
import com.oh.app.view.OhTypefaceTextView;
import com.oh.app.view.TypefaceTextView;

public final class SlideUnlockBinding implements ViewBinding {
    /**
     * Declared as SlideUnlockLayout, so a caller can use the root's own methods through this field
     * without casting; unlockLayout is a separate field of the same type.
     */
    @NonNull
    public final SlideUnlockLayout rootLayout;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final AppCompatTextView hintView;

    /**
     * primaryText and secondaryText are TypefaceTextView, while highTempText and lowTempText are
     * OhTypefaceTextView; each field accepts only a view of its own declared class.
     */
    @NonNull
    public final TypefaceTextView primaryText;

    @NonNull
    public final TypefaceTextView secondaryText;

    @NonNull
    public final AppCompatTextView tertiaryText;

    @NonNull
    public final SlideUnlockLayout unlockLayout;

    @NonNull
    public final OhTypefaceTextView highTempText;

    @NonNull
    public final OhTypefaceTextView lowTempText;

    @NonNull
    public final AppCompatImageView arrowIcon;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final AppCompatTextView footerText;

    /**
     * Sixteen parameters with runs of the same type, such as the AppCompatTextView ones, let a
     * misordered call compile; argument order alone decides which view lands in each field.
     */
    public SlideUnlockBinding(@NonNull SlideUnlockLayout rootLayout,
                               @NonNull CardView cardView,
                               @NonNull AppCompatTextView titleView,
                               @NonNull AppCompatImageView iconView,
                               @NonNull AppCompatTextView subtitleView,
                               @NonNull ConstraintLayout infoLayout,
                               @NonNull AppCompatTextView hintView,
                               @NonNull TypefaceTextView primaryText,
                               @NonNull TypefaceTextView secondaryText,
                               @NonNull AppCompatTextView tertiaryText,
                               @NonNull SlideUnlockLayout unlockLayout,
                               @NonNull OhTypefaceTextView highTempText,
                               @NonNull OhTypefaceTextView lowTempText,
                               @NonNull AppCompatImageView arrowIcon,
                               @NonNull ConstraintLayout footerLayout,
                               @NonNull AppCompatTextView footerText) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.infoLayout = infoLayout;
        this.hintView = hintView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.unlockLayout = unlockLayout;
        this.highTempText = highTempText;
        this.lowTempText = lowTempText;
        this.arrowIcon = arrowIcon;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    /**
     * Returns rootLayout, not unlockLayout, even though both have the same type.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
