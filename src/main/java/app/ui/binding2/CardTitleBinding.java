/*
 * Holds a constraint-layout root, a card and a title text view, all passed to the constructor and
 * kept in final fields. getRoot returns the constraint-layout root, not the card.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Arguments are taken in field order: root first, then card, then title.
     */
    public CardTitleBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull CardView cardView,
            @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
