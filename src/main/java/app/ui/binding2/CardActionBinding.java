/*
 * Holds a card root, an action button and a message text view. The constructor sets each once,
 * they are exposed as public final fields, and getRoot returns the card itself.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardActionBinding implements ViewBinding {
    @NonNull
    public final CardView rootCard;
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final TextView messageText;

    public CardActionBinding(
            @NonNull CardView rootCard,
            @NonNull AppCompatButton actionButton,
            @NonNull TextView messageText) {
        this.rootCard = rootCard;
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The CardView passed first to the constructor is also the root view.
        return rootCard;
    }
}
