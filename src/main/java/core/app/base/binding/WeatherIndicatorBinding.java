/*
 * Gives typed access to the root and four child views of one inflated indicator layout. bind()
 * looks the children up by id one after another and leaves the labelled block at the first one it
 * does not find. The id of that absent view is then still in id and is reported by resource name
 * in a NullPointerException. Only when every view is found is the root cast to ConstraintLayout
 * and the binding built, so bind() needs the layout's own root view.
 */
package core.app.base.binding;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.home.view.AqiCircle2View;

/**
 * The AQI indicator of the summary card: level name, value, arc and the change since the last reading.
 */
public final class WeatherIndicatorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AqiCircle2View aqiCircle;

  @NonNull
  public final AppCompatTextView levelView;

  @NonNull
  public final AppCompatTextView valueView;

  @NonNull
  public final AppCompatTextView changeView;

  public WeatherIndicatorBinding(@NonNull ConstraintLayout rootLayout, @NonNull AqiCircle2View aqiCircle,
      @NonNull AppCompatTextView levelView, @NonNull AppCompatTextView valueView,
      @NonNull AppCompatTextView changeView) {
    this.rootLayout = rootLayout;
    this.aqiCircle = aqiCircle;
    this.levelView = levelView;
    this.valueView = valueView;
    this.changeView = changeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WeatherIndicatorBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Because id is updated before each findViewById, a failed lookup of the value view leaves
    // R.id.value_view for the message.
    missingId: {
      id = R.id.aqi_circle;
      AqiCircle2View aqiCircle = rootView.findViewById(id);
      if (aqiCircle == null) {
        break missingId;
      }

      id = R.id.level_view;
      AppCompatTextView levelView = rootView.findViewById(id);
      if (levelView == null) {
        break missingId;
      }

      id = R.id.value_view;
      AppCompatTextView valueView = rootView.findViewById(id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.change_view;
      AppCompatTextView changeView = rootView.findViewById(id);
      if (changeView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root throws
      // ClassCastException.
      return new WeatherIndicatorBinding((ConstraintLayout) rootView, aqiCircle, levelView, valueView, changeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
