/*
 * Checks a cached record with the server. verify puts cacheRecord's data into a JSON body, sends
 * it encrypted through HttpHelper.execute with the default retry test, and compares one field of
 * the reply with an expected decoded value. It returns true only on a match; a mismatch logs the
 * raw reply, and any exception is logged, and both give false.
 */
package com.g.bratanix.auth;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;

import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * Token 验证模块
 */
public class TokenVerifier {

    public static boolean verify(CacheRecord cacheRecord) {
        try {
            JSONObject req = new JSONObject();
            req.put(StringDecoder.decodeString(""), cacheRecord.getData());
            String data = req.toString();
            Request.Builder builder = new Request.Builder()
                    .method(StringDecoder.decodeString(""))
                    .body(RequestBody.create(
                            MediaType.parse(StringDecoder.decodeString("")),
                            data))
                    .cryptInterceptor(new PtRASCryptoInterceptor(
                            SdkConstants.cryptPublicKey,
                            SdkConstants.cryptKeyId)
                    )
                    .tag(StringDecoder.decodeString(""));
            String result = HttpHelper.execute(StringDecoder.decodeString(""), StringDecoder.decodeString(""), builder, -1, null);
            JSONObject resultObj = new JSONObject(result);
            // A reply that is not a JSON object throws in the line above and so ends up as false.
            if (StringDecoder.decodeString("").equals(resultObj.optString(StringDecoder.decodeString("")))) {
                return true;
            } else {
                GtcLogger.error(StringDecoder.decodeString("") + result);
            }
        } catch (Throwable e) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), e);
        }
        return  false;
    }
}
