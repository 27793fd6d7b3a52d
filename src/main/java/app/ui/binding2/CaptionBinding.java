package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds one text view inside a ConstraintLayout root; both fields are final and set only here.
 */
public final class CaptionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView textView;

    public CaptionBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    /**
     * Returns rootLayout, not textView.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
