/*
 * Binds a ConstraintLayout root that holds one AppCompatTextView found under the text_view id.
 * bind either returns the pair or throws, and the exception message ends with the resource name of
 * the missing id.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LabelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView textView;

    public LabelBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /**
   * With a single lookup, the only failure case is text_view absent from the subtree. The error
   * path then always names text_view.
   */
  @NonNull
  public static LabelBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.text_view;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root cast runs after the lookup, so a non-ConstraintLayout root raises
      // ClassCastException here, not the NullPointerException below.
      return new LabelBinding((ConstraintLayout) rootView, textView);
    }
    // getResourceName needs a defined id; for one that is not defined it throws
    // Resources.NotFoundException before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
