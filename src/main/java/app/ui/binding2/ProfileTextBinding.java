/*
 * Binds an image, two AppCompatTextViews, a RobotoMediumTextView value and a separator View under
 * a ConstraintLayout root. bind resolves the five ids in field order. It either returns the filled
 * holder or throws a NullPointerException naming the first id it could not find.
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

import com.oh.app.view.RobotoMediumTextView;

public final class ProfileTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final RobotoMediumTextView valueText;

    @NonNull
    public final View separatorView;

    /**
     * Stores the views as given. titleText and subtitleText share a type, so only their position
     * tells them apart.
     */
    public ProfileTextBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView imageView,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
            @NonNull RobotoMediumTextView valueText, @NonNull View separatorView) {
        this.root = root;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.separatorView = separatorView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

  /**
   * Static and holds no state: each call repeats the lookups and returns a new binding for the
   * given root.
   */
  @NonNull
  public static ProfileTextBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // value_text is declared as RobotoMediumTextView, so a view of an unrelated class under this
      // id throws ClassCastException here rather than taking the missing-id path.
      id = R.id.value_text;
      RobotoMediumTextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = rootView.findViewById(id);
      if (separatorView == null) {
        break missingId;
      }

      // All five children are non-null here, and the root must itself be a ConstraintLayout or the
      // cast throws.
      return new ProfileTextBinding((ConstraintLayout) rootView, imageView, titleText, subtitleText, valueText, separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
