/*
 * Wraps a layout whose root is itself a RecyclerView. bind does no lookups and just casts the
 * given view, throwing ClassCastException if it is any other type.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerOnlyBinding implements ViewBinding {
    @NonNull
    public final RecyclerView root;

    public RecyclerOnlyBinding(@NonNull RecyclerView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

  @NonNull
  public static RecyclerOnlyBinding bind(@NonNull View rootView) {
    return new RecyclerOnlyBinding((RecyclerView) rootView);
  }
}
