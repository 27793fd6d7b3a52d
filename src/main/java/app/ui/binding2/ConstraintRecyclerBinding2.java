package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a ConstraintLayout root, a plain placeholder View and a RecyclerView.
 */
public final class ConstraintRecyclerBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View placeholderView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Parameter order must match the field order. Nothing here checks that the passed views are
     * children of root.
     */
    public ConstraintRecyclerBinding2(@NonNull ConstraintLayout root, @NonNull View placeholderView,
            @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.placeholderView = placeholderView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
