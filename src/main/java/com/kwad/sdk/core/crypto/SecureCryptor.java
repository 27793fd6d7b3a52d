/*
 * Encrypts request text in three steps: gzip compression, the cipher under key 0 through
 * CryptoUtil, and Base64 encoding. Decryption runs the same steps in reverse. It also signs URLs
 * through UrlSigner and adds two headers, one made from the package name and a context suffix.
 */
package com.kwad.sdk.core.crypto;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;
import com.kwad.sdk.utils.ContextSuffixUtils;
import com.kwad.sdk.utils.KeyUtils;

import app.text.StringDecoder;

import java.util.Base64;
import java.util.Map;

public final class SecureCryptor implements Encryptor {

    @Override
    public String encrypt(String message) {
        try {
            String conKey = KeyUtils.getKey(0);
            byte[] src = CryptoUtil.gzipCompressBytes(message.getBytes());
            // If the cipher step fails, aesEncrypt returns an empty array instead of throwing, so
            // encrypt then returns an empty string rather than null.
            byte[] data = CryptoUtil.aesEncrypt(conKey.getBytes(StringDecoder.decodeString("")), src);
            return new String(Base64.getEncoder().encode(data), StringDecoder.decodeString(""));
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            return null;
        }
    }

    @Override
    public void addSignature(String url, Map<String, String> headers, String appKey) {
        UrlSigner.signParams(url, headers, appKey);
    }

    @Override
    public void addHeaders(@NonNull Map<String, String> headers) {
        headers.put(StringDecoder.decodeString(""), getProcessKey());
        headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    @Override
    public String decrypt(String message) {
        try {
            // A cipher failure gives zero bytes, which makes the gzip step throw; that and any
            // other failure return the input unchanged.
            byte[] plain = CryptoUtil.gzipDecompressBytes(CryptoUtil.aesDecryptString(KeyUtils.getKey(0), Base64.getDecoder().decode(message.getBytes())));
            return new String(plain, StringDecoder.decodeString(""));
        } catch (Exception e) {
            KsLogger.logThrowable(e);
            return message;
        }
    }

    public static String getProcessKey() {
        final Context context = ServiceProvider.get(ContextService.class).getContext();
        // Without a Context, the header value is empty.
        if (context == null) {
            return "";
        }

        return context.getPackageName() + ContextSuffixUtils.getSuffix(context);
    }
}
