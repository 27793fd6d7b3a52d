/*
 * Gives named access to five image views inside a LinearLayout root, iconOne to iconFive in the
 * order the constructor takes them; getRoot returns that LinearLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class IconRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final AppCompatImageView iconTwo;

    @NonNull
    public final AppCompatImageView iconThree;

    @NonNull
    public final AppCompatImageView iconFour;

    @NonNull
    public final AppCompatImageView iconFive;

    /**
     * All five image parameters share one type, so only argument order decides which view ends up
     * in which field; each is stored unchanged.
     */
    public IconRowBinding(@NonNull LinearLayout rootLayout,
                           @NonNull AppCompatImageView iconOne,
                           @NonNull AppCompatImageView iconTwo,
                           @NonNull AppCompatImageView iconThree,
                           @NonNull AppCompatImageView iconFour,
                           @NonNull AppCompatImageView iconFive) {
        this.rootLayout = rootLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
