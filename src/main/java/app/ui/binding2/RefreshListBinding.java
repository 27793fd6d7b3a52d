/*
 * Binds the refresh list layout. inflate creates R.layout.refresh_list without attaching it, adds
 * it to the parent when asked, and passes it to bind. bind finds a header view, a list, a footer
 * view and a swipe-refresh layout by id. Only when all four are found is the binding built around
 * the constraint-layout root; otherwise a NullPointerException names the first absent id.
 */
package app.ui.binding2;

import android.view.ViewGroup;
import app.text.StringDecoder;
import com.oh.app.R;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.common.OhRecyclerView;
import com.oh.app.main.view.CustomSwipeRefreshLayout;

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

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups go header, list, footer, then refresh layout. With both list_view and
      // refresh_layout absent, the message names list_view.
      id = R.id.header_view;
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      // A view found under this id that is not of the list's declared type throws
      // ClassCastException here instead of reaching the null check.
      id = R.id.list_view;
      OhRecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.footer_view;
      View footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      CustomSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new RefreshListBinding((ConstraintLayout) rootView, headerView, listView, footerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for layout params, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.refresh_list, parent, false);
    // attachToParent true with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a failed lookup throws with the view already added to parent.
    return bind(root);
  }
}
