/*
 * Binds a ConstraintLayout root and six children: a nested ConstraintLayout, a divider, a
 * FrameLayout and three text views. bind searches the root for each id in turn and either returns
 * a complete binding or throws a NullPointerException naming the first absent id. getRoot returns
 * the root so the whole layout travels as one object.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.OhTypefaceTextView;

public final class FrameTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Filled from typeface_text.
   */
  @NonNull
  public final OhTypefaceTextView typefaceText;

  @NonNull
  public final AppCompatTextView firstText;

  /**
   * firstText and secondText share a type and are filled from first_text and second_text in that
   * order.
   */
  @NonNull
  public final AppCompatTextView secondText;

  /**
   * Assigns each reference as passed; nothing here verifies non-null, which is left to bind.
   */
  public FrameTextBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull View dividerView,
      @NonNull FrameLayout frameLayout, @NonNull OhTypefaceTextView typefaceText,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.frameLayout = frameLayout;
    this.typefaceText = typefaceText;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FrameTextBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is declared before the block so it still holds the failing id after a break.
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.typeface_text;
      OhTypefaceTextView typefaceText = rootView.findViewById(id);
      if (typefaceText == null) {
        break missingId;
      }

      id = R.id.first_text;
      AppCompatTextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      AppCompatTextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new FrameTextBinding((ConstraintLayout) rootView, contentLayout, dividerView, frameLayout, typefaceText, firstText, secondText);
    }
    // For example, if frame_layout is absent, the first two lookups succeed and the name resolved
    // here ends in id/frame_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
