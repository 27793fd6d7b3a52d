/*
 * Gives typed access to a divider View and an AppCompatTextView under a ConstraintLayout root.
 * bind finds the divider and then the text view by id. A missing child raises a
 * NullPointerException carrying its resource name; otherwise bind constructs the holder.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatTextView textView;

    public ConstraintTextBinding(@NonNull ConstraintLayout root, @NonNull View dividerView,
            @NonNull AppCompatTextView textView) {
        this.root = root;
        this.dividerView = dividerView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

  /**
   * The message string is built only on the failure path, so a successful bind does nothing beyond
   * the two lookups and the cast.
   */
  @NonNull
  public static ConstraintTextBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Both children are non-null here. A root that is not a ConstraintLayout fails with
      // ClassCastException instead.
      return new ConstraintTextBinding((ConstraintLayout) rootView, dividerView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
