package com.g.bratanix.auth;

import android.text.TextUtils;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计信息上报模块
 */
public class ReportSender {

    /**
     * 异步上报信息
     */
    public static void report(String stage, final String code, final long errCode,
                              final int ext1, String errDesc) {
        if (SdkConstants.isDisabled(SdkConstants.ConstantKey.REPORT)) {
            SdkLogger.error(h.n.b.e_2.ೞ(""));
            return;
        }
        try {
            final String requestPayload = new ReportBody(stage, code, errCode, ext1, errDesc).toString();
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
            // 上报结果不做处理
            HttpHelper.executeAsync(h.n.b.e_2.ೞ(""), h.n.b.e_2.ೞ(""),
                    builder, -1, null, new HttpHelper.Callback() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onFailure(Throwable e) {
                }
            });
        } catch (Throwable e) {
            SdkLogger.errorWithCause(h.n.b.e_2.ೞ(""), e);
        }
    }

    public static class ReportBody extends HttpHelper.RequestPayload {
        public ReportBody(String stage, String code, long errCode, int ext1, String errDesc)
                throws JSONException, NoSuchAlgorithmException {
            params.put(h.n.b.e_2.ೞ(""),
                    SimUtils.getDimValue(h.n.b.e_2.ೞ("")));
            JSONObject deviceObj = DeviceInfoReporter.getInstance().toJson(true);
            params.put(h.n.b.e_2.ೞ(""), deviceObj);
            params.put(h.n.b.e_2.ೞ(""), ext1);
            params.put(h.n.b.e_2.ೞ(""), ext1);
            params.put(h.n.b.e_2.ೞ(""), "");
            params.put(h.n.b.e_2.ೞ(""), h.n.b.e_2.ೞ(""));
            JSONObject ext2Obj = new JSONObject();
            ext2Obj.put(h.n.b.e_2.ೞ(""), stage);
            ext2Obj.put(h.n.b.e_2.ೞ(""), code);
            ext2Obj.put(h.n.b.e_2.ೞ(""), errCode);
            if (!TextUtils.isEmpty(errDesc)) {
                ext2Obj.put(h.n.b.e_2.ೞ(""), errDesc);
            }
            params.put(h.n.b.e_2.ೞ(""), ext2Obj);
        }
    }
}
