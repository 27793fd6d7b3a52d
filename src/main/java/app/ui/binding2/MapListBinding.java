/*
 * Binds a list section whose root is a LinearLayout holding a title, two image views, a
 * MapMarkerView, a RecyclerView and a divider. bind looks up title_text, icon_one, icon_two,
 * map_marker, list_view and divider_view in that order. It either returns a binding with all six
 * views or throws naming the first missing id; getRoot returns the cast root.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.aqi.view.MapMarkerView;
import com.oh.app.view.RobotoMediumTextView;

public final class MapListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final AppCompatImageView iconTwo;

    /**
     * Typed as MapMarkerView, so the view under map_marker must be that class or bind fails with
     * ClassCastException on assignment.
     */
    @NonNull
    public final MapMarkerView mapMarker;

    /**
     * Stored as listView but typed RecyclerView; it is read from the list_view id.
     */
    @NonNull
    public final RecyclerView listView;

    /**
     * Typed as plain View, so any view class under divider_view is accepted.
     */
    @NonNull
    public final View dividerView;

    /**
     * iconOne and iconTwo share a type, so their argument order alone maps each image to its
     * field.
     */
    public MapListBinding(@NonNull LinearLayout rootLayout,
                          @NonNull RobotoMediumTextView titleText,
                          @NonNull AppCompatImageView iconOne,
                          @NonNull AppCompatImageView iconTwo,
                          @NonNull MapMarkerView mapMarker,
                          @NonNull RecyclerView listView,
                          @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.mapMarker = mapMarker;
        this.listView = listView;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /**
   * Worked case: when title_text, icon_one and icon_two are found but map_marker is not, id holds
   * R.id.map_marker at the break. The message then names map_marker, and list_view and
   * divider_view are never searched.
   */
  @NonNull
  public static MapListBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.title_text;
      // findViewById checks rootView itself and then its descendants, so each child may sit at any
      // nesting depth under the root.
      RobotoMediumTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_one;
      AppCompatImageView iconOne = rootView.findViewById(id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon_two;
      AppCompatImageView iconTwo = rootView.findViewById(id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.map_marker;
      MapMarkerView mapMarker = rootView.findViewById(id);
      if (mapMarker == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all six lookups succeed, so a wrong root type is
      // reported by ClassCastException, not by the missing-view message.
      return new MapListBinding((LinearLayout) rootView, titleText, iconOne, iconTwo, mapMarker, listView, dividerView);
    }
    // id was assigned before the lookup that failed, which is why the message names the right
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
