/*
 * Holds typed references to the views of one layout so callers reach them without repeated
 * lookups. The static bind method searches the root view for six child ids in a fixed order and
 * stops at the first one that is absent. When all six are present it builds the binding, with the
 * root cast to ConstraintLayout; otherwise it throws a NullPointerException that names the absent
 * id. getRoot returns that same root for the caller to attach or display, and every field is
 * final, so a binding never changes after it is built.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.home.view.AqiCircle2View;
import com.oh.app.view.OhTypefaceTextView;
import com.oh.app.view.RobotoMediumTextView;

public final class AqiCircleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final OhTypefaceTextView valueText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AqiCircle2View aqiCircle;

  @NonNull
  public final View divider;

  @NonNull
  public final RobotoMediumTextView summaryText;

  public AqiCircleBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView titleText, @NonNull OhTypefaceTextView valueText,
      @NonNull AppCompatTextView labelText, @NonNull AqiCircle2View aqiCircle,
      @NonNull View divider, @NonNull RobotoMediumTextView summaryText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.aqiCircle = aqiCircle;
    this.divider = divider;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AqiCircleBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is declared outside the labeled block so that after a break it still holds the id whose
    // lookup returned null; this is why each step writes id before calling findViewById.
    missingId: {
      id = R.id.title_label;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value_label;
      OhTypefaceTextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.desc_label;
      AppCompatTextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.aqi_circle_view;
      AqiCircle2View aqiCircle = rootView.findViewById(id);
      if (aqiCircle == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.summary_label;
      RobotoMediumTextView summaryText = rootView.findViewById(id);
      if (summaryText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // view passed to bind is not a ConstraintLayout.
      return new AqiCircleBinding((ConstraintLayout) rootView, titleText, valueText, labelText, aqiCircle, divider, summaryText);
    }
    // getResourceName turns the numeric id into its package:type/entry form; for example, if
    // desc_label is absent, the first two lookups succeed, id still holds the desc_label id, and
    // the name ends in id/desc_label.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded prefix with the resource name appended, so the log shows which
    // view the layout lacks.
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
