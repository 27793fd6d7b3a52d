/*
 * Pairs a ConstraintLayout root with a placeholder View and a RecyclerView. bind looks up the
 * placeholder first and the RecyclerView second, throwing on the first one absent. Otherwise it
 * builds the holder, whose getRoot returns the root.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRecyclerBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View placeholderView;

    @NonNull
    public final RecyclerView recyclerView;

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

  /**
   * If both children are missing, only placeholder_view is reported, because the lookups stop at
   * the first failure.
   */
  @NonNull
  public static ConstraintRecyclerBinding2 bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.placeholder_view;
      View placeholderView = rootView.findViewById(id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so rootView must itself be the ConstraintLayout; any
      // other type throws ClassCastException.
      return new ConstraintRecyclerBinding2((ConstraintLayout) rootView, placeholderView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
