package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * A CardView inside a FrameLayout root; getRoot returns the FrameLayout, not the card.
 */
public final class CardFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final CardView cardView;

    /**
     * Both references are stored unchecked.
     */
    public CardFrameBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull CardView cardView) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
