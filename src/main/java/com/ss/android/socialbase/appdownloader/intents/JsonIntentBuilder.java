/*
 * Builds an intent entirely from a JSON config: the action, an optional category, flags, a data
 * URI template, the name of the file-path extra and a set of typed extras. putExtrasFromJson walks
 * a values object alongside a parallel object of type names and hands each key to putTypedExtra.
 * That method turns the type name into a case index and adds the value as an int, boolean, long,
 * double or String extra.
 */
package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.Iterator;

import org.json.JSONObject;

import app.text.StringDecoder;

public class JsonIntentBuilder extends IntentTask {
    /**
     * Supplied by the caller and read only in buildIntent; it must be non-null, because
     * buildIntent calls opt methods on it without a check.
     */
    public final JSONObject config;

    public JsonIntentBuilder(Context context, DownloadSettings task, String filePath, JSONObject config) {
        super(context, task, filePath);
        this.config = config;
    }

    @Override
    public Intent buildIntent() {
        String action = this.config.optString(StringDecoder.decodeString(""));
        String category = this.config.optString(StringDecoder.decodeString(""));
        // The config's flags replace the default number when present; optInt also yields the
        // default when the value is missing or cannot be read as an int.
        int flag = this.config.optInt(StringDecoder.decodeString(""), 1342210048);
        String fileParam = this.config.optString(StringDecoder.decodeString(""));
        String data = this.config.optString(StringDecoder.decodeString(""));
        // Two parallel objects: one maps extra names to values, the other maps the same names to
        // type names.
        JSONObject jsonExtras = this.config.optJSONObject(StringDecoder.decodeString(""));
        JSONObject jsonExtrasClassType = this.config.optJSONObject(StringDecoder.decodeString(""));
        // An action is the only required field; without one the method returns null, which
        // canResolve turns into false.
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                intent.setData(Uri.parse(String.format(data, new Object[]{this.filePath})));
            } catch (Throwable th) {
            }
        }
        // setFlags replaces rather than adds, so the intent carries exactly the configured or
        // default flags.
        intent.setFlags(flag);
        if (!TextUtils.isEmpty(fileParam)) {
            // The file path is attached only when the config names the extra to hold it.
            intent.putExtra(fileParam, this.filePath);
        }
        putExtrasFromJson(intent, jsonExtras, jsonExtrasClassType);
        return intent;
    }

    /**
     * Does nothing unless both objects exist and have the same number of keys, so one missing type
     * entry drops all typed extras, not just that one.
     */
    public static void putExtrasFromJson(@NonNull Intent intent, JSONObject jsonExtras, JSONObject jsonExtrasClassType) {
        if (jsonExtras != null && jsonExtrasClassType != null && jsonExtras.length() == jsonExtrasClassType.length() && intent != null) {
            Iterator<String> iterator = jsonExtras.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    // Keys come from the values object, so a name that appears only in the type
                    // object is never read.
                    String key = iterator.next();
                    // optString gives no null, so every key reaches putTypedExtra; a key whose
                    // type is missing gets a type name that matches no case and is skipped.
                    String extraType = jsonExtrasClassType.optString(key);
                    if (extraType != null) {
                        putTypedExtra(jsonExtras, key, extraType, intent);
                    }
                }
            }
        }
    }

    /**
     * Two steps: the first switch finds a case index from the type name, and the second adds the
     * extra with the matching type.
     */
    public static void putTypedExtra(JSONObject jsonExtras, String key, String extraType, Intent intent) {
        int i = -1;
        // The hash picks a candidate case and equals confirms it, so a different name that shares
        // a hash keeps index -1 and adds nothing.
        switch (extraType.hashCode()) {
            case -1325958191:
                if (extraType.equals(StringDecoder.decodeString(""))) {
                    i = 3;
                    break;
                }
                break;
            case -891985903:
                if (extraType.equals(StringDecoder.decodeString(""))) {
                    i = 4;
                    break;
                }
                break;
            case 104431:
                if (extraType.equals(StringDecoder.decodeString(""))) {
                    i = 0;
                    break;
                }
                break;
            case 3327612:
                if (extraType.equals(StringDecoder.decodeString(""))) {
                    i = 2;
                    break;
                }
                break;
            case 64711720:
                if (extraType.equals(StringDecoder.decodeString(""))) {
                    i = 1;
                    break;
                }
                break;
        }
        // Indexes 0 to 4 mean int, boolean, long, double and String; the opt readers give 0,
        // false, NaN or an empty string for a missing or mistyped value rather than throwing.
        switch (i) {
            case 0:
                intent.putExtra(key, jsonExtras.optInt(key));
                return;
            case 1:
                intent.putExtra(key, jsonExtras.optBoolean(key));
                return;
            case 2:
                intent.putExtra(key, jsonExtras.optLong(key));
                return;
            case 3:
                intent.putExtra(key, jsonExtras.optDouble(key));
                return;
            case 4:
                intent.putExtra(key, jsonExtras.optString(key));
                return;
            // An unknown type name adds no extra and raises no error.
            default:
                return;
        }
    }
}
