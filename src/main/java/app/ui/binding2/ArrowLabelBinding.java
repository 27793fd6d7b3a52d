/*
 * Holds references to the views of a label row: a CircleCornerLabel, an ArrowDownView, a title, an
 * inner ConstraintLayout and a divider. The constructor stores them as given, and getRoot returns
 * the outer ConstraintLayout.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.aqi.view.ArrowDownView;
import com.oh.app.main.view.CircleCornerLabel;

public final class ArrowLabelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CircleCornerLabel label;

    @NonNull
    public final ArrowDownView arrowView;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * innerLayout has the same type as rootLayout, so only the constructor's argument order
     * decides which of the two layouts getRoot returns.
     */
    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final View dividerView;

    /**
     * Stores each argument unchanged. No null check or type check runs beyond what the Java
     * parameter types enforce.
     */
    public ArrowLabelBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull CircleCornerLabel label,
                             @NonNull ArrowDownView arrowView,
                             @NonNull AppCompatTextView titleText,
                             @NonNull ConstraintLayout innerLayout,
                             @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.label = label;
        this.arrowView = arrowView;
        this.titleText = titleText;
        this.innerLayout = innerLayout;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
