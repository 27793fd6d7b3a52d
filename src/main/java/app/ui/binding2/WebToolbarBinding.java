package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.OhWebView;
import com.oh.app.view.RobotoMediumTextView;

/**
 * Holds a toolbar, its title text and an OhWebView. The web view stays referenced for as long as
 * this binding is held.
 */
public final class WebToolbarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final OhWebView webView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Stored unchecked, in the order given.
     */
    public WebToolbarBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull RobotoMediumTextView titleText,
                             @NonNull OhWebView webView,
                             @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.webView = webView;
        this.toolbar = toolbar;
    }

    /**
     * Always returns rootLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
