/*
 * Holds direct references to the seven views of a board layout built around an AqiBoardView, so
 * callers can reach each one without searching the view tree again. The constructor only stores
 * the references it is given, and getRoot returns the outer ConstraintLayout, which is the view a
 * caller attaches or displays.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.aqi.view.AqiBoardView;
import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.view.OhTypefaceTextView;

public final class AqiBoardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AqiBoardView boardView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final OhTypefaceTextView unitText;

    @NonNull
    public final AppCompatTextView captionText;

    @NonNull
    public final CircleCornerLabel labelView;

    public AqiBoardBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull AqiBoardView boardView,
                           @NonNull AppCompatTextView titleText,
                           @NonNull AppCompatTextView valueText,
                           @NonNull OhTypefaceTextView unitText,
                           @NonNull AppCompatTextView captionText,
                           @NonNull CircleCornerLabel labelView) {
        this.rootLayout = rootLayout;
        this.boardView = boardView;
        this.titleText = titleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.captionText = captionText;
        this.labelView = labelView;
    }

    /**
     * Returns the rootLayout stored by the constructor; it is the only value this method can
     * return.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
