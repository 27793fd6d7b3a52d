/*
 * Sends a request to a URL, picking the HTTPS or the plain path by a decoded URL prefix, and turns
 * the outcome into an HttpResult. Both paths open a connection through BaseHttpClient, read a 200
 * response into a JSON body, and record results and keys taken from the headers in EventCache
 * under request.cacheKey. A 302 response re-enters request() with a URL read from a header. The
 * same HttpRequest object is passed along, so its redirect count and flags carry across hops, and
 * at most 10 redirects are followed. Failures are not thrown; they become error JSON bodies with
 * numeric codes.
 */
package cn.com.chinatelecom.account.api.http;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringDecoder;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.network2.AuthErrors;
import cn.com.chinatelecom.account.api.network2.EventCache;
import cn.com.chinatelecom.account.api.network2.LocalStorage;
import cn.com.chinatelecom.account.api.network2.NetworkUtils2;
import cn.com.chinatelecom.account.api.network2.ResponseParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Sends a request over HTTP or HTTPS, follows redirects and wraps the response in an HttpResult.
 */
public final class HttpRequester extends BaseHttpClient {

    public static final String TAG = "";

    /**
     * The context field that both request paths read is inherited from BaseHttpClient.
     */
    public HttpRequester(Context context) {
        super(context);
    }

    /**
     * Dispatches on the URL prefix. Redirect hops call back into this method, so a redirected URL
     * is checked again and may switch paths. The third argument becomes the timeout parameter of
     * the chosen path; redirect hops pass 1 or 0 here, taken from the header check.
     */
    @Override
    public final HttpResult request(String url, String body, int local, HttpRequest request) {
        if (url.startsWith(StringDecoder.decodeString(""))) {
            return requestHttps(url, body, local, request);
        } else {
            return requestHttp(url, body, local, request);
        }
    }

