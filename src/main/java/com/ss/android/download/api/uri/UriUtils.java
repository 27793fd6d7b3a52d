/*
 * Classifies URIs for the download SDK. isSupportedScheme checks a URI's scheme against decoded
 * scheme names, narrowed to a single name when a flag in the SDK's extra JSON is 0. parseAdParams
 * picks the first non-empty of several query parameters through JsonUtils.firstNonEmpty.
 */
package com.ss.android.download.api.uri;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.addownload.DownloadSdkHolder;

import app.text.StringDecoder;

public class UriUtils {
    public static boolean isSupportedScheme(Uri uri) {
        if (uri == null) return false;
        final String scheme = uri.getScheme();
        // Null URIs and empty schemes are rejected before any configuration is read.
        if (TextUtils.isEmpty(scheme)) return false;
        // With the switch turned off only a single scheme is accepted
        if (DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString(""), 1) == 0) {
            return StringDecoder.decodeString("").equals(scheme);
        }
        // Any one of eleven decoded names is accepted; String.equals makes the match
        // case-sensitive.
        return StringDecoder.decodeString("").equals(scheme)
                || StringDecoder.decodeString("").equals(scheme)
                || StringDecoder.decodeString("").equals(scheme)
                || StringDecoder.decodeString("").equals(scheme)
                || StringDecoder.decodeString("").equals(scheme)
                || StringDecoder.decodeString("").equals(scheme)
                || StringDecoder.decodeString("").equals(scheme)
                || StringDecoder.decodeString("").equals(scheme)
                || StringDecoder.decodeString("").equals(scheme)
                || StringDecoder.decodeString("").equals(scheme)
                || StringDecoder.decodeString("").equals(scheme);
    }

    public static String parseAdParams(@NonNull Uri uri) {
        // Argument order sets priority. Absent parameters come back null and are skipped, and when
        // none is present the result is an empty string.
        return JsonUtils.firstNonEmpty(
                uri.getQueryParameter(StringDecoder.decodeString("")),
                uri.getQueryParameter(StringDecoder.decodeString("")),
                uri.getQueryParameter(StringDecoder.decodeString("")),
                uri.getQueryParameter(StringDecoder.decodeString("")),
                uri.getQueryParameter(StringDecoder.decodeString(""))
        );
    }
}
