/*
 * Binds a RelativeLayout-rooted layout with seventeen children: an inner ConstraintLayout, two
 * LinearLayouts, a nested RelativeLayout, an icon, five AppCompatTextViews, three
 * RobotoMediumTextViews and four plain Views. bind looks them up in field order and stops at the
 * first one missing, naming it in a NullPointerException. Otherwise it casts the root and passes
 * all seventeen to the constructor. getRoot returns the outer RelativeLayout.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.RobotoMediumTextView;

public final class RelativeDetailBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final RobotoMediumTextView valueText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final View dividerView;

    @NonNull
    public final View bottomDividerView;

    @NonNull
    public final RobotoMediumTextView amountText;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final View separatorView;

    @NonNull
    public final View footerSeparatorView;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final RobotoMediumTextView footerText;

    /**
     * Eighteen parameters, many of the same type: four Views, five AppCompatTextViews and three
     * RobotoMediumTextViews. The compiler cannot catch two of the same type swapped, so the order
     * must match the call in bind.
     */
    public RelativeDetailBinding(@NonNull RelativeLayout root, @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView titleText, @NonNull RobotoMediumTextView valueText,
            @NonNull AppCompatTextView subtitleText, @NonNull View dividerView,
            @NonNull View bottomDividerView, @NonNull RobotoMediumTextView amountText,
            @NonNull AppCompatImageView iconImage, @NonNull LinearLayout infoLayout,
            @NonNull View separatorView, @NonNull View footerSeparatorView,
            @NonNull LinearLayout actionLayout, @NonNull RelativeLayout bottomLayout,
            @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView hintText,
            @NonNull AppCompatTextView detailText, @NonNull RobotoMediumTextView footerText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.valueText = valueText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
        this.bottomDividerView = bottomDividerView;
        this.amountText = amountText;
        this.iconImage = iconImage;
        this.infoLayout = infoLayout;
        this.separatorView = separatorView;
        this.footerSeparatorView = footerSeparatorView;
        this.actionLayout = actionLayout;
        this.bottomLayout = bottomLayout;
        this.labelText = labelText;
        this.hintText = hintText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

  /**
   * Makes up to seventeen findViewById calls. The root is not looked up but cast directly, so
   * rootView must be the layout's outer RelativeLayout.
   */
  @NonNull
  public static RelativeDetailBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // For example, if info_layout is missing, eight lookups succeed (content_layout through
    // icon_image). The ninth breaks out with id set to R.id.info_layout, and nothing after it is
    // searched.
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      RobotoMediumTextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // dividerView, bottomDividerView, separatorView and footerSeparatorView are typed only as
      // View, so any view class under these ids is accepted; only a missing view fails.
      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.bottom_divider_view;
      View bottomDividerView = rootView.findViewById(id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = R.id.amount_text;
      RobotoMediumTextView amountText = rootView.findViewById(id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = rootView.findViewById(id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.footer_separator_view;
      View footerSeparatorView = rootView.findViewById(id);
      if (footerSeparatorView == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      // bottom_layout is a RelativeLayout distinct from the root. Every lookup, including those
      // for views nested inside it, starts from rootView and covers its whole subtree.
      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.label_text;
      AppCompatTextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      AppCompatTextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      AppCompatTextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      RobotoMediumTextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all seventeen children exist. A root of any type other than
      // RelativeLayout throws ClassCastException here.
      return new RelativeDetailBinding((RelativeLayout) rootView, contentLayout, titleText, valueText, subtitleText, dividerView, bottomDividerView, amountText, iconImage, infoLayout, separatorView, footerSeparatorView, actionLayout, bottomLayout, labelText, hintText, detailText, footerText);
    }
    // id holds the id of the lookup that failed. Its fully qualified resource name is appended to
    // the StringDecoder prefix to form the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
