/*
 * Binds a layout of several rows under a ConstraintLayout root: header, title, subtitle and action
 * texts, icons, dividers, a nested ConstraintLayout and a final Roboto text. bind searches the
 * root for thirteen child ids in a fixed order and passes them positionally to the constructor.
 * The first id that cannot be found stops the search, and a NullPointerException naming it is
 * thrown. Several field names differ from their ids, and the comments on those fields record the
 * mapping.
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

import com.oh.app.view.OhTypefaceTextView;
import com.oh.app.view.RobotoMediumTextView;

public final class MultiRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled from header_label, the first lookup.
   */
  @NonNull
  public final OhTypefaceTextView headerText;

  /**
   * Filled from title_label.
   */
  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Filled from icon_image_view.
   */
  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Filled from subtitle_label.
   */
  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Filled from divider_view.
   */
  @NonNull
  public final View divider;

  /**
   * Filled from action_label.
   */
  @NonNull
  public final AppCompatTextView actionText;

  /**
   * Filled from secondary_layout.
   */
  @NonNull
  public final ConstraintLayout secondaryLayout;

  /**
   * Filled from secondary_divider_view.
   */
  @NonNull
  public final View secondaryDivider;

  /**
   * Filled from body_label, not from a secondary-named id.
   */
  @NonNull
  public final AppCompatTextView secondaryTitle;

  /**
   * Filled from secondary_icon_view.
   */
  @NonNull
  public final AppCompatImageView secondaryIcon;

  /**
   * Filled from desc_label.
   */
  @NonNull
  public final AppCompatTextView tertiaryText;

  /**
   * Filled from tertiary_icon_view.
   */
  @NonNull
  public final AppCompatImageView tertiaryIcon;

  /**
   * Filled from more_label, the last lookup.
   */
  @NonNull
  public final RobotoMediumTextView robotoText;

  /**
   * Takes fourteen references in field order. Five AppCompatTextViews, three AppCompatImageViews
   * and two plain Views share types, so swapping arguments among them would compile but misplace
   * views.
   */
  public MultiRowBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull OhTypefaceTextView headerText, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView subtitleText,
      @NonNull View divider, @NonNull AppCompatTextView actionText,
      @NonNull ConstraintLayout secondaryLayout, @NonNull View secondaryDivider,
      @NonNull AppCompatTextView secondaryTitle, @NonNull AppCompatImageView secondaryIcon,
      @NonNull AppCompatTextView tertiaryText, @NonNull AppCompatImageView tertiaryIcon,
      @NonNull RobotoMediumTextView robotoText) {
    this.rootLayout = rootLayout;
    this.headerText = headerText;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.actionText = actionText;
    this.secondaryLayout = secondaryLayout;
    this.secondaryDivider = secondaryDivider;
    this.secondaryTitle = secondaryTitle;
    this.secondaryIcon = secondaryIcon;
    this.tertiaryText = tertiaryText;
    this.tertiaryIcon = tertiaryIcon;
    this.robotoText = robotoText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MultiRowBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id sits outside the labeled block so the id of the failed lookup survives the break.
    missingId: {
      id = R.id.header_label;
      OhTypefaceTextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.title_label;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.action_label;
      AppCompatTextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.secondary_layout;
      ConstraintLayout secondaryLayout = rootView.findViewById(id);
      if (secondaryLayout == null) {
        break missingId;
      }

      id = R.id.secondary_divider_view;
      View secondaryDivider = rootView.findViewById(id);
      if (secondaryDivider == null) {
        break missingId;
      }

      id = R.id.body_label;
      AppCompatTextView secondaryTitle = rootView.findViewById(id);
      if (secondaryTitle == null) {
        break missingId;
      }

      id = R.id.secondary_icon_view;
      AppCompatImageView secondaryIcon = rootView.findViewById(id);
      if (secondaryIcon == null) {
        break missingId;
      }

      id = R.id.desc_label;
      AppCompatTextView tertiaryText = rootView.findViewById(id);
      if (tertiaryText == null) {
        break missingId;
      }

      id = R.id.tertiary_icon_view;
      AppCompatImageView tertiaryIcon = rootView.findViewById(id);
      if (tertiaryIcon == null) {
        break missingId;
      }

      id = R.id.more_label;
      RobotoMediumTextView robotoText = rootView.findViewById(id);
      if (robotoText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new MultiRowBinding((ConstraintLayout) rootView, headerText, titleText, iconImage, subtitleText, divider, actionText, secondaryLayout, secondaryDivider, secondaryTitle, secondaryIcon, tertiaryText, tertiaryIcon, robotoText);
    }
    // For example, if body_label is absent, the first eight lookups succeed and the name resolved
    // here ends in id/body_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
