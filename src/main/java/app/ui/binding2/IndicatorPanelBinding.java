package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.day40.view.IndicatorView;
import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.view.OhTypefaceTextView;

/**
 * Holds the views of one indicator panel so callers reach them by field instead of repeated
 * lookups. Every field is final and set only in the constructor.
 */
public final class IndicatorPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final CircleCornerLabel label;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final IndicatorView indicator;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final OhTypefaceTextView valueText;

    @NonNull
    public final AppCompatTextView footerText;

    public IndicatorPanelBinding(@NonNull LinearLayout rootLayout,
                                 @NonNull CircleCornerLabel label,
                                 @NonNull AppCompatTextView titleText,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull LinearLayout listLayout,
                                 @NonNull IndicatorView indicator,
                                 @NonNull RecyclerView recyclerView,
                                 @NonNull OhTypefaceTextView valueText,
                                 @NonNull AppCompatTextView footerText) {
        this.rootLayout = rootLayout;
        this.label = label;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.listLayout = listLayout;
        this.indicator = indicator;
        this.recyclerView = recyclerView;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    /**
     * Returns the LinearLayout held in rootLayout, so that is the view to attach.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
