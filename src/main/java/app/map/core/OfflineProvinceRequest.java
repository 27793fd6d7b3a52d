/*
 * Requests the province list for offline maps. decodeResponse extracts a nested object and wraps
 * it when a field is missing, so it always has one shape. parseResponse writes the JSON to a log
 * file and then builds the OfflineMapProvince list from it. The constructor does not set context;
 * it must be assigned first, or parseResponse returns null.
 */
package app.map.core;

import app.common.data.util.DataUtils;
import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

public final class OfflineProvinceRequest extends RetryableRequest {
    public Context context;

    @Override
    public final Object parseResponse(JSONObject jSONObject) throws AMapException {
        List<OfflineMapProvince> list = null;
        try {
            // A failed log write is only recorded and does not stop parsing.
            if (this.context != null) {
                DeviceUtils.writeLogFile(jSONObject.toString(), this.context);
            }
        } catch (Throwable th) {
            LogMessages.logError("", th, StringDecoder.decodeString(""));
        }
        try {
            if (this.context != null) {
                list = DataUtils.parseProvinces(jSONObject, this.context);
            }
        } catch (JSONException e) {
            ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            e.printStackTrace();
        }
        return list;
    }

    public OfflineProvinceRequest(Context context, String str) {
        super(context, str);
    }

    @Override
    public final String getUrl() {
        return LogMessages.buildString("aWhy", new StringBuilder());
    }

    @Override
    public final Map<String, String> getParams() {
        // Hashtable rejects null values, so param must be set before the parameters are built.
        Map<String, String> hashtable = new Hashtable(16);
        hashtable.put(StringDecoder.decodeString(""), this.param);
        return hashtable;
    }

    @Override
    public final JSONObject decodeResponse(ConfigResponse configResponse) {
        JSONObject decodeResponse = configResponse.json;
        if (decodeResponse != null) {
            JSONObject optJSONObject = decodeResponse.optJSONObject(StringDecoder.decodeString(""));
            // An object that already holds the expected field is returned unchanged; otherwise it
            // is wrapped two levels deep below.
            if (optJSONObject.has(StringDecoder.decodeString(""))) {
                return optJSONObject;
            }
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put(StringDecoder.decodeString(""), new JSONObject().put(StringDecoder.decodeString(""), optJSONObject));
                return jSONObject;
            } catch (JSONException e) {
                e.printStackTrace();
                return optJSONObject;
            }
        }
        // A response without JSON comes back as null.
        return decodeResponse;
    }
}
