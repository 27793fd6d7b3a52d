/*
 * Binds a ConstraintLayout root that has one AppCompatTextView child. bind searches the given root
 * for the text_view id and builds the binding only when that child is found; otherwise it throws
 * with the resource name of the id.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CaptionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView textView;

    public CaptionBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /**
   * The cast to ConstraintLayout runs only after the lookup succeeds. A root of another class
   * therefore throws ClassCastException on the return line, not NullPointerException.
   */
  @NonNull
  public static CaptionBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The break leaves the labelled block and skips the return. The label and the String local
    // below share a name without clashing, because Java keeps labels in their own namespace.
    missingId: {
      id = R.id.text_view;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new CaptionBinding((ConstraintLayout) rootView, textView);
    }
    // getResourceName turns the int id into its full package:type/entry name. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
