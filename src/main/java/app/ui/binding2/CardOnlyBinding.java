/*
 * Binds a layout whose only view is its card root. bind just casts the given view and looks up no
 * children.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardOnlyBinding implements ViewBinding {
    @NonNull
    public final CardView rootCard;

    public CardOnlyBinding(@NonNull CardView rootCard) {
        this.rootCard = rootCard;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootCard;
    }

    @NonNull
    public static CardOnlyBinding bind(@NonNull View rootView) {
        // A view that is not a CardView makes this cast throw ClassCastException.
        return new CardOnlyBinding((CardView) rootView);
    }
}
