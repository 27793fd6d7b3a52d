package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.RobotoMediumTextView;

/**
 * Holds eighteen view references, all final and each assigned once.
 */
public final class RelativeDetailBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final RobotoMediumTextView valueText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final View dividerView;

    @NonNull
    public final View bottomDividerView;

    @NonNull
    public final RobotoMediumTextView amountText;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final View separatorView;

    @NonNull
    public final View footerSeparatorView;

    @NonNull
    public final LinearLayout actionLayout;

    /**
     * bottomLayout has the same RelativeLayout type as root, but only root is returned by getRoot.
     */
    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final RobotoMediumTextView footerText;

    /**
     * Many parameters share a type: four plain Views, five AppCompatTextViews, three
     * RobotoMediumTextViews and two LinearLayouts. A swapped argument compiles without warning, so
     * keep every call in exactly this order.
     */
    public RelativeDetailBinding(@NonNull RelativeLayout root, @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView titleText, @NonNull RobotoMediumTextView valueText,
            @NonNull AppCompatTextView subtitleText, @NonNull View dividerView,
            @NonNull View bottomDividerView, @NonNull RobotoMediumTextView amountText,
            @NonNull AppCompatImageView iconImage, @NonNull LinearLayout infoLayout,
            @NonNull View separatorView, @NonNull View footerSeparatorView,
            @NonNull LinearLayout actionLayout, @NonNull RelativeLayout bottomLayout,
            @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView hintText,
            @NonNull AppCompatTextView detailText, @NonNull RobotoMediumTextView footerText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.valueText = valueText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
        this.bottomDividerView = bottomDividerView;
        this.amountText = amountText;
        this.iconImage = iconImage;
        this.infoLayout = infoLayout;
        this.separatorView = separatorView;
        this.footerSeparatorView = footerSeparatorView;
        this.actionLayout = actionLayout;
        this.bottomLayout = bottomLayout;
        this.labelText = labelText;
        this.hintText = hintText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    /**
     * Returns the RelativeLayout root, not bottomLayout or contentLayout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
