/*
 * Holds nine view references for one screen: a constraint-layout root, a frame, a title, a
 * progress bar, two RecyclerViews, a toolbar, a bottom layout and a text view. The constructor
 * sets all of them, and getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ProgressListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView listView;
    /**
     * listView and secondList share the RecyclerView type, so the constructor cannot tell them
     * apart. Passing them in swapped order compiles and binds each name to the other list.
     */
    @NonNull
    public final RecyclerView secondList;
    @NonNull
    public final Toolbar toolbar;
    /**
     * bottomLayout has the same ConstraintLayout type as the root but is a separate field, and
     * getRoot never returns it.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final TextView emptyText;

    public ProgressListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout contentFrame,
            @NonNull AppCompatTextView titleText,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView listView,
            @NonNull RecyclerView secondList,
            @NonNull Toolbar toolbar,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull TextView emptyText) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.listView = listView;
        this.secondList = secondList;
        this.toolbar = toolbar;
        this.bottomLayout = bottomLayout;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
