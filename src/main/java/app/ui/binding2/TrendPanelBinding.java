package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.day40.view.TrendLabel;

/**
 * The root here is a LinearLayout, unlike the ConstraintLayout roots elsewhere in this package;
 * getRoot still returns it as View.
 */
public final class TrendPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TrendLabel trendLabel;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * textView1 to textView3 share one type, so only argument order ties each view to its field.
   */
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

}
