/*
 * Fetches custom map style bytes on a background thread and shows cached bytes before fresh ones.
 * It reads a saved request parameter from SharedPreferences and cached bytes from a file, both
 * keyed by styleName plus styleKey. It gives the cached bytes to the callback, requests the
 * server, and passes on new bytes only when they differ. It then stores the bytes and the response
 * encoding for the next run. setStyleName must be called before run, because the key and the
 * request token both depend on it.
 */
package app.map.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.MapsInitializer;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.mapcore.FileUtil;

import java.io.File;
import java.util.Arrays;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

public final class MapStyleLoader implements Runnable {
    public int styleType;
    public Context context;
    public StyleCallback callback;
    public IAMapDelegate mapDelegate;
    public HttpRequest2 request;
    public String styleKey = null;
    public String cacheDir = null;
    public String styleName = null;

    public interface StyleCallback {
    }

    /**
     * Delegate form: there is no callback, and styleKey and cacheDir stay null, so no file cache
     * is read or written. Server bytes are applied straight to the map delegate.
     */
    public MapStyleLoader(Context context, IAMapDelegate iAMapDelegate) {
        this.styleType = 0;
        this.context = context;
        this.mapDelegate = iAMapDelegate;
        if (this.request == null) {
            this.request = new HttpRequest2(context, "");
        }
    }

    /**
     * Callback form: any non-zero type sets the request's extra flag. The key combines the type's
     * name with extra, where null is taken as empty, and the cache goes in the app's cache
     * directory.
     */
    public MapStyleLoader(Context context, StyleCallback styleCallback, int type, String extra) {
        this.styleType = 0;
        this.context = context;
        this.callback = styleCallback;
        this.styleType = type;
        if (this.request == null) {
            this.request = new HttpRequest2(context, "", type != 0);
        }
        this.request.extraValue = extra;
        this.styleKey = LogMessages.buildKey(LogMessages.styleTypeToString(type), extra == null ? "" : extra, "");
        this.cacheDir = this.context.getCacheDir().getPath();
    }

    @Override
    public final void run() {
        try {
            if (!MapsInitializer.getNetWorkEnable()) {
                // With networking disabled, nothing runs, including the error-reporter setup and
                // the frame-rate reset below.
                return;
            }
            if (this.request != null) {
                // Concatenation never yields null, so the key checks below always pass; an unset
                // styleName adds the text null to the key.
                String key = this.styleName + this.styleKey;
                String cachedParam = null;
                if (key != null) {
                    Context context = this.context;
                    String prefsName = StringDecoder.decodeString("");
                    String prefKey = StringDecoder.decodeString("").concat(key);
                    // The simple name of String chooses which typed getter reads the preference,
                    // and only a String result is used as the cached parameter.
                    String simpleName = "".getClass().getSimpleName();
                    SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
                    Object value;
                    if (StringDecoder.decodeString("").equals(simpleName)) {
                        value = sharedPreferences.getString(prefKey, "");
                    } else if (StringDecoder.decodeString("").equals(simpleName)) {
                        value = sharedPreferences.getInt(prefKey, (Integer) (Object) "");
                    } else if (StringDecoder.decodeString("").equals(simpleName)) {
                        value = sharedPreferences.getBoolean(prefKey, (Boolean) (Object) "");
                    } else if (StringDecoder.decodeString("").equals(simpleName)) {
                        value = sharedPreferences.getFloat(prefKey, (Float) (Object) "");
                    } else if (StringDecoder.decodeString("").equals(simpleName)) {
                        value = sharedPreferences.getLong(prefKey, (Long) (Object) "");
                    } else {
                        value = null;
                    }
                    if (value instanceof String && value != "") {
                        cachedParam = (String) value;
                    }
                }
                if (cachedParam != null) {
                    // The saved parameter from an earlier response goes out with the request.
                    this.request.paramValue = cachedParam;
                }
                byte[] cachedData = null;
                if (key != null && this.cacheDir != null) {
                    cachedData = FileUtil.readFileContents(this.cacheDir + File.separator + key);
                }
                // Apply the cached style first, then refresh it from the server
                if (this.callback != null && cachedData != null) {
                    ((StyleDataHandler) this.callback).onStyleUpdate(cachedData, this.styleType);
                }
                HttpRequest2.ResponseData responseData = (HttpRequest2.ResponseData) this.request.executeLogged();
                if (responseData != null && responseData.data != null) {
                    if (this.callback != null) {
                        // Arrays.equals returns false when there is no cache, so a first fetch is
                        // always delivered; bytes equal to the cache are not sent to the callback
                        // a second time.
                        if (!Arrays.equals(responseData.data, cachedData)) {
                            ((StyleDataHandler) this.callback).onStyleUpdate(responseData.data, this.styleType);
                        }
                    } else if (this.mapDelegate != null) {
                        // Without a callback, the bytes are applied with the delegate's current
                        // custom-style-enabled flag, so this does not switch the flag.
                        this.mapDelegate.setCustomMapStyle(this.mapDelegate.getMapConfig().isCustomStyleEnable(), responseData.data);
                    }
                    byte[] data = responseData.data;
                    if (!(key == null || data == null || this.cacheDir == null)) {
                        FileUtil.saveFileContents(this.cacheDir + File.separator + key, data);
                    }
                    String encoding = responseData.encoding;
                    if (!(key == null || encoding == null)) {
                        // The encoding is committed at once, so the next run can read it back as
                        // the request parameter.
                        DeviceUtils.putSharedPreferenceCommit(this.context, StringDecoder.decodeString(""), StringDecoder.decodeString("").concat(key), encoding);
                    }
                }
            }
            // Runs after every fetch attempt, even when the response held no data.
            ErrorReporter.init(this.context, ProjectionMath.getSharedInstance());
            if (this.mapDelegate != null) {
                this.mapDelegate.setRunLowFrame(false);
            }
        } catch (Throwable th) {
            // Every failure ends here, so a thrown error never reaches the thread running this
            // task.
            LogMessages.logError("", th, StringDecoder.decodeString(""));
        }
    }

    public final void setStyleName(String name) {
        HttpRequest2 httpRequest2 = this.request;
        if (httpRequest2 != null) {
            // The name is also the request token, so both have to be set together here rather than
            // by assigning the field directly.
            httpRequest2.token = name;
        }
        this.styleName = name;
    }
}
