/*
 * Binds a ConstraintLayout-rooted row with a CircleCornerLabel, a title, a LinearLayout, an
 * OhTypefaceTextView value, a subtitle, an AppCompatImageView and a footer text. bind finds the
 * seven children in constructor order and builds the binding from them. If one is absent, it
 * throws a NullPointerException that names the first missing id. Each field is final and is filled
 * only by the constructor.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.view.OhTypefaceTextView;

public final class LabelRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleCornerLabel badgeLabel;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * contentLayout is a LinearLayout child, found by R.id.content_layout, and is not the
   * ConstraintLayout root.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final OhTypefaceTextView valueText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Parameter order matches the lookup order in bind. A new view must be added to the field list,
   * to this list and to the bind call in the same position.
   */
  public LabelRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleCornerLabel badgeLabel, @NonNull AppCompatTextView titleText,
      @NonNull LinearLayout contentLayout, @NonNull OhTypefaceTextView valueText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.badgeLabel = badgeLabel;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.valueText = valueText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * rootView must be the row's root, and each id must resolve to a view of the declared type, or
   * the assignment throws ClassCastException.
   */
  @NonNull
  public static LabelRowBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this block skips the return, and id keeps the value that failed.
    missingId: {
      id = R.id.badge_label;
      CircleCornerLabel badgeLabel = rootView.findViewById(id);
      if (badgeLabel == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // value_text is read as an OhTypefaceTextView, so an ordinary TextView with this id fails
      // the cast.
      id = R.id.value_text;
      OhTypefaceTextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // Example: if every view up to subtitle_text is found but icon_image is missing, id is
      // R.id.icon_image at the break, and footer_text is not looked up.
      id = R.id.icon_image;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.footer_text;
      AppCompatTextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root.
      return new LabelRowBinding((ConstraintLayout) rootView, badgeLabel, titleText, contentLayout, valueText, subtitleText, iconImage, footerText);
    }
    // getResourceName yields the full name of the id that was not found, and that name becomes the
    // end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
