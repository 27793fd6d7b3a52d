/*
 * Holds typed references to the root and the four child views of one inflated layout, so callers
 * reach them without looking them up again. bind() is the only way shown to build one from a view:
 * it finds each child by id in a fixed order, and the labelled block jumps out on the first child
 * it cannot find. After that jump, id still holds the missing view's id, whose resource name is
 * added to the exception message. The root is cast to ConstraintLayout, so bind() has to be given
 * the layout's root view.
 */
package core.app.base.binding;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.view.CircleCornerLabel;

/**
 * One day of the summary card: date, weather, temperature range and AQI label.
 */
public final class WeatherDayInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView dateLabel;

  @NonNull
  public final AppCompatTextView weatherLabel;

  @NonNull
  public final AppCompatTextView temperatureLabel;

  @NonNull
  public final CircleCornerLabel aqiLabel;

  public WeatherDayInfoBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView dateLabel,
      @NonNull AppCompatTextView weatherLabel, @NonNull AppCompatTextView temperatureLabel,
      @NonNull CircleCornerLabel aqiLabel) {
    this.rootLayout = rootLayout;
    this.dateLabel = dateLabel;
    this.weatherLabel = weatherLabel;
    this.temperatureLabel = temperatureLabel;
    this.aqiLabel = aqiLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WeatherDayInfoBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each lookup, so after a break it names the absent view; if only the
    // AQI label is missing, id is R.id.aqi_label.
    missingId: {
      id = R.id.date_label;
      AppCompatTextView dateLabel = rootView.findViewById(id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.weather_label;
      AppCompatTextView weatherLabel = rootView.findViewById(id);
      if (weatherLabel == null) {
        break missingId;
      }

      id = R.id.temperature_label;
      AppCompatTextView temperatureLabel = rootView.findViewById(id);
      if (temperatureLabel == null) {
        break missingId;
      }

      id = R.id.aqi_label;
      CircleCornerLabel aqiLabel = rootView.findViewById(id);
      if (aqiLabel == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; a root that is not a ConstraintLayout fails
      // here with a ClassCastException.
      return new WeatherDayInfoBinding((ConstraintLayout) rootView, dateLabel, weatherLabel, temperatureLabel, aqiLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
