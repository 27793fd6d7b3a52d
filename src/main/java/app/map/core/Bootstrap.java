/*
 * Holds a lazily created singleton whose ConfigState keeps a target SDK level and an enabled flag.
 * loadConfig reads the flag from shared preferences and fills targetSdk from the application info,
 * while saveBoolean writes a boolean back through PrefsUtil.
 */
package app.map.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.net.DeviceUtils;
import app.text.StringDecoder;

public final class Bootstrap {

    /**
     * The JVM runs this holder's static initializer only on first use of the class, so instance is
     * built lazily and once, without explicit locking.
     */
    public static final class SdkConfigHolder {

        public static Bootstrap instance;

        static {
            // 初始化
            instance = new Bootstrap();
        }

    }

    /**
     * Mutable settings filled by loadConfig; targetSdk stays 0 until a non-null context supplies
     * the app's target SDK level.
     */
    public static final class ConfigState {
        public int targetSdk = 0;
        public boolean enabled = true;
        public boolean verbose = false;
    }

    /**
     * volatile so that a ConfigState swapped in by loadConfig is visible to other threads.
     */
    public volatile ConfigState state = new ConfigState();

    public Bootstrap() {
        String packageName = StringDecoder.decodeString("");
        // When the first decoded string is all digits, a second decoded string is used instead.
        if (TextUtils.isDigitsOnly(packageName)) {
            packageName = StringDecoder.decodeString("");
        }
        DeviceUtils.digestStringHex(packageName);
    }

    public final void loadConfig(Context context) {
        if (state == null) {
            state = new ConfigState();
        }
        // enabled falls back to true when the preference is absent.
        state.enabled = PrefsUtil.getPrefBoolean(context, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), true);

        ConfigState localState = state;
        if (localState == null) {
            throw null;
        }
        if (context != null) {
            // targetSdk is filled only while it is unset, so later calls keep the first value; for
            // example, 0 becomes the app's targetSdkVersion, such as 33, and then stays.
            if (localState.targetSdk <= 0) {
                localState.targetSdk = context.getApplicationContext()
                        .getApplicationInfo()
                        .targetSdkVersion;
            }
        } else {
            return;
        }
    }

    /**
     * Opens an editor on one preferences file, stores value under one key and finishes through
     * PrefsUtil.applyEditor.
     */
    public static void saveBoolean(Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsUtil.getPrefsEditor(context,
                StringDecoder.decodeString(""));
        PrefsUtil.putPrefBoolean(editor, StringDecoder.decodeString(""),
                value);

        PrefsUtil.applyEditor(editor);
    }
}
