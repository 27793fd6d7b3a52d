/*
 * Builds configured HTTP and HTTPS connections for the request handlers that extend this abstract
 * class, and can point one host at the high-priority mobile network. Both open methods take the
 * same steps. They pick the opener: the request's own Network when set, otherwise the URL's
 * default. Then they set a header, choose the method from connType, apply the request's timeouts,
 * and add fixed, request-id and device-id headers. Last, they either write the body or connect,
 * and return the live connection for the caller to read.
 */
package cn.com.chinatelecom.account.api.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.text.StringDecoder;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.network.NetworkSwitcher;
import cn.com.chinatelecom.account.api.network2.DeviceUtils;
import cn.com.chinatelecom.account.api.network2.NetworkUtils2;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public abstract class BaseHttpClient implements HttpRequestHandler {

    public final static String TAG = "";

    /**
     * Read by both open methods for the mobile-network check and the device-id header.
     */
    public Context context;

    public BaseHttpClient(Context context) {
        this.context = context;
    }

    /**
     * Invokes a reflectively looked-up ConnectivityManager method with TYPE_MOBILE_HIPRI and the
     * url host's int IPv4 address, but only while that network type is connected. Any failure,
     * including reflection errors, is only logged, so callers get no signal either way.
     */
    public static void bindMobileNetwork(Context context, String url) {
        // An empty or null url makes this a no-op.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decodeString(""));
            NetworkInfo mobNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
            // compareTo equal to zero means the state is exactly CONNECTED; any other state skips
            // the invocation.
            if (mobNetInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
                String host = NetworkSwitcher.extractHost(url);
                int ip = NetworkSwitcher.resolveIpv4(host);
                Class ConnectivityManagerClass =  Class.forName(StringDecoder.decodeString(""));
                Method  setRouteInt = ConnectivityManagerClass.getMethod(StringDecoder.decodeString(""),int.class,int.class);
                setRouteInt.invoke(mConnectivityManager, ConnectivityManager.TYPE_MOBILE_HIPRI,ip);
            }
        } catch (Throwable t){
            CtAuth.warn(TAG, StringDecoder.decodeString(""), t);
        }
    }

    /**
     * Opens a plain HTTP connection that has already sent its body or been connected. connType 0
     * selects one request method with no body flags. Any other value selects another method and
     * enables output and input. Unlike the HTTPS variant, request.headers is not applied here.
     */
    public final HttpURLConnection openConnection(String url, String data, int connType, HttpRequest request)
            throws IOException {
        URL urlObj = new URL(url);
        HttpURLConnection conn = null;
        // Opening through the request's Network binds the socket to that network instead of the
        // process default.
        if (request.network!=null && useProxy()) {
            conn = (HttpURLConnection) request.network.openConnection(urlObj);
        } else {
            conn = (HttpURLConnection) urlObj.openConnection();
        }
        conn.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        if (connType == 0) {
            conn.setRequestMethod(StringDecoder.decodeString(""));
        } else {
            conn.setRequestMethod(StringDecoder.decodeString(""));
            conn.setDoOutput(true);
            conn.setDoInput(true);
        }
        conn.setConnectTimeout(request.getConnectTimeout());
        conn.setReadTimeout(request.getReadTimeout());
        conn.setUseCaches(false);
        // Both conditions must hold; because useProxy returns true, the connection keeps its
        // default redirect setting.
        if (!NetworkUtils2.isMobileNetwork(context) && !useProxy()) {
            conn.setInstanceFollowRedirects(false);
        }
        conn.addRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        conn.addRequestProperty(StringDecoder.decodeString(""), request.requestId);
        conn.addRequestProperty(StringDecoder.decodeString(""), DeviceUtils.getDeviceId(context));
        // Closing the stream sends the body and implicitly connects, so connect is called only
        // when there is no body. getOutputStream needs doOutput, so a body sent with connType 0
        // fails with an IOException.
        if (!TextUtils.isEmpty(data)) {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));
            out.write(data.getBytes(StringDecoder.decodeString("")));
            out.flush();
            out.close();
        } else {
            conn.connect();
        }
        return conn;
    }

    /**
     * Always true, so every check combined with it depends only on the other operand.
     */
    public static boolean useProxy() {
        return true;
    }

    /**
     * HTTPS counterpart of openConnection with the same setup order. The URL must use https,
     * because an http URL yields a connection that is not an HttpsURLConnection and the cast
     * throws ClassCastException.
     */
    public final HttpsURLConnection openSecureConnection(String url, String data, int connType, HttpRequest request)
            throws IOException {

        URL urlObj = new URL(url);
        HttpsURLConnection conn =null;
        if (request.network!=null && useProxy()) {
            conn = (HttpsURLConnection) request.network.openConnection(urlObj);
        } else {
            conn = (HttpsURLConnection) urlObj.openConnection();
        }
        conn.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        if (connType == 0) {
            conn.setRequestMethod(StringDecoder.decodeString(""));
        } else {
            conn.setRequestMethod(StringDecoder.decodeString(""));
            conn.setDoOutput(true);
            conn.setDoInput(true);
        }
        conn.setConnectTimeout(request.getConnectTimeout());
        conn.setReadTimeout(request.getReadTimeout());
        conn.setUseCaches(false);
        if (!NetworkUtils2.isMobileNetwork(context) && !useProxy()) {
            conn.setInstanceFollowRedirects(false);
        }

        conn.addRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        conn.addRequestProperty(StringDecoder.decodeString(""), request.requestId);
        conn.addRequestProperty(StringDecoder.decodeString(""), DeviceUtils.getDeviceId(context));

        // Extra headers go on after the fixed ones via addRequestProperty, so a key that repeats a
        // fixed header adds a second value instead of replacing it; a null or empty map adds
        // nothing.
        Map<String,String> headers = request.headers;
        if(headers!=null && !headers.isEmpty()) {
            for (Map.Entry<String,String> entry : request.headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        if (!TextUtils.isEmpty(data)) {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));
            out.write(data.getBytes(StringDecoder.decodeString("")));
            out.flush();
            out.close();
        } else {
            conn.connect();
        }
        return conn;
    }
}
