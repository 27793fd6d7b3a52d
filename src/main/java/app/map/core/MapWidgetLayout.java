/*
 * A FrameLayout with only the context constructor, so it can be created in code but not inflated
 * from XML.
 */
package app.map.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer over the map that holds its widgets (zoom buttons, logo, compass), placed by gravity.
 */
public class MapWidgetLayout extends FrameLayout {

    public MapWidgetLayout(Context context) {
        super(context);
    }
}
