package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.aqi.view.MapMarkerView;
import com.oh.app.view.RobotoMediumTextView;

/**
 * The list here is named listView, not recyclerView as in the other bindings. iconOne and iconTwo
 * share a type and differ only by position.
 */
public final class MapListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final AppCompatImageView iconTwo;

    @NonNull
    public final MapMarkerView mapMarker;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final View dividerView;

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

    /**
     * Returns rootLayout, a LinearLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
