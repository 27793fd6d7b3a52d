package app.net.callback;

import com.tencent.open.utils.HttpUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ Connect SDK's request listener (the SDK is not served): a request's JSON answer or the way it
 * failed.
 */
public interface RequestErrorListener {
    void onJsonResult(JSONObject json);

    void onMalformedUrl(MalformedURLException e);

    void onSocketTimeout(SocketTimeoutException e);

    void onNetworkUnavailable(HttpUtils.NetworkUnavailableException e);

    void onHttpStatusError(HttpUtils.HttpStatusException e);

    void onIoError(IOException e);

    void onJsonError(JSONException e);

    void onException(Exception e);
}
