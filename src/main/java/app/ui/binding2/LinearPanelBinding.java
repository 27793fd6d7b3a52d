package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.home.view.RefreshStateView;
import com.oh.app.main.view.IndicatorView;
import com.oh.app.view.OhTypefaceTextView;

/**
 * Seventeen view references for one panel. The root is a LinearLayoutCompat, and several fields
 * share a type, so only argument order tells them apart.
 */
public final class LinearPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final IndicatorView indicatorView;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final LinearLayout firstPanel;
    @NonNull
    public final LinearLayout secondPanel;
    @NonNull
    public final LinearLayoutCompat firstRow;
    @NonNull
    public final LinearLayoutCompat secondRow;
    @NonNull
    public final LinearLayoutCompat thirdRow;
    @NonNull
    public final AppCompatImageView firstIcon;
    @NonNull
    public final AppCompatImageView secondIcon;
    @NonNull
    public final RefreshStateView refreshState;
    @NonNull
    public final AppCompatImageView thirdIcon;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final OhTypefaceTextView valueText;
    @NonNull
    public final AppCompatImageView arrowIcon;

    /**
     * Arguments map to fields strictly by position. Five AppCompatImageView parameters share a
     * type: imageView, firstIcon, secondIcon, thirdIcon and arrowIcon. So do the three
     * LinearLayoutCompat rows plus the root, and the two LinearLayout panels. A reordered call
     * still compiles but binds views to the wrong fields. Nothing here checks for null.
     */
    public LinearPanelBinding(
            @NonNull LinearLayoutCompat rootLayout,
            @NonNull AppCompatImageView imageView,
            @NonNull IndicatorView indicatorView,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull LinearLayout firstPanel,
            @NonNull LinearLayout secondPanel,
            @NonNull LinearLayoutCompat firstRow,
            @NonNull LinearLayoutCompat secondRow,
            @NonNull LinearLayoutCompat thirdRow,
            @NonNull AppCompatImageView firstIcon,
            @NonNull AppCompatImageView secondIcon,
            @NonNull RefreshStateView refreshState,
            @NonNull AppCompatImageView thirdIcon,
            @NonNull FrameLayout contentFrame,
            @NonNull OhTypefaceTextView valueText,
            @NonNull AppCompatImageView arrowIcon) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.indicatorView = indicatorView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.refreshState = refreshState;
        this.thirdIcon = thirdIcon;
        this.contentFrame = contentFrame;
        this.valueText = valueText;
        this.arrowIcon = arrowIcon;
    }

    /**
     * Returns rootLayout; the other LinearLayoutCompat fields are rows and are never the root.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
