/*
 * Binds a panel whose root is a LinearLayout holding a CircleCornerLabel, a title, a nested
 * ConstraintLayout, a nested LinearLayout, an IndicatorView, a RecyclerView and two text views.
 * bind walks eight ids in a fixed order and returns a binding only when every one is found.
 * Several field names differ from the ids they are read from, so the id string in bind, not the
 * field name, tells which layout entry feeds each field.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.day40.view.IndicatorView;
import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.view.OhTypefaceTextView;

public final class IndicatorPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Filled from the tip_label id, not from an id named after the field.
     */
    @NonNull
    public final CircleCornerLabel label;

    /**
     * Filled from title_label.
     */
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * contentLayout and listLayout are containers found by id like any leaf view; findViewById
     * searches the whole subtree, so views nested inside them are still found from rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final IndicatorView indicator;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Filled from value_label.
     */
    @NonNull
    public final OhTypefaceTextView valueText;

    /**
     * Filled from weather_type_label; a rename on either side must keep that id in step.
     */
    @NonNull
    public final AppCompatTextView footerText;

    /**
     * No checks run. The root is a LinearLayout here, unlike the ConstraintLayout roots of most
     * bindings in this package.
     */
    public IndicatorPanelBinding(@NonNull LinearLayout rootLayout,
                                 @NonNull CircleCornerLabel label,
                                 @NonNull AppCompatTextView titleText,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull LinearLayout listLayout,
                                 @NonNull IndicatorView indicator,
                                 @NonNull RecyclerView recyclerView,
                                 @NonNull OhTypefaceTextView valueText,
                                 @NonNull AppCompatTextView footerText) {
        this.rootLayout = rootLayout;
        this.label = label;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.listLayout = listLayout;
        this.indicator = indicator;
        this.recyclerView = recyclerView;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /**
   * Lookup order: tip_label, title_label, content_layout, list_layout, indicator, recycler_view,
   * value_label, weather_type_label. For example, if only recycler_view is absent, the first five
   * lookups succeed, id ends on R.id.recycler_view, and value_label and weather_type_label are
   * never searched.
   */
  @NonNull
  public static IndicatorPanelBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tip_label;
      // The generic findViewById result is cast to the declared type on assignment, so a view of
      // another class under this id throws ClassCastException instead of taking the missing-view
      // path.
      CircleCornerLabel label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.title_label;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      IndicatorView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.value_label;
      OhTypefaceTextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.weather_type_label;
      AppCompatTextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last step; a root of another class fails here only after
      // all eight children were found.
      return new IndicatorPanelBinding((LinearLayout) rootView, label, titleText, contentLayout, listLayout, indicator, recyclerView, valueText, footerText);
    }
    // The resource name comes from the root's Resources, which throws Resources.NotFoundException
    // for an id that is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
