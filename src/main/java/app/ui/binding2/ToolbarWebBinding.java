/*
 * Holds a ConstraintLayout root with a Toolbar, a RobotoMediumTextView title and a TempWebView. No
 * lookup method exists here, so the constructor only stores the references it is given, and
 * getRoot returns the root for the caller to attach.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.utils.TempWebView;
import com.oh.app.view.RobotoMediumTextView;

public final class ToolbarWebBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final TempWebView webView;

    @NonNull
    public final Toolbar toolbar;

    public ToolbarWebBinding(@NonNull ConstraintLayout root,
            @NonNull RobotoMediumTextView titleText, @NonNull TempWebView webView,
            @NonNull Toolbar toolbar) {
        this.root = root;
        this.titleText = titleText;
        this.webView = webView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
