/*
 * Sends HTTPS requests with 30-second connect and read timeouts. Every outcome of the fetch
 * methods is turned into response text. post writes a body and returns the response text on status
 * 200, or "" otherwise. get (HTTPS only) and getFollowRedirect (any scheme) store the URL through
 * SdkConfig2.setPhoneNumber and can run over a given Network. They handle 302 themselves by
 * calling each other, picking the method from the Location prefix. Empty bodies, missing Location
 * headers, other statuses and exceptions become JSON strings carrying codes 10010 to 10013 or
 * 10024 plus host info. readStream supplies the body text for all three.
 */
package com.unicom.xiaowo.account.shield.http;

import android.net.Network;
import android.text.TextUtils;

import com.unicom.xiaowo.account.shield.network.DebugLog;
import com.unicom.xiaowo.account.shield.network.SdkConfig2;

import app.text.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

/**
 * HTTP请求工具类
 */
public class HttpClient {

    /**
     *  从输入流读取数据
     */
    private String readStream(InputStream inputStream) {
        // Reads the whole stream in 1 KB chunks and decodes it with the platform default charset.
        // A read error returns null, and the input stream is closed in every case.
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] data = baos.toByteArray();
            return new String(data);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (baos != null) baos.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 通过 HTTPS 发送请求体，返回响应文本（失败时返回空串）
     */
    public String post(String url, String body) {
        InputStream inputStream = null;
        DataOutputStream dataOutputStream = null;
        HttpsURLConnection connection = null;
        try {
            URL httpUrl = new URL(url);
            // The cast requires an https URL; a plain http URL throws ClassCastException, which
            // the catch turns into "".
            connection = (HttpsURLConnection) httpUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setRequestMethod(StringDecoder.decodeString(""));
            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Only hostnames ending in one of two decoded suffixes reach the platform's
                    // default verifier; any other or empty hostname is rejected, which fails the
                    // TLS handshake.
                    if (!TextUtils.isEmpty(hostname) && (hostname.endsWith(StringDecoder.decodeString("")) || hostname.endsWith(StringDecoder.decodeString("")))) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                    return false;
                }
            });

            connection.addRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            connection.addRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            connection.connect();

            dataOutputStream = new DataOutputStream(connection.getOutputStream());
            // A null body sends nothing, but the output stream is still opened, flushed and
            // closed.
            if (body != null) {
                dataOutputStream.write(body.getBytes(StringDecoder.decodeString("")));
            }
            dataOutputStream.flush();
            dataOutputStream.close();
            String responseText = "";
            // Any status other than 200 leaves responseText as "" without reading the error
            // stream.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                responseText = readStream(inputStream);
            }
            return responseText;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 通过 HTTPS 连接请求，手动处理 302 跳转
     */
    public String get(String url, HashMap<String, String> headers, Network network) {
        DebugLog.log(StringDecoder.decodeString("") + url);
        // If the URL is malformed, hostInfo stays "" and the second URL parse below throws, so the
        // result is the 10011 JSON.
        String hostInfo = "";
        try {
            URL parsedUrl = new URL(url);
            String addr = parsedUrl.getHost();
            hostInfo = StringDecoder.decodeString("") + addr;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Stores the raw URL through SdkConfig2.setPhoneNumber on every call, including redirect
        // hops, so the last URL requested is what remains there.
        SdkConfig2.setPhoneNumber(url);
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            URL httpUrl = new URL(url);
            // With a Network the connection is bound to that network; otherwise the default route
            // is used. The cast to HttpsURLConnection means a plain http URL ends in the 10011
            // path.
            if (network != null) {
                connection =
                        (HttpsURLConnection) network.openConnection(httpUrl);
            } else {
                connection =
                        (HttpsURLConnection) httpUrl.openConnection();
            }
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            // Automatic redirects are off so that a 302 is handled below, keeping the same Network
            // and choosing the HTTPS or any-scheme method for the next hop.
            connection.setInstanceFollowRedirects(false);
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setRequestMethod(StringDecoder.decodeString(""));

            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    if (!TextUtils.isEmpty(hostname) && (hostname.endsWith(StringDecoder.decodeString("")) || hostname.endsWith(StringDecoder.decodeString("")))) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                    return false;
                }
            });
            // Caller headers are set first; the extra header added next depends on the URL prefix,
            // and it appends a value rather than replacing one.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }
            if (url.startsWith(StringDecoder.decodeString(""))) {
                connection.addRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } else {
                connection.addRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            connection.connect();
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                String response = readStream(inputStream);
                // A 200 with an empty or unreadable body becomes code 10012 rather than an empty
                // string.
                if (TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decodeString(""), 10012);
                    jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    jsonObject.put(StringDecoder.decodeString(""), hostInfo);
                    response = jsonObject.toString();
                }
                return response;
            } else if (connection.getResponseCode() == 302) {
                String location = connection.getHeaderField(StringDecoder.decodeString(""));
                if (!TextUtils.isEmpty(location)) {
                    // A redirect is followed without the caller's headers (null is passed). A
                    // Location matching the decoded prefix stays in get; any other goes to
                    // getFollowRedirect, which can send it back here.
                    if (location.startsWith(StringDecoder.decodeString(""))) {
                        return get(location, null, network);
                    } else {
                        return getFollowRedirect(location, null,  network);
                    }
                } else {
                    // A 302 without a Location header becomes code 10013.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decodeString(""), 10013);
                    jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    jsonObject.put(StringDecoder.decodeString(""), hostInfo);
                    return jsonObject.toString();
                }
            } else {
                // Any other status becomes code 10010, with the status number appended to the
                // decoded message, for example 404 giving that message followed by "404".
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decodeString(""), 10010);
                jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString("") + connection.getResponseCode());
                jsonObject.put(StringDecoder.decodeString(""), hostInfo);
                return jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Connection, I/O or cast failures become code 10011 with the exception message;
                // null is returned only if building this JSON itself fails.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decodeString(""), 10011);
                jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
                jsonObject.put(StringDecoder.decodeString(""), hostInfo);
                return jsonObject.toString();
            } catch (Exception ex) {
                return null;
            }
        }
    }


    /**
     * 通过 HTTP 连接请求，手动处理 302 跳转
     */
    public String getFollowRedirect(String url, HashMap<String, String> headers, Network network) {
        String hostInfo;
        try {
            URL parsedUrl = new URL(url);
            String addr = parsedUrl.getHost();
            hostInfo = StringDecoder.decodeString("") + addr;
        } catch (MalformedURLException e) {
            // Unlike get, a malformed URL keeps the whole URL as hostInfo instead of "", and the
            // later parse failure still produces the 10024 JSON.
            hostInfo = url;
            e.printStackTrace();
        }
        SdkConfig2.setPhoneNumber(url);
        DebugLog.log(url);
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            // HttpURLConnection accepts both http and https here, and no custom hostname verifier
            // is installed on this path.
            URL httpUrl = new URL(url);
            if (network != null) {
                connection =
                        (HttpURLConnection) network.openConnection(httpUrl);
            } else {
                connection =
                        (HttpURLConnection) httpUrl.openConnection();
            }
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(false);
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setRequestMethod(StringDecoder.decodeString(""));
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }
            // Only one fixed header is added here, whatever the URL scheme.
            connection.addRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            connection.connect();
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                String response = readStream(inputStream);
                if (TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decodeString(""), 10012);
                    jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    jsonObject.put(StringDecoder.decodeString(""), hostInfo);
                    response = jsonObject.toString();
                }
                return response;
            } else if (connection.getResponseCode() == 302) {
                String location = connection.getHeaderField(StringDecoder.decodeString(""));
                if (!TextUtils.isEmpty(location)) {
                    if (location.startsWith(StringDecoder.decodeString(""))) {
                        return get(location, null, network);
                    } else {
                        return getFollowRedirect(location, null, network);
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decodeString(""), 10013);
                    jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    jsonObject.put(StringDecoder.decodeString(""), hostInfo);
                    return jsonObject.toString();
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decodeString(""), 10010);
                jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString("") + connection.getResponseCode());
                jsonObject.put(StringDecoder.decodeString(""), hostInfo);
                return jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                JSONObject jsonObject = new JSONObject();
                // Failures here use code 10024, not get's 10011, so callers can tell which path
                // failed.
                jsonObject.put(StringDecoder.decodeString(""), 10024);
                jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
                jsonObject.put(StringDecoder.decodeString(""), hostInfo);
                return jsonObject.toString();
            } catch (Exception ex) {
            }
        } finally {
            // The connection is closed only after any recursive redirect call has returned, so
            // each hop's connection stays open until the whole chain finishes.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only when building the error JSON in the catch block itself throws.
        return null;
    }


}
