/*
 * Holds a ConstraintLayout root and twenty-seven child views: a card, an appcompat toolbar,
 * several LinearLayout panels, dividers, and text and image views, some of app-specific classes.
 * The class has no bind factory, so whoever creates it must find every view and pass them to the
 * constructor in the declared order. The constructor only stores the references, and getRoot
 * returns the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.view.OhTypefaceTextView;
import com.oh.app.view.RobotoMediumTextView;

public final class HomeHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CardView cardView;

    /**
     * Typed as RobotoMediumTextView rather than a plain text view, so the view passed in must be
     * of that class, and users of the field can call its own methods without a cast.
     */
    @NonNull
    public final RobotoMediumTextView titleView;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final AppCompatImageView rightIcon;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final CircleCornerLabel cornerLabel;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final LinearLayout panelTop;

    @NonNull
    public final LinearLayout panelBottom;

    @NonNull
    public final AppCompatTextView valueView;

    /**
     * primaryText and secondaryText share the OhTypefaceTextView type, so nothing catches them
     * being passed in swapped order; argument position alone decides which is which.
     */
    @NonNull
    public final OhTypefaceTextView primaryText;

    @NonNull
    public final OhTypefaceTextView secondaryText;

    /**
     * The dividers are declared as plain View, so any view class is accepted for them.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final LinearLayout panelSide;

    @NonNull
    public final AppCompatTextView captionView;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final LinearLayout panelEnd;

    @NonNull
    public final AppCompatTextView footerView;

    @NonNull
    public final View dividerFooter;

    @NonNull
    public final AppCompatImageView footerIcon;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final LinearLayout panelFooter;

    @NonNull
    public final LinearLayout panelStart;

    @NonNull
    public final AppCompatImageView menuIcon;

    /**
     * This is the androidx appcompat Toolbar, not android.widget.Toolbar, so the view supplied
     * must be of the appcompat class.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final AppCompatImageView actionIcon;

    /**
     * Twenty-eight parameters with long runs of the same type, such as the LinearLayout panels and
     * AppCompatTextView fields, so a misordered call still compiles; keep argument order matched
     * to the field order.
     */
    public HomeHeaderBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull CardView cardView,
                              @NonNull RobotoMediumTextView titleView,
                              @NonNull AppCompatImageView leftIcon,
                              @NonNull AppCompatImageView rightIcon,
                              @NonNull LinearLayout leftPanel,
                              @NonNull CircleCornerLabel cornerLabel,
                              @NonNull AppCompatTextView subtitleView,
                              @NonNull LinearLayout panelTop,
                              @NonNull LinearLayout panelBottom,
                              @NonNull AppCompatTextView valueView,
                              @NonNull OhTypefaceTextView primaryText,
                              @NonNull OhTypefaceTextView secondaryText,
                              @NonNull View dividerTop,
                              @NonNull LinearLayout panelSide,
                              @NonNull AppCompatTextView captionView,
                              @NonNull View dividerBottom,
                              @NonNull LinearLayout panelEnd,
                              @NonNull AppCompatTextView footerView,
                              @NonNull View dividerFooter,
                              @NonNull AppCompatImageView footerIcon,
                              @NonNull AppCompatTextView footerText,
                              @NonNull LinearLayout panelFooter,
                              @NonNull LinearLayout panelStart,
                              @NonNull AppCompatImageView menuIcon,
                              @NonNull Toolbar toolbar,
                              @NonNull AppCompatTextView actionText,
                              @NonNull AppCompatImageView actionIcon) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.titleView = titleView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftPanel = leftPanel;
        this.cornerLabel = cornerLabel;
        this.subtitleView = subtitleView;
        this.panelTop = panelTop;
        this.panelBottom = panelBottom;
        this.valueView = valueView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.dividerTop = dividerTop;
        this.panelSide = panelSide;
        this.captionView = captionView;
        this.dividerBottom = dividerBottom;
        this.panelEnd = panelEnd;
        this.footerView = footerView;
        this.dividerFooter = dividerFooter;
        this.footerIcon = footerIcon;
        this.footerText = footerText;
        this.panelFooter = panelFooter;
        this.panelStart = panelStart;
        this.menuIcon = menuIcon;
        this.toolbar = toolbar;
        this.actionText = actionText;
        this.actionIcon = actionIcon;
    }

    /**
     * Returns the root ConstraintLayout, not the card inside it, so attaching the binding's root
     * adds the whole header.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
