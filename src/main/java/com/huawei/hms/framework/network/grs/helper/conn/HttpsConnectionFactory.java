/*
 * Opens an HTTPS connection for a URL and installs the socket factory and hostname verifier from
 * SslUtils. It also sets timeouts and a User-Agent built from the service name, then returns the
 * connection unconnected for the caller to use. An empty URL or a non-HTTPS connection gives null.
 */
package com.huawei.hms.framework.network.grs.helper.conn;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.helper.UserAgent;
import com.huawei.hms.framework.network.grs.ssl.SslUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * 产生 HttpsURLConnection 的工厂
 */
public class HttpsConnectionFactory {

    public static HttpsURLConnection openHttpsConnection(
            String url, Context context, String serviceName)
            throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // openConnection does not connect yet; a malformed URL throws MalformedURLException, an
        // IOException that propagates to the caller.
        URLConnection rawConn = new URL(url).openConnection();

        if (rawConn instanceof HttpsURLConnection) {
            HttpsURLConnection conn = (HttpsURLConnection) rawConn;
            // If either SSL setter throws IllegalArgumentException, the warning is logged and the
            // connection keeps the TLS settings it already had and is still returned.
            try {
                conn.setSSLSocketFactory(SslUtils.getSslSocketFactory(context));
                conn.setHostnameVerifier(SslUtils.getHostnameVerifier());
            } catch (IllegalArgumentException ex) {
                // 跳过HTTPS配置
                Logger.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            // Connecting and reading each time out after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            String ua = UserAgent.buildUserAgentFor(context, StringDecoder.decodeString(""), serviceName);
            Logger.d(StringDecoder.decodeString(""),LogMessages.appendTo("", new StringBuilder(), ua));
            conn.setRequestProperty(StringDecoder.decodeString(""), ua);

            return conn;
        }

        Logger.w(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        return null;
    }
}
