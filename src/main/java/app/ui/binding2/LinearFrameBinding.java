/*
 * Holds a LinearLayout root with a divider View and a FrameLayout child. The constructor stores
 * the three references as given with no lookup, and getRoot returns the LinearLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearFrameBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final FrameLayout frameLayout;

    public LinearFrameBinding(@NonNull LinearLayout root, @NonNull View divider,
            @NonNull FrameLayout frameLayout) {
        this.root = root;
        this.divider = divider;
        this.frameLayout = frameLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
