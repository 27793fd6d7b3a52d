/*
 * Builds an intent whose data is a URI: a decoded prefix followed by a query string of three
 * key=value pairs. The key, the pairs and the action are read from the download settings and
 * decoded with a key stored there, and the file path is the value of the third pair. encodeParams
 * joins a map into that query string.
 */
package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.install.ConfigCodec;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.util.LogMessages;
import app.text.StringDecoder;

public class QueryUriIntent extends IntentTask {
    public QueryUriIntent(Context context, DownloadSettings task, String filePath) {
        super(context, task, filePath);
    }

    /**
     * Each entry is written as key, separator, URL-encoded value, pair separator. Keys are not
     * encoded, and HashMap iteration sets the order of the pairs.
     */
    public static String encodeParams(Map<String, String> params) {
        if (params == null) {
            // A null map gives an empty query, so the URI is just the prefix.
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buffer.append(entry.getKey());
            buffer.append(StringDecoder.decodeString(""));
            buffer.append(URLEncoder.encode(entry.getValue()));
            buffer.append(StringDecoder.decodeString(""));
        }
        String query = buffer.toString();
        // Removes one trailing character when the query ends with the pair separator, so the last
        // pair is not followed by a separator.
        return query.endsWith(StringDecoder.decodeString("")) ? query.substring(0, query.length() - 1) : query;
    }

    @Override
    public Intent buildIntent() {
        String encodedKey = this.task.getString(StringDecoder.decodeString(""));
        String actionKV = ConfigCodec.decode(this.task.getString(StringDecoder.decodeString("")), encodedKey);
        // Each pair setting must split into exactly two parts, a key and a value; otherwise the
        // method returns null, which canResolve reports as false.
        if (TextUtils.isEmpty(actionKV) || actionKV.split(StringDecoder.decodeString("")).length != 2) {
            return null;
        }
        String action = ConfigCodec.decode(this.task.getString(StringDecoder.decodeString("")), encodedKey);
        if (TextUtils.isEmpty(action) || action.split(StringDecoder.decodeString("")).length != 2) {
            return null;
        }
        // Splitting again is safe here, because both strings were just checked to give exactly two
        // parts.
        String[] actionSplits = actionKV.split(StringDecoder.decodeString(""));
        String[] fpaKV = action.split(StringDecoder.decodeString(""));
        // This decoded value is a bare key whose value is the file path. autoClose becomes the URI
        // prefix, and fileUriKey becomes the action.
        String fpvKV = ConfigCodec.decode(this.task.getString(StringDecoder.decodeString("")), encodedKey);
        String autoClose = ConfigCodec.decode(this.task.getString(StringDecoder.decodeString("")), encodedKey);
        String fileUriKey = ConfigCodec.decode(this.task.getString(StringDecoder.decodeString("")), encodedKey);
        HashMap<String, String> params = new HashMap<>();
        params.put(actionSplits[0], actionSplits[1]);
        params.put(fpaKV[0], fpaKV[1]);
        // A decoded key that equals one of the first two pair keys replaces that entry in the map,
        // which leaves fewer than three pairs.
        params.put(fpvKV, this.filePath);
        Intent intent = new Intent();
        intent.setAction(fileUriKey);
        // The prefix and the encoded query are joined as they are, so the prefix must already end
        // where the query is meant to start.
        intent.setData(Uri.parse(LogMessages.builderOf(autoClose).append(encodeParams(params)).toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
