/*
 * Holds a ConstraintLayout page with a toolbar, a RobotoMediumTextView title and a TempWebView,
 * giving callers a typed field for each; getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.utils.TempWebView;
import com.oh.app.view.RobotoMediumTextView;

public final class TempWebViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RobotoMediumTextView titleView;

    @NonNull
    public final TempWebView webView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Stores the references as given; with no bind method in this class, the caller must locate
     * all three views before constructing.
     */
    public TempWebViewBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull RobotoMediumTextView titleView,
                               @NonNull TempWebView webView,
                               @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.webView = webView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
