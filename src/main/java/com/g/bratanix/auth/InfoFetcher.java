package com.g.bratanix.auth;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息获取模块，同步请求接口并解析响应，失败时返回 null
 */
public class InfoFetcher {
    public static InfoResult fetchInfo(String appId, String appKey, int flag, String sk) {
        try {
            final String requestPayload = new InfoBody(appId, appKey, flag, sk).toString();
            final Request.Builder builder = new Request.Builder()
                    .method(h.n.b.e_2.ೞ(""))
                    .body(RequestBody.create(
                            MediaType.parse(h.n.b.e_2.ೞ("")),
                            requestPayload))
                    .cryptInterceptor(new PtRASCryptoInterceptor(
                            SdkConstants.cryptPublicKey,
                            SdkConstants.cryptKeyId)
                    )
                    .tag(h.n.b.e_2.ೞ(""));
            String data = HttpHelper.execute(h.n.b.e_2.ೞ(""), h.n.b.e_2.ೞ(""), builder, -1, null);
            return new InfoResult(data);
        } catch (Throwable e) {
            SdkLogger.errorWithCause(h.n.b.e_2.ೞ(""), e);
        }
        return null;
    }

    public static class InfoResult extends HttpHelper.DataResponse {
        private InfoResult(String raw) throws JSONException {
            super(raw);
        }
    }

    public static class InfoBody extends HttpHelper.RequestPayload {
        public InfoBody(String appId, String appKey, int flag, String sk) throws JSONException, NoSuchAlgorithmException {
            JSONObject deviceObj = DeviceInfoReporter.getInstance().toJson(true);
            params.put(h.n.b.e_2.ೞ(""), deviceObj);
            params.put(h.n.b.e_2.ೞ(""), appId);
            params.put(h.n.b.e_2.ೞ(""), appKey);
            params.put(h.n.b.e_2.ೞ(""), flag);
            params.put(h.n.b.e_2.ೞ(""), flag);
            params.put(h.n.b.e_2.ೞ(""), sk);
        }
    }
}
