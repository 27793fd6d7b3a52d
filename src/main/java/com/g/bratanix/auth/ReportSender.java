/*
 * Sends statistics reports without waiting for the outcome. report returns at once when
 * SdkConstants disables reporting. Otherwise it builds a ReportBody, attaches the encrypting
 * interceptor and hands the request to HttpHelper.executeAsync. Both callback methods are empty,
 * so success and failure go no further than HttpHelper's own logging. Exceptions while building
 * the request are logged, not thrown.
 */
package com.g.bratanix.auth;

import android.text.TextUtils;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * 统计信息上报模块
 */
public class ReportSender {

    /**
     * 异步上报信息
     */
    public static void report(String stage, final String code, final long errCode,
                              final int ext1, String errDesc) {
        // Checked before anything is built, so disabled reporting collects no device info and does
        // no network work.
        if (SdkConstants.isDisabled(SdkConstants.ConstantKey.REPORT)) {
            GtcLogger.error(StringDecoder.decodeString(""));
            return;
        }
        try {
            // The body, including device info, is built on the caller's thread; only the network
            // call runs asynchronously.
            final String requestPayload = new ReportBody(stage, code, errCode, ext1, errDesc).toString();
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
            // 上报结果不做处理
            HttpHelper.executeAsync(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    builder, -1, null, new HttpHelper.Callback() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onFailure(Throwable e) {
                }
            });
        } catch (Throwable e) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), e);
        }
    }

    public static class ReportBody extends HttpHelper.RequestPayload {
        public ReportBody(String stage, String code, long errCode, int ext1, String errDesc)
                throws JSONException, NoSuchAlgorithmException {
            // Each ReportBody carries a value from SimUtils and device info; ext1 is written under
            // two keys, and two keys get fixed values.
            params.put(StringDecoder.decodeString(""),
                    SimUtils.getDimValue(StringDecoder.decodeString("")));
            JSONObject deviceObj = DeviceInfoReporter.getInstance().toJson(true);
            params.put(StringDecoder.decodeString(""), deviceObj);
            params.put(StringDecoder.decodeString(""), ext1);
            params.put(StringDecoder.decodeString(""), ext1);
            params.put(StringDecoder.decodeString(""), "");
            params.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // stage, code and errCode are nested together in one object, and errDesc is added only
            // when it is non-empty.
            JSONObject ext2Obj = new JSONObject();
            ext2Obj.put(StringDecoder.decodeString(""), stage);
            ext2Obj.put(StringDecoder.decodeString(""), code);
            ext2Obj.put(StringDecoder.decodeString(""), errCode);
            if (!TextUtils.isEmpty(errDesc)) {
                ext2Obj.put(StringDecoder.decodeString(""), errDesc);
            }
            params.put(StringDecoder.decodeString(""), ext2Obj);
        }
    }
}
