/*
 * Binds a layout whose root is an AutoResizeConstraintLayout holding twelve child views, among
 * them a Lottie animation view, two WeatherDayInfoView panels, an indicator and a summary view.
 * bind looks each child up by id in a fixed order and throws a NullPointerException naming the
 * first one absent. Only after all are found does it cast the root and call the constructor, which
 * stores the references. getRoot returns that root, so callers can attach or measure the whole
 * summary through the binding.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.oh.app.calvilor.renrirel.RenriRelView;
import com.oh.app.main.home.view.AutoResizeConstraintLayout;
import com.oh.app.main.home.view.WeatherDayInfoView;
import com.oh.app.main.home.view.WeatherIndicatorView;
import com.oh.app.main.home.view.WeatherSummaryView;
import com.oh.app.view.RobotoMediumTextView;

public final class WeatherSummaryBinding implements ViewBinding {
    @NonNull
    public final AutoResizeConstraintLayout rootLayout;

    @NonNull
    public final RenriRelView renriRelView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final RobotoMediumTextView dateView;

    /**
     * iconView and textView are the framework ImageView and TextView rather than appcompat types,
     * so views of either kind fit under their ids.
     */
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LottieAnimationView animationView;

    /**
     * morningInfo and eveningInfo share a type, so only their ids in bind, morning_info and
     * evening_info, keep them apart.
     */
    @NonNull
    public final WeatherDayInfoView morningInfo;

    @NonNull
    public final WeatherDayInfoView eveningInfo;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final WeatherIndicatorView indicatorView;

    @NonNull
    public final WeatherSummaryView summaryView;

    public WeatherSummaryBinding(@NonNull AutoResizeConstraintLayout rootLayout,
                                  @NonNull RenriRelView renriRelView,
                                  @NonNull ConstraintLayout contentLayout,
                                  @NonNull AppCompatTextView titleView,
                                  @NonNull RobotoMediumTextView dateView,
                                  @NonNull ImageView iconView,
                                  @NonNull LottieAnimationView animationView,
                                  @NonNull WeatherDayInfoView morningInfo,
                                  @NonNull WeatherDayInfoView eveningInfo,
                                  @NonNull View dividerView,
                                  @NonNull TextView textView,
                                  @NonNull WeatherIndicatorView indicatorView,
                                  @NonNull WeatherSummaryView summaryView) {
        this.rootLayout = rootLayout;
        this.renriRelView = renriRelView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.dateView = dateView;
        this.iconView = iconView;
        this.animationView = animationView;
        this.morningInfo = morningInfo;
        this.eveningInfo = eveningInfo;
        this.dividerView = dividerView;
        this.textView = textView;
        this.indicatorView = indicatorView;
        this.summaryView = summaryView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

  /**
   * Builds a binding from an already inflated view whose ids match this layout. Lookups follow
   * field order, so if both date_view and summary_view are absent, only date_view is named.
   */
  @NonNull
  public static WeatherSummaryBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup skip the return and reach the throw with id still
    // holding the id that was not found.
    missingId: {
      // Setting id before each lookup is what lets the throw name the exact missing child; a new
      // lookup added without this step would report the previous id.
      id = R.id.renri_rel_view;
      RenriRelView renriRelView = rootView.findViewById(id);
      if (renriRelView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      AppCompatTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.date_view;
      RobotoMediumTextView dateView = rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.animation_view;
      // LottieAnimationView comes from the Lottie library, so the view under animation_view must
      // be of that class, or the assignment throws ClassCastException.
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.morning_info;
      WeatherDayInfoView morningInfo = rootView.findViewById(id);
      if (morningInfo == null) {
        break missingId;
      }

      id = R.id.evening_info;
      WeatherDayInfoView eveningInfo = rootView.findViewById(id);
      if (eveningInfo == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      WeatherIndicatorView indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.summary_view;
      WeatherSummaryView summaryView = rootView.findViewById(id);
      if (summaryView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The cast to
      // AutoResizeConstraintLayout comes last, so a root of another class throws
      // ClassCastException only after every child was found.
      return new WeatherSummaryBinding((AutoResizeConstraintLayout) rootView, renriRelView, contentLayout, titleView, dateView, iconView, animationView, morningInfo, eveningInfo, dividerView, textView, indicatorView, summaryView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is whatever decodeString returns for its argument, followed by that resource
    // name.
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
