package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.common.OhRecyclerView;
import com.oh.app.main.view.CustomSwipeRefreshLayout;

/**
 * The list is an OhRecyclerView and the refresh wrapper a CustomSwipeRefreshLayout. getRoot
 * returns the ConstraintLayout, not the refresh layout.
 */
public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View headerView;
    @NonNull
    public final OhRecyclerView listView;
    @NonNull
    public final View footerView;
    @NonNull
    public final CustomSwipeRefreshLayout refreshLayout;

    /**
     * headerView and footerView are both plain View, so swapping them compiles. Stored unchecked.
     */
    public RefreshListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull View headerView,
            @NonNull OhRecyclerView listView,
            @NonNull View footerView,
            @NonNull CustomSwipeRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.listView = listView;
        this.footerView = footerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
