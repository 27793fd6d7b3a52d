/*
 * Binds a card under a ConstraintLayout root: an inner ConstraintLayout, a title, a divider, a
 * message TextView, an OhTypefaceTextView and an icon. bind finds each one by id in a fixed order.
 * It returns the binding when all are present and otherwise throws naming the first missing id.
 * Several field names differ from their ids, so the bind method is where the field-to-id mapping
 * is defined.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.OhTypefaceTextView;

public final class StatusCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout innerLayout;

    /**
     * Filled from title_label.
     */
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final View dividerView;

    /**
     * Typed as plain TextView and filled from tip_label.
     */
    @NonNull
    public final TextView messageText;

    /**
     * Filled from value_label.
     */
    @NonNull
    public final OhTypefaceTextView typefaceText;

    /**
     * Filled from icon_image_view.
     */
    @NonNull
    public final AppCompatImageView iconImage;

    public StatusCardBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull ConstraintLayout innerLayout,
                             @NonNull AppCompatTextView titleText,
                             @NonNull View dividerView,
                             @NonNull TextView messageText,
                             @NonNull OhTypefaceTextView typefaceText,
                             @NonNull AppCompatImageView iconImage) {
        this.rootLayout = rootLayout;
        this.innerLayout = innerLayout;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.messageText = messageText;
        this.typefaceText = typefaceText;
        this.iconImage = iconImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /**
   * Lookup order: inner_layout, title_label, divider_view, tip_label, value_label,
   * icon_image_view. For example, if tip_label is absent, three lookups succeed, id ends on
   * R.id.tip_label, and the last two ids are never searched.
   */
  @NonNull
  public static StatusCardBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.inner_layout;
      // innerLayout is found by id like any leaf view. It is a different object from rootView
      // unless the root itself carries inner_layout, since findViewById also checks the view it is
      // called on.
      ConstraintLayout innerLayout = rootView.findViewById(id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.title_label;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      // The divider is read as a plain View, so any view class under divider_view matches.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.tip_label;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.value_label;
      OhTypefaceTextView typefaceText = rootView.findViewById(id);
      if (typefaceText == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout last, so a root of another class throws
      // ClassCastException only after every child lookup has passed.
      return new StatusCardBinding((ConstraintLayout) rootView, innerLayout, titleText, dividerView, messageText, typefaceText, iconImage);
    }
    // Resources.NotFoundException replaces the NullPointerException if id is not a defined
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
