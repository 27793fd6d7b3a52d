package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds one text view inside its ConstraintLayout root; both references are final and never
 * null-checked.
 */
public final class LabelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView textView;

    public LabelBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    /**
     * Always returns rootLayout, never textView.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