    /**
     * Handles the plain path. The result is built up in mHttpResult, and every outcome, including
     * exceptions, ends with that object being returned, unless a redirect returns the next hop's
     * result directly.
     */
    private HttpResult requestHttp(String url, String body, int timeout, HttpRequest request) {
        HttpURLConnection mConnection = null;
        HttpResult mHttpResult = new HttpResult();
        BufferedReader br = null;
        InputStream in = null;
        try {
            mConnection = openConnection(url, body, timeout, request);
            int responseCode = mConnection.getResponseCode();
            // Only a 200 response is read as a body; 302 and every other code take the branches
            // below.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = mConnection.getInputStream();
                StringBuilder response = new StringBuilder();

                // readLine strips line terminators, and the loop adds "\n" after each line. A body
                // of "a" and "b" on two lines becomes "a\nb\n". The reader uses the platform
                // default charset.
                br = new BufferedReader(new InputStreamReader(in));
                String line = null;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                    response.append("\n");
                }

                // resultCode is set before parsing. If the text is not valid JSON, the exception
                // lands in the Throwable catch, which replaces body with an error while resultCode
                // keeps this 0.
                mHttpResult.resultCode = 0;

                String text = response.toString();
                // An empty response skips parsing, so this branch leaves body unset.
                if (!TextUtils.isEmpty(text)) {
                    JSONObject json = new JSONObject(text);
                    mHttpResult.body = json;
                    EventCache.updateEntry(request.cacheKey, json, null);
                }

                EventCache.updateEntry(request.cacheKey, mHttpResult.body, null);

                // parseResponseHeaders may return null, in which case text and the cache key stay
                // untouched.
                LocalStorage stamp = ResponseParser.parseResponseHeaders(context, mConnection, true);
                if (stamp != null) {
                    mHttpResult.text = stamp.text;
                    EventCache.getOrCreateEntry(request.cacheKey).setKey(stamp.key);
                }

            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // The counter lives on the shared request and is incremented before recursing.
                // Starting from 0, ten 302 responses raise it to 10, and an eleventh 302 falls to
                // the error below instead of being followed.
                if (request.redirects < 10) {
                    request.redirects++;
                    // Clearing this stops the HTTPS path from substituting request.target on any
                    // later hop of this request.
                    request.replaceEnabled = false;
                    String location = mConnection.getHeaderField(StringDecoder.decodeString(""));
                    LocalStorage stamp = ResponseParser.parseHeaders(mConnection);
                    EventCache.getOrCreateEntry(request.cacheKey).setKey(stamp.key);
                    // The flag is true only when the parsed header name is non-empty and differs
                    // from the decoded constant. It is forwarded as 1 or 0.
                    boolean autoFillToken = !TextUtils.isEmpty(stamp.name) && !stamp.name.equals(StringDecoder.decodeString(""));

                    CtAuth.info(TAG, StringDecoder.decodeString("") + (autoFillToken ? 1 : 0));
                    // The redirect is sent with a null body.
                    return request(location, null, autoFillToken ? 1 : 0, request);
                } else {
                    // Code 80001 is used when the redirect limit is reached.
                    mHttpResult.body = AuthErrors.buildError(80001, XorCodec.decode(AuthErrors.ERR_REDIRECT) + StringDecoder.decodeString(""));
                    EventCache.updateEntry(request.cacheKey, mHttpResult.body, StringDecoder.decodeString(""));
                }
            } else {
                // Any status other than 200 or 302 yields code 80002 with the label and the status
                // appended. A 404, for example, ends both the message and the log with 404.
                mHttpResult.body = AuthErrors.buildError(80002, XorCodec.decode(AuthErrors.ERR_HTTP_CODE) + StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + responseCode);
                String log = StringDecoder.decodeString("") + responseCode;
                EventCache.updateEntry(request.cacheKey, mHttpResult.body, log);
                CtAuth.info(TAG, log);
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException and UnknownHostException are both IOException subclasses, so
            // they must be caught before the IOException handler to keep their own codes, 80005
            // and 80006.
            mHttpResult.body = AuthErrors.buildError(80005, XorCodec.decode(AuthErrors.ERR_TIMEOUT) + StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage());
            CtAuth.warn(TAG, StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage(), e);
            String error = StringDecoder.decodeString("") + e.getMessage();
            EventCache.updateEntry(request.cacheKey, mHttpResult.body, error);
        } catch (UnknownHostException e) {
            mHttpResult.body = AuthErrors.buildError(80006, XorCodec.decode(AuthErrors.ERR_UNKNOWN_HOST) + StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage());
            CtAuth.warn(TAG, StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage(), e);
            String error = StringDecoder.decodeString("") + e.getMessage();
            EventCache.updateEntry(request.cacheKey, mHttpResult.body, error);
        } catch (IOException e) {
            // Other I/O failures get code 80007.
            mHttpResult.body = AuthErrors.buildError(80007, XorCodec.decode(AuthErrors.ERR_IO) + StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage());
            CtAuth.warn(TAG, StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage(), e);
            String error = StringDecoder.decodeString("") + e.getMessage();
            EventCache.updateEntry(request.cacheKey, mHttpResult.body, error);
        } catch (Throwable e) {
            // Runtime and JSON errors reach this last handler and are reported with code 80001.
            mHttpResult.body = AuthErrors.buildError(80001, XorCodec.decode(AuthErrors.ERR_REDIRECT) + StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage());
            CtAuth.warn(TAG, StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage(), e);
            String error = StringDecoder.decodeString("") + e.getMessage();
            EventCache.updateEntry(request.cacheKey, mHttpResult.body, error);
        } finally {
            // The reader and stream exist only if a 200 body was opened. Errors while closing are
            // printed and do not change the result.
            try {
                if (br != null) {
                    br.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mHttpResult;
    }

    /**
     * Handles the HTTPS path. It matches requestHttp, with three differences: optional URL
     * substitution, binding to the mobile network on redirected hops, and marking failed
     * substituted requests as not cacheable.
     */
    private HttpResult requestHttps(final String url, String body, int timeout, HttpRequest request) {
        HttpsURLConnection mConnection = null;
        HttpResult mHttpResult = new HttpResult();
        BufferedReader br = null;
        InputStream in = null;
        // Declared outside the try so the catch blocks can tell whether the failing URL was
        // substituted.
        boolean doCustomerOnFail = false;
        try {
            boolean isMobileNetwork = NetworkUtils2.isMobileNetwork(context);
            // Substitution needs both replaceEnabled and a non-null replacement. String.replace
            // rewrites every occurrence of request.target in the URL, not just the host.
            doCustomerOnFail = request.replaceEnabled && request.replacement != null;
            String alterUrl = null;
            if (doCustomerOnFail) {
                alterUrl = url.replace(request.target, request.replacement);
            } else {
                alterUrl = url;
            }
            // Binding happens only on hops after a redirect, when the device is not already on a
            // mobile network and no proxy is in use.
            if (request.redirects > 0 && !isMobileNetwork && !BaseHttpClient.useProxy()) {
                BaseHttpClient.bindMobileNetwork(context, alterUrl);
            }
            // The possibly rewritten URL is what gets connected; the caller's url argument is not
            // used after this.
            mConnection = openSecureConnection(alterUrl, body, timeout, request);
            int responseCode = mConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = mConnection.getInputStream();
                StringBuilder response = new StringBuilder();

                br = new BufferedReader(new InputStreamReader(in));
                String line = null;
                // The body is read the same way as in the plain path: lines are joined, each
                // followed by "\n".
                while ((line = br.readLine()) != null) {
                    response.append(line);
                    response.append("\n");
                }

                mHttpResult.resultCode = 0;

                String text = response.toString();
                if (!TextUtils.isEmpty(text)) {
                    JSONObject json = new JSONObject(text);
                    mHttpResult.body = json;
                    EventCache.updateEntry(request.cacheKey, json, null);
                }

                // As in the plain path, a null header result leaves text and the cache key
                // unchanged.
                LocalStorage stamp = ResponseParser.parseResponseHeaders(context, mConnection, true);
                if (stamp != null) {
                    mHttpResult.text = stamp.text;
                    EventCache.getOrCreateEntry(request.cacheKey).setKey(stamp.key);
                }

            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // Redirects share the same 10-hop limit through the request's counter. Each hop
                // also disables substitution for later hops.
                if (request.redirects < 10) {
                    request.redirects++;
                    request.replaceEnabled = false;
                    String location = mConnection.getHeaderField(StringDecoder.decodeString(""));
                    LocalStorage stamp = ResponseParser.parseHeaders(mConnection);
                    EventCache.getOrCreateEntry(request.cacheKey).setKey(stamp.key);
                    boolean autoFillToken = !TextUtils.isEmpty(stamp.name) && !stamp.name.equals(StringDecoder.decodeString(""));

                    CtAuth.info(TAG, StringDecoder.decodeString("") + (autoFillToken ? 1 : 0));
                    // Because substitution was just disabled, the next hop connects to the
                    // Location-derived URL unchanged.
                    return request(location, null, autoFillToken ? 1 : 0, request);
                } else {
                    mHttpResult.body = AuthErrors.buildError(80001, XorCodec.decode(AuthErrors.ERR_REDIRECT) + StringDecoder.decodeString(""));
                    EventCache.updateEntry(request.cacheKey, mHttpResult.body, StringDecoder.decodeString(""));
                }
            } else {
                // Non-200, non-302 statuses produce code 80002 with the label and the status in
                // the message.
                mHttpResult.body = AuthErrors.buildError(80002, XorCodec.decode(AuthErrors.ERR_HTTP_CODE) + StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + responseCode);
                String log = StringDecoder.decodeString("") + responseCode;
                EventCache.updateEntry(request.cacheKey, mHttpResult.body, log);
                CtAuth.info(TAG, log);
            }
        } catch (SocketTimeoutException e) {
            // A failure after substitution is marked not cacheable unless request.cacheOnReplace
            // allows it. The same check repeats in each handler below.
            if (!request.cacheOnReplace && doCustomerOnFail) {
                mHttpResult.cacheable = false;
            }
            mHttpResult.body = AuthErrors.buildError(80005, XorCodec.decode(AuthErrors.ERR_TIMEOUT) + StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage());
            String error = StringDecoder.decodeString("") + e.getMessage();
            EventCache.updateEntry(request.cacheKey, mHttpResult.body, error);
            CtAuth.warn(TAG, StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage(), e);
        } catch (UnknownHostException e) {
            if (!request.cacheOnReplace && doCustomerOnFail) {
                mHttpResult.cacheable = false;
            }
            mHttpResult.body = AuthErrors.buildError(80006, XorCodec.decode(AuthErrors.ERR_UNKNOWN_HOST) + StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage());
            String error = StringDecoder.decodeString("") + e.getMessage();
            EventCache.updateEntry(request.cacheKey, mHttpResult.body, error);
            CtAuth.warn(TAG, StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage(), e);
        } catch (IOException e) {
            // Generic I/O failures get code 80007, after the more specific timeout and host
            // handlers.
            if (!request.cacheOnReplace && doCustomerOnFail) {
                mHttpResult.cacheable = false;
            }
            mHttpResult.body = AuthErrors.buildError(80007, XorCodec.decode(AuthErrors.ERR_IO) + StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage());
            String error = StringDecoder.decodeString("") + e.getMessage();
            EventCache.updateEntry(request.cacheKey, mHttpResult.body, error);
            CtAuth.warn(TAG, StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage(), e);
        } catch (Throwable e) {
            // Anything else, including JSON parse errors from a 200 body, gets code 80001 here.
            if (!request.cacheOnReplace && doCustomerOnFail) {
                mHttpResult.cacheable = false;
            }
            mHttpResult.body = AuthErrors.buildError(80001, XorCodec.decode(AuthErrors.ERR_REDIRECT) + StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage());
            String error = StringDecoder.decodeString("") + e.getMessage();
            EventCache.updateEntry(request.cacheKey, mHttpResult.body, error);
            CtAuth.warn(TAG, StringDecoder.decodeString("") + request.label + StringDecoder.decodeString("") + e.getMessage(), e);
        } finally {
            // Only streams opened on the 200 branch are closed. An IOException while closing is
            // printed and ignored.
            try {
                if (br != null) {
                    br.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // On a redirect this line is not reached, since the recursive call's result is returned
        // from inside the try.
        return mHttpResult;
    }

}
