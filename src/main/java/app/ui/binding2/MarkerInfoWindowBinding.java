/*
 * View binding for the map marker info window: inflate builds the layout, looks up its six child
 * views by id and returns them with the LinearLayout root in public fields. A missing child ends
 * in a NullPointerException, so a layout change that drops or renames one of these ids fails at
 * inflation rather than at first use.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.text.StringDecoder;
import com.oh.app.R;
import com.oh.app.calvilor.aqi.view.ArrowDownView;
import com.oh.app.main.view.CircleCornerLabel;

public final class MarkerInfoWindowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleCornerLabel aqiLevel;

  @NonNull
  public final ArrowDownView aqiLevelArrow;

  @NonNull
  public final View bottomTriangle;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final AppCompatTextView tvRegionName;

  @NonNull
  public final AppCompatTextView tvStationName;

  public MarkerInfoWindowBinding(@NonNull LinearLayout rootView, @NonNull CircleCornerLabel aqiLevel,
      @NonNull ArrowDownView aqiLevelArrow, @NonNull View bottomTriangle,
      @NonNull LinearLayout contentContainer, @NonNull AppCompatTextView tvRegionName,
      @NonNull AppCompatTextView tvStationName) {
    this.rootView = rootView;
    this.aqiLevel = aqiLevel;
    this.aqiLevelArrow = aqiLevelArrow;
    this.bottomTriangle = bottomTriangle;
    this.contentContainer = contentContainer;
    this.tvRegionName = tvRegionName;
    this.tvStationName = tvStationName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so parent only supplies layout params; the view is added
    // by hand afterwards when requested.
    View root = inflater.inflate(R.layout.layout_map_marker_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break leaves the block with id still holding the id that failed, skipping the return and
    // reaching the throw.
    missingId: {
      id = R.id.aqi_level;
      CircleCornerLabel aqiLevel = root.findViewById(id);
      if (aqiLevel == null) {
        break missingId;
      }

      id = R.id.aqi_level_arrow;
      ArrowDownView aqiLevelArrow = root.findViewById(id);
      if (aqiLevelArrow == null) {
        break missingId;
      }

      id = R.id.bottom_triangle;
      View bottomTriangle = root.findViewById(id);
      if (bottomTriangle == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = root.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.tv_region_name;
      AppCompatTextView tvRegionName = root.findViewById(id);
      if (tvRegionName == null) {
        break missingId;
      }

      id = R.id.tv_stationName;
      AppCompatTextView tvStationName = root.findViewById(id);
      if (tvStationName == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new MarkerInfoWindowBinding((LinearLayout) root, aqiLevel, aqiLevelArrow,
          bottomTriangle, contentContainer, tvRegionName, tvStationName);
    }
    // getResourceName gives the full package, type and entry name of the missing id for the
    // message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
