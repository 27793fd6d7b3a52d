/*
 * Base for controllers tied to an offline map activity: subclasses implement bindView and release,
 * and dpToPx converts density-independent sizes to pixels using that activity's display metrics.
 */
package app.permission;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapActivity;

public abstract class ViewController {

    public OfflineMapActivity mapActivity = null;
    public abstract void bindView(View view);

    public abstract void release();

    public final int dpToPx(float dp) {
        if (mapActivity != null) {
            Resources resources = mapActivity.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Density is dots per inch over 160, and adding 0.5 before truncating rounds to the
            // nearest pixel: 11 dp at 240 dpi gives 16.5 + 0.5 = 17. Without an activity the dp
            // value is simply truncated.
            float density = metrics.densityDpi / 160f;
            return (int) (dp * density + 0.5f);
        }
        return (int)dp;
    }
}
