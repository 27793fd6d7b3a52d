package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A vertical row of two images (a badge over a picture) and a caption.
 */
public final class ImageTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final TextView textView;

    public ImageTextBinding(@NonNull LinearLayout root, @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
            @NonNull TextView textView) {
        this.root = root;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
