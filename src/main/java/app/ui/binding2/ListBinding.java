package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Pairs a RecyclerView with its ConstraintLayout root; both are final and never reassigned.
 */
public final class ListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public ListBinding(@NonNull ConstraintLayout rootLayout, @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns rootLayout, not recyclerView.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
