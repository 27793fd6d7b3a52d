/*
 * Fetches information from the server synchronously. fetchInfo builds an InfoBody, which is the
 * signed base payload plus device info, app id, key, flag and sk. It wraps that in a request
 * encrypted by an interceptor, sends it through HttpHelper.execute with the default retry test,
 * and parses the reply into an InfoResult. Any failure in building, sending or parsing is logged
 * and gives null, so callers must check for null.
 */
package com.g.bratanix.auth;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * 信息获取模块，同步请求接口并解析响应，失败时返回 null
 */
public class InfoFetcher {
    public static InfoResult fetchInfo(String appId, String appKey, int flag, String sk) {
        try {
            final String requestPayload = new InfoBody(appId, appKey, flag, sk).toString();
            final Request.Builder builder = new Request.Builder()
                    .method(StringDecoder.decodeString(""))
                    .body(RequestBody.create(
                            MediaType.parse(StringDecoder.decodeString("")),
                            requestPayload))
                    .cryptInterceptor(new PtRASCryptoInterceptor(
                            SdkConstants.cryptPublicKey,
                            SdkConstants.cryptKeyId)
                    )
                    .tag(StringDecoder.decodeString(""));
            // A null policy means HttpHelper.needsRetry decides whether a reply triggers a server
            // switch.
            String data = HttpHelper.execute(StringDecoder.decodeString(""), StringDecoder.decodeString(""), builder, -1, null);
            return new InfoResult(data);
        } catch (Throwable e) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), e);
        }
        return null;
    }

    /**
     * The constructor is private, so only fetchInfo creates results; data and errCode follow the
     * DataResponse rules for code 0.
     */
    public static class InfoResult extends HttpHelper.DataResponse {
        private InfoResult(String raw) throws JSONException {
            super(raw);
        }
    }

    public static class InfoBody extends HttpHelper.RequestPayload {
        public InfoBody(String appId, String appKey, int flag, String sk) throws JSONException, NoSuchAlgorithmException {
            JSONObject deviceObj = DeviceInfoReporter.getInstance().toJson(true);
            params.put(StringDecoder.decodeString(""), deviceObj);
            params.put(StringDecoder.decodeString(""), appId);
            params.put(StringDecoder.decodeString(""), appKey);
            // flag is written under two separate keys.
            params.put(StringDecoder.decodeString(""), flag);
            params.put(StringDecoder.decodeString(""), flag);
            params.put(StringDecoder.decodeString(""), sk);
        }
    }
}
