/*
 * Fetches an encrypted resource asynchronously and decrypts it with a key built from a Base64 key
 * string: the raw bytes become the secret key and a digest of them becomes the IV. A static
 * counter drives retries, where each failure bumps it and issues the request again after a growing
 * delay, for at most three retries, and any response resets it. Because the counter is static,
 * concurrent fetches share one retry budget.
 */
package com.getui.gtc.network;

import android.util.Base64;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.log.AppLog;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import app.text.StringDecoder;

public final class SecureFetcher {
    public static int mRetryCount = 0;

    public static int getRetryCount() {
        return mRetryCount;
    }

    // 返回递增前的值
    public static int incrementRetryCount() {
        return mRetryCount++;
    }

    // 返回重置后的值
    public static int resetRetryCount() {
        mRetryCount = 0;
        return mRetryCount;
    }

    /**
     * 请求加密数据并解密.
     *
     * @param url     请求的URL
     * @param key     用于解密的key
     * @param decryptCallback  结果回调
     */
    public static void fetchSecure(final String url, final String key, final DecryptCallback decryptCallback) {
        Request request = new Request.Builder()
                .url(url).
                        method(StringDecoder.decodeString(""))
                .logFlags(1)
                .tag(StringDecoder.decodeString(""))
                .build();

        HttpClientHolder.client.newCall(request).enqueue(new Call.Callback() {
            @Override
            public void onFailure(Call call, Exception e) {
                AppLog.warnMessage(StringDecoder
                        .decodeString("") + call.request().url());
                AppLog.warn(e);

                // The counter is read, bumped, then read again, so the delays are 5, 10 and 15
                // seconds; the fourth failure sees 3 and gives up without calling the callback.
                if (getRetryCount() < 3) {
                    incrementRetryCount();
                    try {
                        // The sleep runs inside the failure callback, so it holds whatever thread
                        // delivers that callback.
                        Thread.sleep(getRetryCount() * 5000);
                    } catch (InterruptedException ignored) {
                    }
                    fetchSecure(url, key, decryptCallback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The counter is reset on any response, before decryption and whether or not it
                // succeeds.
                resetRetryCount();

                byte[] secure = response.getBody();

                try {
                    // Base64.decode throws IllegalArgumentException on a malformed key; the catch
                    // logs it and the callback is never called.
                    byte[] rawKey = Base64.decode(key, Base64.NO_WRAP);
                    SecretKey secretKey = CryptTools.wrapperKey(
                            StringDecoder
                                    .decodeString(""), rawKey);
                    // The IV is a digest of the same raw key, so key and IV both come from the one
                    // key string.
                    IvParameterSpec aesSpec = new IvParameterSpec(CryptTools.digest(
                            StringDecoder
                                    .decodeString(""), rawKey));
                    byte[] plain = CryptTools.decrypt(
                            StringDecoder
                                    .decodeString(""), secretKey, aesSpec, secure);
                    String content = new String(plain);
                    AppLog.debug(StringDecoder
                            .decodeString("") + call.request().url() + StringDecoder
                            .decodeString("") + content);

                    // Decode and decryption failures are only logged, so the callback fires only
                    // with successfully decrypted content.
                    if (decryptCallback != null) {
                        decryptCallback.onResult(content);
                    }
                } catch (Throwable e) {
                    AppLog.warn(e);
                }
            }
        });
    }

    /**
     * 解密结果回调.
     */
    public interface DecryptCallback {
        void onResult(String plain);
    }
}
