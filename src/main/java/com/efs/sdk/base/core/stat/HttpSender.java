/*
 * Uploads a log record's body to a URL built from DeviceInfo and parses the reply into a business
 * code and extra values. The URL carries a timestamp, the device id, the path prefix and the last
 * eight characters of a hash of those values. On success the record's body file is deleted. An
 * unsuccessful response is returned as is, and an exception yields a default response instead of
 * propagating.
 */
package com.efs.sdk.base.core.stat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.sender.HttpHandler;
import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.codec.EncodeUtils;
import com.efs.sdk.base.core.util.http.RequestBuilder;
import com.efs.sdk.base.http.HttpResponse;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public final class HttpSender implements HttpHandler {
    /**
     * Splits the data into parts and each part into a name and a value, ignoring parts with fewer
     * than two pieces and keeping only the first two of longer ones. One name, matched ignoring
     * case, sets the business code. Other names go into extra, where later duplicates overwrite
     * earlier ones, so extra must hold a mutable map.
     */
    public static void parseResponse(HttpResponse httpResponse) {
        if (httpResponse != null) {
            if (!TextUtils.isEmpty(httpResponse.data)) {
                String[] split = httpResponse.data.split(StringDecoder.decodeString(""));
                for (String part : split) {
                    String[] split2 = part.split(StringDecoder.decodeString(""));
                    if (split2.length >= 2) {
                        if (split2[0].equalsIgnoreCase(StringDecoder.decodeString(""))) {
                            httpResponse.setBizCode(split2[1]);
                        } else {
                            ((Map) httpResponse.extra).put(split2[0], split2[1]);
                        }
                    }
                }
            }
        }
    }

    @Override
    @NonNull
    public final HttpResponse sendRequest(LogRecord logRecord, boolean z) {
        HttpResponse httpResponse = null;
        try {
            DeviceInfo deviceInfo = StatManager.StatManagerHolder.getInstance().deviceInfo;
            // The same timestamp string goes into both the hash and the URL, so the two must stay
            // in step.
            String valueOf = String.valueOf(System.currentTimeMillis());
            String md5 = EncodeUtils.hashString(deviceInfo.pathPrefix + deviceInfo.deviceId + valueOf + StringDecoder.decodeString(""));
            StringBuilder sb = new StringBuilder();
            // Both branches append the base URL followed by a separator, and the separator depends
            // on how the base URL starts.
            if (deviceInfo.baseUrl.startsWith(StringDecoder.decodeString(""))) {
                sb.append(deviceInfo.baseUrl);
                sb.append(StringDecoder.decodeString(""));
            } else {
                sb.append(deviceInfo.baseUrl);
                sb.append(StringDecoder.decodeString(""));
            }
            // The hash must have at least 8 characters, or substring throws and the catch returns
            // a default response.
            sb.append(md5.substring(md5.length() - 8));
            sb.append(StringDecoder.decodeString(""));
            sb.append(valueOf);
            sb.append(StringDecoder.decodeString(""));
            sb.append(deviceInfo.deviceId);
            sb.append(StringDecoder.decodeString(""));
            sb.append(deviceInfo.pathPrefix);
            sb.append(StringDecoder.decodeString(""));
            String sb2 = sb.toString();
            int i = 0;
            byte[] bArr = new byte[0];
            // For any other body type the body stays empty and the length header is 0.
            if (logRecord.config.bodyType == 0) {
                bArr = logRecord.bodyBytes;
                i = bArr.length;
            } else if (1 == logRecord.config.bodyType) {
                // A file body is read fully into memory before sending.
                bArr = FileUtil2.readBytes(logRecord.bodyFile.getPath());
                i = bArr.length;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // The header holds the byte count as text, so a 2048-byte body gives "2048".
            hashMap.put(StringDecoder.decodeString(""), String.valueOf(i));
            RequestBuilder requestBuilder = new RequestBuilder(sb2).addHeaders(hashMap);
            requestBuilder.request.body = bArr;
            httpResponse = requestBuilder.build().execute();
            parseResponse(httpResponse);
            // On an unsuccessful response the body file is kept.
            if (!httpResponse.succ) {
                Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + httpResponse.toString());
                return httpResponse;
            }
            Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + httpResponse.toString());
            // The body file is deleted only after a successful response.
            FileUtil2.deleteFile(logRecord.bodyFile);
        } catch (Throwable th) {
            // The method is marked NonNull, so a failure before a response exists produces a new
            // default HttpResponse. A failure after execute keeps the real response.
            if (httpResponse == null) {
                httpResponse = new HttpResponse();
            }
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), th);
        }
        return httpResponse;
    }
}
