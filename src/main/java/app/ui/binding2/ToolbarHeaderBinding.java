/*
 * Binds a header screen under a ConstraintLayout root: a LinearLayout header, an inner
 * ConstraintLayout, six text views, an icon and a Toolbar. Each inflate overload inflates the
 * toolbar_header layout, optionally adds it to a parent, then hands the root to bind. bind looks
 * up ten ids in the same order as the constructor's parameters. It returns the binding when all
 * are found and otherwise throws naming the first missing id.
 */
package app.ui.binding2;

import android.view.ViewGroup;
import app.text.StringDecoder;
import com.oh.app.R;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.RobotoMediumTextView;

public final class ToolbarHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * titleText, valueText and statusText are all RobotoMediumTextView. Their ids, title_text,
     * value_text and status_text, are what keep them apart.
     */
    @NonNull
    public final RobotoMediumTextView titleText;

    /**
     * subtitleText, labelText and detailText share AppCompatTextView and are told apart only by
     * subtitle_text, label_text and detail_text.
     */
    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final RobotoMediumTextView valueText;

    @NonNull
    public final RobotoMediumTextView statusText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Eleven positional parameters with repeated types: swapping two RobotoMediumTextView or two
     * AppCompatTextView arguments compiles and silently crosses their fields. No null checks run.
     */
    public ToolbarHeaderBinding(@NonNull ConstraintLayout rootLayout,
                                @NonNull LinearLayout headerLayout,
                                @NonNull ConstraintLayout contentLayout,
                                @NonNull RobotoMediumTextView titleText,
                                @NonNull AppCompatTextView subtitleText,
                                @NonNull AppCompatImageView iconImage,
                                @NonNull AppCompatTextView labelText,
                                @NonNull AppCompatTextView detailText,
                                @NonNull RobotoMediumTextView valueText,
                                @NonNull RobotoMediumTextView statusText,
                                @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.detailText = detailText;
        this.valueText = valueText;
        this.statusText = statusText;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /**
   * Lookup order: header_layout, content_layout, title_text, subtitle_text, icon_image,
   * label_text, detail_text, value_text, status_text, toolbar. For example, if only detail_text is
   * absent, six lookups succeed, id ends on R.id.detail_text, and the last three ids are never
   * searched.
   */
  @NonNull
  public static ToolbarHeaderBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.header_layout;
      // The generic findViewById result is cast on assignment, so a view of the wrong class under
      // an id throws ClassCastException rather than reaching the missing-view path.
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      RobotoMediumTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.label_text;
      AppCompatTextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      AppCompatTextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.value_text;
      RobotoMediumTextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.status_text;
      RobotoMediumTextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all ten children are found, so a root of
      // another class throws ClassCastException here.
      return new ToolbarHeaderBinding((ConstraintLayout) rootView, headerLayout, contentLayout, titleText, subtitleText, iconImage, labelText, detailText, valueText, statusText, toolbar);
    }
    // Only a break reaches this line, so id always names the lookup that returned null.
    // getResourceName throws Resources.NotFoundException if that id is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  /**
   * Uses a null parent and no attach, so the returned root has no parent until the caller adds it.
   */
  @NonNull
  public static ToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and then adding the view by hand keeps the parent's layout
    // params. It also means bind always receives the inflated root itself, not the parent.
    View root = inflater.inflate(R.layout.toolbar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw after the root may already have been added to parent.
    return bind(root);
  }
}
