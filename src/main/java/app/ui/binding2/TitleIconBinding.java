/*
 * Binds a constraint-layout row made of a title, an icon and a value text view. bind looks up
 * title_text, icon_image and value_text in that order and builds the binding only if all three
 * exist.
 */
package app.ui.binding2;

import android.view.View;

import app.text.StringDecoder;
import com.oh.app.R;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.OhTypefaceTextView;

public final class TitleIconBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final OhTypefaceTextView valueText;

    public TitleIconBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatImageView iconImage,
            @NonNull OhTypefaceTextView valueText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

  @NonNull
  public static TitleIconBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed check breaks out of this labeled block to the throw below, skipping the
    // constructor, and id keeps the last id assigned.
    missingId: {
      // For example, with only icon_image absent, the title lookup succeeds and id becomes
      // R.id.icon_image. The null check then breaks, and the message names icon_image.
      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.value_text;
      OhTypefaceTextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // The root view itself must be a ConstraintLayout; otherwise the cast throws
      // ClassCastException.
      return new TitleIconBinding((ConstraintLayout) rootView, titleText, iconImage, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
