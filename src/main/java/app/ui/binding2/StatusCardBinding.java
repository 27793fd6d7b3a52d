package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.OhTypefaceTextView;

/**
 * dividerView is a plain View and messageText a plain TextView, unlike the AppCompat and typeface
 * text views beside them. Callers get only the base API for those two.
 */
public final class StatusCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final OhTypefaceTextView typefaceText;

    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * Stored as passed, with no null checks. rootLayout and innerLayout share a type, so their
     * order must match.
     */
    public StatusCardBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull ConstraintLayout innerLayout,
                             @NonNull AppCompatTextView titleText,
                             @NonNull View dividerView,
                             @NonNull TextView messageText,
                             @NonNull OhTypefaceTextView typefaceText,
                             @NonNull AppCompatImageView iconImage) {
        this.rootLayout = rootLayout;
        this.innerLayout = innerLayout;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.messageText = messageText;
        this.typefaceText = typefaceText;
        this.iconImage = iconImage;
    }

    /**
     * Returns rootLayout, never innerLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
