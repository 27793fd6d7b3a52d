/*
 * Static helpers that act on an Activity's window. Sizes and offsets in dp become pixels by
 * rounding dp times the screen density, and drawable names are looked up in the app's own package.
 */
package com.g.bratanix.cta;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the one-click login aggregator SDK's view helpers (the SDK is not served): drawables by name, dp to
 * pixels, the dialog window and the system bars.
 */
public final class CtaViewUtils {
    private CtaViewUtils() {
    }

    public static int findResourceId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setDialogWindow(Activity activity, int width, int height, int x, int y, boolean bottom) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dpToPx(activity, width);
        params.height = dpToPx(activity, height);
        params.x = dpToPx(activity, x);
        params.y = dpToPx(activity, y);
        params.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
        window.setAttributes(params);
    }

    public static void setSystemBarColors(int statusBarColor, int navigationBarColor, Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
    }

    public static void setLightStatusBar(boolean light, Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
