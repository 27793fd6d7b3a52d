/*
 * Static view helpers. They store and read long values in private SharedPreferences under an
 * object's string form, walk a Context chain to its Activity for window and orientation calls,
 * check for Wi-Fi, convert dp to pixels and format durations. Preference access is gated by
 * ViewConfig.prefsEnabled. The window helpers need a Context that wraps an Activity.
 */
package app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;

import app.text.StringDecoder;

import java.util.Formatter;
import java.util.Locale;

public class ViewUtils {

    /**
     * System UI visibility flags applied by {@link #hideSystemUi(Context)}.
     */
    public static int systemUiFlags = 0;

    public static void writeLongPref(Context context, Object key, long position) {
        if (!ViewConfig.prefsEnabled) {
            return;
        }
        StringDecoder.decodeString("");
        // Positions below five seconds are stored as zero
        long value = position < 5000 ? 0 : position;
        SharedPreferences settings = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
		// The key is a fixed prefix plus key.toString(), so keys with equal string forms share one
		// stored value. apply writes asynchronously.
		edit.putLong(StringDecoder.decodeString("") + key.toString(), value);
        edit.apply();
    }

    public static long readLongPref(Context context, Object key) {
        if (!ViewConfig.prefsEnabled) {
            return 0;
        }
        SharedPreferences settings = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        // Returns 0 when disabled or when nothing is stored, the same as a stored position under
        // five seconds.
        return settings.getLong(StringDecoder.decodeString("") + key.toString(), 0);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper) {
            // Unwraps ContextWrapper layers recursively until an Activity appears; a non-Activity
            // base, such as the application context's, yields null.
            return getActivity(((ContextWrapper)context).getBaseContext());
        }
        return null;
    }

    public static Window getWindow2(Context context) {
        return (getActivity(context)!=null)?getActivity(context).getWindow():getActivity(context).getWindow();
    }

    public static void setOrientation(Context context, int orientation) {
        if(getActivity(context)!=null){
            getActivity(context).setRequestedOrientation(orientation);
        }else{
            getActivity(context).setRequestedOrientation(orientation);
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(""));
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // False when there is no active network or when it is not Wi-Fi.
        return netInfo !=null && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 10 dp at density 2.625
        // gives 26.25 + 0.5, which truncates to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String formatDuration(long duration) {

        // Zero, negative values and 24 hours or more give a fixed string instead of a time.
        if (duration <= 0 || duration >= 86400000L) {
            return StringDecoder.decodeString("");
        }

        // Example: 3725000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds; the hours
        // format is chosen because hours > 0.
        long totalSeconds = duration / 1000;

        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);

        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());

        if (hours > 0) {
            return formatter.format(StringDecoder.decodeString(""), hours, minutes, seconds).toString();
        } else {
            return formatter.format(StringDecoder.decodeString(""), minutes, seconds).toString();
        }
    }

    /**
     * Applies the stored system UI visibility flags to the window's decor view.
     */
    @SuppressLint("NewApi")
    public static void hideSystemUi(Context context) {
        // Applies whatever flags are stored in systemUiFlags, which is 0 unless set elsewhere.
        getWindow2(context).getDecorView().setSystemUiVisibility(systemUiFlags);
    }

    /**
     * Clears the window's fullscreen flag when enabled in {@link ViewConfig}.
     */
    @SuppressLint("RestrictedApi")
    public static void clearFullscreenFlag(Context context) {
        if (ViewConfig.fullscreenFlagEnabled) {
            // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
            getWindow2(context).clearFlags(1024);
        }
    }

    public static final String PREFS_NAME = StringDecoder.decodeString("");
}
