package com.g.bratanix.auth;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;

import org.json.JSONObject;

/**
 * Token 验证模块
 */
public class TokenVerifier {

    public static boolean verify(CacheRecord cacheRecord) {
        try {
            JSONObject req = new JSONObject();
            req.put(h.n.b.e_2.ೞ(""), cacheRecord.getToken());
            String data = req.toString();
            Request.Builder builder = new Request.Builder()
                    .method(h.n.b.e_2.ೞ(""))
                    .body(RequestBody.create(
                            MediaType.parse(h.n.b.e_2.ೞ("")),
                            data))
                    .cryptInterceptor(new PtRASCryptoInterceptor(
                            SdkConstants.cryptPublicKey,
                            SdkConstants.cryptKeyId)
                    )
                    .tag(h.n.b.e_2.ೞ(""));
            String result = HttpHelper.execute(h.n.b.e_2.ೞ(""), h.n.b.e_2.ೞ(""), builder, -1, null);
            JSONObject resultObj = new JSONObject(result);
            if (h.n.b.e_2.ೞ("").equals(resultObj.optString(h.n.b.e_2.ೞ("")))) {
                return true;
            } else {
                SdkLogger.error(h.n.b.e_2.ೞ("") + result);
            }
        } catch (Throwable e) {
            SdkLogger.errorWithCause(h.n.b.e_2.ೞ(""), e);
        }
        return  false;
    }
}
