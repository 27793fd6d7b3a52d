package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.home.view.MainYellowView;
import com.oh.app.main.view.IndicatorView;
import com.oh.app.view.RobotoMediumTextView;

/**
 * Holds eight views. Three of them are plain View dividers: topDividerView, bottomDividerView and
 * footerDividerView.
 */
public final class IndicatorYellowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View topDividerView;

    @NonNull
    public final IndicatorView indicatorView;

    @NonNull
    public final View bottomDividerView;

    @NonNull
    public final MainYellowView yellowView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final View footerDividerView;

    /**
     * The three divider parameters share the View type, so passing them in the wrong order
     * compiles without error. Keep the order exactly as listed.
     */
    public IndicatorYellowBinding(@NonNull ConstraintLayout root, @NonNull View topDividerView,
            @NonNull IndicatorView indicatorView, @NonNull View bottomDividerView,
            @NonNull MainYellowView yellowView, @NonNull RecyclerView recyclerView,
            @NonNull RobotoMediumTextView titleText, @NonNull View footerDividerView) {
        this.root = root;
        this.topDividerView = topDividerView;
        this.indicatorView = indicatorView;
        this.bottomDividerView = bottomDividerView;
        this.yellowView = yellowView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.footerDividerView = footerDividerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
