/*
 * Groups seven view references for one screen layout behind the ViewBinding interface: a
 * constraint-layout root plus a button, a title text, a heading text, an icon, a RecyclerView and
 * a frame. The constructor sets every reference once into a final field, so a binding never
 * changes which views it points at.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.RobotoMediumTextView;

public final class ActionListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final RobotoMediumTextView headingText;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout contentFrame;

    public ActionListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatButton actionButton,
            @NonNull AppCompatTextView titleText,
            @NonNull RobotoMediumTextView headingText,
            @NonNull AppCompatImageView iconImage,
            @NonNull RecyclerView recyclerView,
            @NonNull FrameLayout contentFrame) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.headingText = headingText;
        this.iconImage = iconImage;
        this.recyclerView = recyclerView;
        this.contentFrame = contentFrame;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same constraint-layout instance given to the constructor, typed as a plain
        // View.
        return rootLayout;
    }
}
