/*
 * Runs one HTTP request through HttpUtils.request when executed and reports either the parsed JSON
 * or the kind of failure to a RequestErrorListener. Each failure type goes to its own callback
 * method, and a log entry is written after that callback. When callback is null, both the result
 * and any failure are dropped without logging.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;

import app.auth.LocalCache;
import app.logging.Logger2;
import app.net.callback.RequestErrorListener;
import app.text.StringDecoder;

import com.tencent.open.utils.HttpUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequestTask implements Runnable {

    public final LocalCache session;
    public final Context context;
    public final String url;
    public final Bundle params;
    public final String method;
    public final RequestErrorListener callback;

    /**
     * All arguments are passed unchanged to HttpUtils.request, and callback may be null.
     */
    public HttpRequestTask(LocalCache session, Context context, String url, Bundle params, String method, RequestErrorListener callback){
        this.session = session;
        this.context = context;
        this.url = url;
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A RuntimeException thrown by onJsonResult is also caught below and reported through
            // onException.
            JSONObject json = HttpUtils.request(session, context, url, params, method);
            if (this.callback != null){
                callback.onJsonResult(json);
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        } catch (MalformedURLException e) {
            if (this.callback != null){
                callback.onMalformedUrl(e);
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
            }
        } catch (SocketTimeoutException e) {
            if (this.callback != null){
                callback.onSocketTimeout(e);
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
            }
        } catch (HttpUtils.NetworkUnavailableException e) {
            if (this.callback != null) {
                callback.onNetworkUnavailable(e);
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
            }
        } catch (HttpUtils.HttpStatusException e) {
            if (this.callback != null){
                callback.onHttpStatusError(e);
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
            }
        } catch (IOException e) {
            if (this.callback != null){
                callback.onIoError(e);
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
            }
        } catch (JSONException e) {
            if (this.callback != null){
                callback.onJsonError(e);
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
            }
        } catch (Exception e) {
            if (this.callback != null){
                callback.onException(e);
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
            }
        }
    }

}
