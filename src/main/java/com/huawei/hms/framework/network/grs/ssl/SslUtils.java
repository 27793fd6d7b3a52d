/*
 * Provides the TLS pieces for HTTPS connections: the platform's default hostname verifier from
 * HttpsURLConnection, and a socket factory backed by a key store read from an app asset. Any I/O
 * or key setup failure while building the factory is rethrown as an AssertionError, an Error that
 * handlers catching Exception will not stop.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import lib.security.platform.core.net.tls.TlsSocketFactory;
import lib.security.platform.core.net.tls.KeyStoreLoader;
import app.text.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslUtils {
    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Each call opens the asset again and builds a new key store loader and socket factory; the
     * Context is used only to reach its assets.
     */
    public static SSLSocketFactory getSslSocketFactory(Context context) {
        try {
            // The key store is read from a brand-specific asset file.
            InputStream openRawResource = context.getAssets().open(GrsApp.getInstance().getBrand(StringDecoder.decodeString("")) + StringDecoder.decodeString(""));
            return new TlsSocketFactory(new KeyStoreLoader(openRawResource, ""));
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}
