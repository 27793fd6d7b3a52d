package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.main.view.CurveView;
import com.oh.app.view.OhTypefaceTextView;

/**
 * Holds eight views under a ConstraintLayout root, including the CircleCornerLabel, CurveView and
 * OhTypefaceTextView types.
 */
public final class CircleLabelCurveBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CircleCornerLabel badgeLabel;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final CurveView curveView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final OhTypefaceTextView typefaceText;

    @NonNull
    public final AppCompatTextView footerText;

    /**
     * titleText, subtitleText and footerText are all AppCompatTextView, so passing them in the
     * wrong order still compiles. Keep the call order identical to this list.
     */
    public CircleLabelCurveBinding(@NonNull ConstraintLayout root,
            @NonNull CircleCornerLabel badgeLabel, @NonNull AppCompatTextView titleText,
            @NonNull CurveView curveView, @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatTextView subtitleText, @NonNull OhTypefaceTextView typefaceText,
            @NonNull AppCompatTextView footerText) {
        this.root = root;
        this.badgeLabel = badgeLabel;
        this.titleText = titleText;
        this.curveView = curveView;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.typefaceText = typefaceText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
