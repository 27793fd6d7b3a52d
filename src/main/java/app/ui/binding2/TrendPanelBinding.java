/*
 * Binds a LinearLayout-rooted item with a TrendLabel and three TextViews, and can inflate that
 * layout from R.layout.days40_trend_item. inflate creates the tree and passes its root to bind.
 * bind resolves the four children by id and either builds the binding or throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.day40.view.TrendLabel;

public final class TrendPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TrendLabel trendLabel;

  /**
   * textView1 to textView3 are found by the ids title_label, date_label_1 and value_label in that
   * order, so the field names do not match the ids.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  public TrendPanelBinding(@NonNull LinearLayout rootView, @NonNull TrendLabel trendLabel,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.trendLabel = trendLabel;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The returned binding holds the same views that exist under rootView. No copies are made.
   */
  @NonNull
  public static TrendPanelBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // After a break, id holds the id whose lookup failed.
    missingId: {
      id = R.id.trend_label;
      TrendLabel trendLabel = rootView.findViewById(id);
      if (trendLabel == null) {
        break missingId;
      }

      // The field textView1 receives the view with id title_label.
      id = R.id.title_label;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      // textView2 is filled from date_label_1, and textView3 from value_label.
      id = R.id.date_label_1;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.value_label;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new TrendPanelBinding((LinearLayout) rootView, trendLabel, textView1, textView2, textView3);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  @NonNull
  public static TrendPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the item's own root, which bind needs. A non-null
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.days40_trend_item, parent, false);
    // Attachment is done by hand, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
