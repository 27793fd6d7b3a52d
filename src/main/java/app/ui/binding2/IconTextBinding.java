/*
 * Binds a ConstraintLayout row that holds two image views, a plain text view and a bold
 * MediumBoldTextView. bind looks up icon_left, title_text, icon_right and bold_text in that fixed
 * order under the given root. It either returns a binding with all four views or throws naming the
 * first id it could not find; getRoot returns the cast root.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.MediumBoldTextView;

public final class IconTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView iconLeft;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView iconRight;

    @NonNull
    public final MediumBoldTextView boldText;

    /**
     * iconLeft and iconRight share a type, so swapping those two arguments compiles but mirrors
     * the icons.
     */
    public IconTextBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull AppCompatImageView iconLeft,
                           @NonNull AppCompatTextView titleText,
                           @NonNull AppCompatImageView iconRight,
                           @NonNull MediumBoldTextView boldText) {
        this.rootLayout = rootLayout;
        this.iconLeft = iconLeft;
        this.titleText = titleText;
        this.iconRight = iconRight;
        this.boldText = boldText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /**
   * Worked case: when icon_left and title_text are found but icon_right is missing, id still holds
   * R.id.icon_right at the break. The exception therefore names icon_right, and bold_text is never
   * searched.
   */
  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.icon_left;
      // findViewById searches the root and all its descendants, so each child may sit at any depth
      // under rootView.
      AppCompatImageView iconLeft = rootView.findViewById(id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_right;
      AppCompatImageView iconRight = rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.bold_text;
      MediumBoldTextView boldText = rootView.findViewById(id);
      if (boldText == null) {
        break missingId;
      }

      return new IconTextBinding((ConstraintLayout) rootView, iconLeft, titleText, iconRight, boldText);
    }
    // id is read here for the message, so it must be assigned before each lookup; reordering those
    // two steps would report the wrong view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
