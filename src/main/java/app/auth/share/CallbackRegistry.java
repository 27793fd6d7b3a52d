/*
 * Keeps pending response listeners in a synchronized map keyed by a string that
 * AppUtils.getErrorMessage derives from a request code, and turns a returned Intent's extras into
 * calls on a ResponseListener. A caller registers a listener with putCallback before starting a
 * request, later gets it back and removes it with takeCallback using the same key, and passes it
 * with the result Intent to handleIntentResult. The shared instance is created lazily by
 * getInstance, and each lookup-and-remove runs under the map's own lock, so a listener is handed
 * out at most once per registration.
 */
package app.auth.share;

import android.content.Intent;

import app.util.LogMessages;
import app.net.callback.Response2;
import app.net.callback.ResponseListener;
import app.logging.Logger2;
import app.text.StringDecoder;
import app.util2.AppUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackRegistry {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static CallbackRegistry instance = null;

    /**
     * The key is the string from AppUtils.getErrorMessage(requestCode), so there is one entry per
     * key and a later put replaces the earlier one.
     */
    public Map<String, CallbackEntry> callbacks = Collections.synchronizedMap(new HashMap<String, CallbackEntry>());

    public CallbackRegistry() {
        if(this.callbacks == null) {
            this.callbacks = Collections.synchronizedMap(new HashMap<String, CallbackEntry>());
        }

    }

    public static CallbackRegistry getInstance() {
        if(instance == null) {
            instance = new CallbackRegistry();
        }

        return instance;
    }

    /**
     * Returns and removes the listener stored under the key, so a second call with the same key
     * yields null; a null key logs a warning and returns null without touching the map.
     */
    public ResponseListener takeCallback(String error_message) {
        if(error_message == null) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }

        CallbackEntry tmp;
        // Get and remove happen under one lock so two threads cannot both receive the same
        // listener.
        synchronized(this.callbacks) {
            tmp = this.callbacks.get(error_message);
            this.callbacks.remove(error_message);
        }

        return tmp == null?null:tmp.callback;
    }

    /**
     * Maps the request code to its key and stores the listener, returning the listener it replaced
     * or null; if the code has no key, a warning with the code is logged and nothing is stored.
     */
    public Object putCallback(int requestCode, ResponseListener callback) {
        String key = AppUtils.getErrorMessage(requestCode);
        if(key == null) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + requestCode);
            return null;
        } else {
            CallbackEntry tmp;
            synchronized(this.callbacks) {
                tmp = this.callbacks.put(key, new CallbackEntry(requestCode, callback));
            }

            return tmp == null?null:tmp.callback;
        }
    }

    // Dispatches the result extras of a returned intent to the given listener.
    public void handleIntentResult(Intent data, ResponseListener callback) {
        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // A null Intent is treated as a cancellation.
        if(data == null) {
            callback.onCancel();
        } else {
            String result = data.getStringExtra(StringDecoder.decodeString(""));
            String errorMessage;
            String auth_code;
            String message;
            // The result extra selects one of two formats; a value matching neither produces no
            // callback at all.
            if(StringDecoder.decodeString("").equals(result)) {
                int response_code = data.getIntExtra(StringDecoder.decodeString(""), 0);
                // A missing int extra reads as 0, so an absent code counts as success.
                if(response_code == 0) {
                    errorMessage = data.getStringExtra(StringDecoder.decodeString(""));
                    // A null payload still succeeds with an empty JSONObject, while an unparsable
                    // one is reported as code -4 carrying the raw text.
                    if(errorMessage != null) {
                        try {
                            callback.onSuccess(app.support.AppUtils.parseJson(errorMessage));
                        } catch (JSONException e) {
                            callback.onResponse(new Response2(-4, StringDecoder.decodeString(""), errorMessage));
                            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                        }
                    } else {
                        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        callback.onSuccess(new JSONObject());
                    }
                } else {
                    // Any nonzero code is passed through unchanged, e.g. 3 becomes Response2(3,
                    // ...) built from two string extras.
                    Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + response_code);
                    auth_code = data.getStringExtra(StringDecoder.decodeString(""));
                    message = data.getStringExtra(StringDecoder.decodeString(""));
                    callback.onResponse(new Response2(response_code, auth_code, message));
                }
            } else if(StringDecoder.decodeString("").equals(result)) {
                auth_code = data.getStringExtra(StringDecoder.decodeString(""));
                message = data.getStringExtra(StringDecoder.decodeString(""));
                // The second format picks the outcome from a string extra: cancel, error -6 with
                // the message, or success parsing the message as JSON; any other value calls
                // nothing.
                if(StringDecoder.decodeString("").equals(auth_code)) {
                    callback.onCancel();
                } else if(StringDecoder.decodeString("").equals(auth_code)) {
                    callback.onResponse(new Response2(-6, StringDecoder.decodeString(""), LogMessages.orDefault(message, "")));
                } else if(StringDecoder.decodeString("").equals(auth_code)) {
                    try {
                        callback.onSuccess(new JSONObject(message == null?StringDecoder.decodeString(""):message));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResponse(new Response2(-4, StringDecoder.decodeString(""), LogMessages.orDefault(message, "")));
                    }
                }
            }

        }
    }

    /**
     * Holds only the listener; the request code passed in is not stored.
     */
    public class CallbackEntry {
        public ResponseListener callback;

        public CallbackEntry(int requestCode, ResponseListener callback) {
            this.callback = callback;
        }
    }
}
