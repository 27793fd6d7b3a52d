/*
 * Binds a forecast screen layout by holding its ConstraintLayout root and six children. bind
 * searches the root for each child id in order and either returns a fully filled binding or throws
 * a NullPointerException naming the first id it could not find. getRoot exposes the root so the
 * caller can show the whole screen from one object.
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

import com.oh.app.common.OhRecyclerView;
import com.oh.app.main.day15.ForecastHeadView;

public final class ForecastBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled by bind from back_home_layout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ForecastHeadView forecastHead;

  /**
   * Filled from title_label.
   */
  @NonNull
  public final AppCompatTextView textView;

  /**
   * Filled from forecast_pager_view.
   */
  @NonNull
  public final OhRecyclerView recyclerView;

  /**
   * Filled from share_image_view.
   */
  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Filled from bottom_layout, the last lookup.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Assigns each argument to its field without any checks, so callers other than bind must pass
   * non-null views in this exact order.
   */
  public ForecastBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout linearLayout, @NonNull ForecastHeadView forecastHead,
      @NonNull AppCompatTextView textView, @NonNull OhRecyclerView recyclerView,
      @NonNull AppCompatImageView imageView, @NonNull ConstraintLayout bottomLayout) {
    this.rootLayout = rootLayout;
    this.linearLayout = linearLayout;
    this.forecastHead = forecastHead;
    this.textView = textView;
    this.recyclerView = recyclerView;
    this.imageView = imageView;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ForecastBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is kept outside the block so it still names the failed lookup after break.
    missingId: {
      id = R.id.back_home_layout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.forecast_head_view;
      ForecastHeadView forecastHead = rootView.findViewById(id);
      if (forecastHead == null) {
        break missingId;
      }

      id = R.id.title_label;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.forecast_pager_view;
      OhRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share_image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Runs only once all six children are found; it throws ClassCastException if the root passed
      // in is not a ConstraintLayout.
      return new ForecastBinding((ConstraintLayout) rootView, linearLayout, forecastHead, textView, recyclerView, imageView, bottomLayout);
    }
    // For example, if forecast_pager_view is absent, the first three lookups succeed and the name
    // resolved here ends in id/forecast_pager_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
