/*
 * Hands back a context's AssetManager, and first calls a method on it by reflection when a file
 * found at class load exists. It also turns the display density into a rounded whole-number pixel
 * factor.
 */
package app.map.core;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;

import app.text.StringDecoder;

public final class AssetProvider {
    /**
     * Checked once, in static initialisation, so a file that appears later is not seen by this
     * class.
     */
    public static boolean extraAssetFileExists = new File(StringDecoder.decodeString("")).exists();

    public static AssetManager getPatchedAssets(Context context) {
        if (context == null) {
            return null;
        }
        AssetManager assets = context.getAssets();
        if (extraAssetFileExists) {
            try {
                assets.getClass().getDeclaredMethod(StringDecoder.decodeString(""), new Class[]{String.class}).invoke(assets, new Object[]{StringDecoder.decodeString("")});
            } catch (Throwable th) {
                // A reflection failure is reported, and the unmodified AssetManager is still
                // returned.
                ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }
        return assets;
    }

    public static int dipToPx(Context context) {
        // Adding 0.5 before the int cast rounds to the nearest integer: a density of 2.75 gives
        // 3.25, which becomes 3.
        return (int) ((context.getResources().getDisplayMetrics().density * 1.0f) + 0.5f);
    }
}
