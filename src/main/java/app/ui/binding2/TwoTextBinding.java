/*
 * Pairs a LinearLayout root with two text views, exposed as firstText and secondText; getRoot
 * returns the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    /**
     * Both text parameters share one type, so argument order alone decides which view becomes
     * firstText.
     */
    public TwoTextBinding(@NonNull LinearLayout rootLayout, @NonNull AppCompatTextView firstText,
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
