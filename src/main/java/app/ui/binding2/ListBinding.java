/*
 * Binds a ConstraintLayout root that holds one RecyclerView. bind searches the root's subtree for
 * recycler_view and returns the binding. If the RecyclerView is absent, it throws a
 * NullPointerException whose message ends with that id's resource name.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public ListBinding(@NonNull ConstraintLayout rootLayout, @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /**
   * Only one child is looked up, so any NullPointerException thrown here names recycler_view.
   */
  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // A view under recycler_view that is not a RecyclerView throws ClassCastException on this
      // assignment instead of reaching the missing-view path.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast last, after the RecyclerView has been found.
      return new ListBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
