package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.constellation.ConstellationRatingView;
import com.oh.app.view.RobotoMediumTextView;

/**
 * Twenty view references. Five ConstellationRatingViews, five TextViews and three divider Views
 * are told apart only by their numbered names.
 */
public final class ConstellationDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final RobotoMediumTextView headingText;
    @NonNull
    public final ConstellationRatingView ratingView1;
    @NonNull
    public final View divider3;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final ConstellationRatingView ratingView2;
    @NonNull
    public final ConstellationRatingView ratingView3;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final ConstellationRatingView ratingView4;
    @NonNull
    public final ConstellationRatingView ratingView5;

    /**
     * Arguments bind by position, and the numbered fields are not contiguous. ratingView1 follows
     * headingText, and divider3 follows ratingView1. ratingView2 and ratingView3 come after the
     * two LinearLayouts. ratingView4 and ratingView5 come last, after textView1 to textView5. Any
     * swap within a same-typed group compiles silently. Nothing is null-checked.
     */
    public ConstellationDetailBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout contentFrame,
            @NonNull View divider1,
            @NonNull View divider2,
            @NonNull RobotoMediumTextView headingText,
            @NonNull ConstellationRatingView ratingView1,
            @NonNull View divider3,
            @NonNull AppCompatImageView iconImage,
            @NonNull LinearLayout leftLayout,
            @NonNull LinearLayout rightLayout,
            @NonNull ConstellationRatingView ratingView2,
            @NonNull ConstellationRatingView ratingView3,
            @NonNull Toolbar toolbar,
            @NonNull TextView textView1,
            @NonNull TextView textView2,
            @NonNull TextView textView3,
            @NonNull TextView textView4,
            @NonNull TextView textView5,
            @NonNull ConstellationRatingView ratingView4,
            @NonNull ConstellationRatingView ratingView5) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.headingText = headingText;
        this.ratingView1 = ratingView1;
        this.divider3 = divider3;
        this.iconImage = iconImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.ratingView2 = ratingView2;
        this.ratingView3 = ratingView3;
        this.toolbar = toolbar;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.ratingView4 = ratingView4;
        this.ratingView5 = ratingView5;
    }

    /**
     * Returns rootLayout; contentFrame, leftLayout and rightLayout are never the root.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
