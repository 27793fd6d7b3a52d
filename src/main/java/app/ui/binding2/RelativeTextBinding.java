/*
 * Holds a RelativeLayout root and two text views, firstText and secondText, each set once through
 * the constructor. getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class RelativeTextBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final AppCompatTextView firstText;
    @NonNull
    public final AppCompatTextView secondText;

    /**
     * Both text parameters share a type, so argument order alone decides which view becomes
     * firstText.
     */
    public RelativeTextBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
