/*
 * Binds a ConstraintLayout-rooted layout to typed references for its seven children: a corner
 * label, a curve view, an icon image, three AppCompatTextViews and an OhTypefaceTextView. bind
 * walks the child ids in a fixed order and stops at the first one findViewById cannot find. When
 * every child is found, it passes them and the cast root to the constructor. A binding returned by
 * bind has every field set, and getRoot hands back the root.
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

import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.main.view.CurveView;
import com.oh.app.view.OhTypefaceTextView;

public final class CircleLabelCurveBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CircleCornerLabel badgeLabel;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final CurveView curveView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final OhTypefaceTextView typefaceText;

    @NonNull
    public final AppCompatTextView footerText;

    public CircleLabelCurveBinding(@NonNull ConstraintLayout root,
            @NonNull CircleCornerLabel badgeLabel, @NonNull AppCompatTextView titleText,
            @NonNull CurveView curveView, @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatTextView subtitleText, @NonNull OhTypefaceTextView typefaceText,
            @NonNull AppCompatTextView footerText) {
        this.root = root;
        this.badgeLabel = badgeLabel;
        this.titleText = titleText;
        this.curveView = curveView;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.typefaceText = typefaceText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

  /**
   * Takes a root already inflated from the matching layout and never inflates. It throws
   * NullPointerException naming the first missing child, or ClassCastException if rootView is not
   * a ConstraintLayout.
   */
  @NonNull
  public static CircleLabelCurveBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump past the return to the error path while id
    // still holds the id that failed. For example, if badge_label is found but title_text is
    // absent, id is R.id.title_text and the message ends with that resource's name.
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

      id = R.id.curve_view;
      CurveView curveView = rootView.findViewById(id);
      if (curveView == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.typeface_text;
      OhTypefaceTextView typefaceText = rootView.findViewById(id);
      if (typefaceText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      AppCompatTextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast requires the view passed in to be
      // the ConstraintLayout itself, not a parent of it.
      return new CircleLabelCurveBinding((ConstraintLayout) rootView, badgeLabel, titleText, curveView, iconImage, subtitleText, typefaceText, footerText);
    }
    // getResourceName gives the fully qualified package:type/entry name, which is appended to the
    // prefix from StringDecoder to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
