/*
 * Runs one server call as an AsyncTask. It builds the response bean for the request's bean type,
 * posts the payload through HttpClient, parses the JSON body into the bean and records a numeric
 * retCode for the outcome. From the branches below: 0 is parsed or interrupted, 1 is a network,
 * IO, 5xx or empty-body failure, 2 is a timeout, 3 is no network, 5 is an illegal argument and 6
 * is a parse failure. runWithRetry repeats attempts while shouldRetry allows it. The task stays
 * registered in TaskManager from doInBackground until onPostExecute, and after that the listener's
 * onFinish gets the final response unless the task was cancelled.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.huawei.updatesdk.task2.AppIdentity;
import com.huawei.updatesdk.task2.TaskManager;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.http.HttpClient;
import com.huawei.updatesdk.core.base.log.output.writer.Logger;
import com.huawei.updatesdk.buffer.CodecUtils;
import com.huawei.updatesdk.core.base.util.net.NetworkChecker;
import com.huawei.updatesdk.base.framework.context.ContextProvider;
import com.huawei.updatesdk.core.framework.server.bean.ServerRequest;
import com.huawei.updatesdk.core.framework.server.bean.ServerResponse;
import com.huawei.updatesdk.core.framework.server.bean.ServerResponse.ErrorType;
import com.huawei.updatesdk.core.framework.server.bean.ServerResultListener;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ServerRequestTask extends AsyncTask<ServerRequest, Void, ServerResponse> {
    /**
     * Must be non-null: every attempt and every log line reads its bean type, URL and payload.
     */
    public ServerRequest request = null;

    /**
     * Holds the final result of runWithRetry, which finishTask later passes on to the listener.
     */
    public ServerResponse response = null;

    public ServerResultListener listener = null;

    /**
     * The HttpClient of the attempt now running; kept so cancelRequest can disconnect it from
     * another thread.
     */
    public HttpClient connection = null;

    /**
     * Counts calls to shouldRetry that reach the retry check, including the last one that refuses,
     * and is reported in failure logs.
     */
    public int retryCount = 0;

    public ServerRequestTask(ServerRequest request, ServerResultListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * On success it sets retCode 0 on the same object it was given; if the JSON or fromJson
     * throws, the failure is only logged and the retCode is left as it was.
     */
    private ServerResponse parseResponse(String body, ServerResponse response) {
        try {
            response.fromJson(new JSONObject(body));
            response.setRetCode(0);
        } catch (Exception e) {
            Logger.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
        return response;
    }

    /**
     * Does nothing when the bean could not be created. When the text matches the pattern tested by
     * matchesIgnorePattern, only the exception class name is stored, not its full toString.
     */
    private void applyError(ServerResponse response, int retCode, ErrorType errorType, Throwable th) {
        if (response != null) {
            response.setRetCode(retCode);
            response.setErrorType(errorType);
            String message = th.toString();
            if (matchesIgnorePattern(th.toString())) {
                message = th.getClass().getName();
            }
            response.setErrorMsg(message);
        }
    }

    private void handleFailure(ServerResponse response, Throwable th, String url) {
        // Order matters: SocketTimeoutException and ConnectTimeoutException extend
        // InterruptedIOException, and ConnectException is an IOException, so they must be tested
        // before the broader branches below. Otherwise a timeout would get retCode 0 and would not
        // be retried.
        if (th instanceof ConnectException) {
            applyError(response, 1, ErrorType.NETWORK_ERROR, th);
        } else if ((th instanceof SocketTimeoutException) || (th instanceof ConnectTimeoutException)) {
            applyError(response, 2, ErrorType.NETWORK_ERROR, th);
        } else if (th instanceof IllegalArgumentException) {
            applyError(response, 5, ErrorType.ILLEGAL_ARGUMENT, th);
        } else if (th instanceof IllegalAccessException) {
            applyError(response, 1, ErrorType.ACCESS_ERROR, th);
        } else if (th instanceof ArrayIndexOutOfBoundsException) {
            applyError(response, 6, ErrorType.PARSE_ERROR, th);
        } else if ((th instanceof InterruptedException) || (th instanceof InterruptedIOException)) {
            // retCode 0 here means shouldRetry will not repeat an interrupted attempt.
            applyError(response, 0, ErrorType.INTERRUPTED, th);
            UpdateLog.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } else if (!(th instanceof IOException)) {
            if (response != null) {
                response.setErrorMsg(th.toString());
            }
        } else {
            applyError(response, 1, ErrorType.IO_ERROR, th);
        }
        logException(url, th);
    }

    /**
     * url is still null when the failure happened before the request reached the network branch.
     */
    private void logException(String url, Throwable th) {
        StringBuilder sb = new StringBuilder();
        String message = th.toString();
        if (matchesIgnorePattern(th.toString())) {
            message = th.getClass().getName();
        }
        sb.append(StringDecoder.decodeString(""));
        sb.append(StringDecoder.decodeString(""));
        sb.append(message);
        sb.append(StringDecoder.decodeString(""));
        sb.append(url);
        sb.append(StringDecoder.decodeString(""));
        sb.append(this.request.getBeanType());
        sb.append(StringDecoder.decodeString(""));
        sb.append(this.retryCount);
        String logMessage = sb.toString();
        Logger.info(StringDecoder.decodeString(""), logMessage, th);
        UpdateLog.logInfo(StringDecoder.decodeString(""), LogMessages.concat("", new StringBuilder(), logMessage));
    }

    private boolean matchesIgnorePattern(String text) {
        String regex = StringDecoder.decodeString("");
        // If the pattern cannot be compiled, this returns true, so messages fall back to bare
        // class names.
        try {
            return Pattern.compile(regex).matcher(text).find();
        } catch (Exception e) {
            UpdateLog.logWarning(StringDecoder.decodeString(""), LogMessages.formatError("", new StringBuilder(), e));
            return true;
        }
    }

    /**
     * A cancelled task never reaches the listener. A null response is replaced with retCode 1:
     * with a fresh bean marked ACCESS_ERROR if one can still be built, otherwise with a plain
     * ServerResponse marked ILLEGAL_ARGUMENT.
     */
    private void notifyResult(ServerResponse response) {
        if (!isCancelled()) {
            ServerResultListener resultListener = this.listener;
            if (resultListener != null) {
                if (response == null) {
                    Logger.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    try {
                        response = BeanFactory.createBean(this.request.getBeanType());
                    } catch (InstantiationException | IllegalAccessException e) {
                        Logger.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.request.getBeanType(), e);
                    }
                    if (response == null) {
                        response = new ServerResponse();
                        response.setErrorType(ErrorType.ILLEGAL_ARGUMENT);
                    } else {
                        response.setErrorType(ErrorType.ACCESS_ERROR);
                    }
                    response.setRetCode(1);
                }
                this.listener.onFinish(this.request, response);
            }
        }
    }

    private boolean isInvalidAddress(String body) {
        // True for a null or empty body, or one that fails the CodecUtils prefix and suffix check;
        // either case is treated as an empty response.
        return TextUtils.isEmpty(body) || !CodecUtils.matchesPrefixAndSuffix(body);
    }

    /**
     * Chooses one of two log tags and messages depending on whether the body was empty or was
     * present but failed the check.
     */
    private void logCheck(String body) {
        String tag;
        String messageKey;
        if (TextUtils.isEmpty(body)) {
            tag = StringDecoder.decodeString("");
            messageKey = "";
        } else {
            tag = StringDecoder.decodeString("");
            messageKey = "";
        }
        UpdateLog.logInfo(tag, StringDecoder.decodeString(messageKey));
    }

    /**
     * Network failures (ret code 1 or 2) are retried up to three times.
     */
    private boolean shouldRetry(ServerResponse response) {
        // A cancelled task returns false before the counter changes.
        if (isCancelled()) {
            return false;
        }
        int retCode = response.getRetCode();
        if (retCode != 1 && retCode != 2) {
            return false;
        }
        int previousCount = this.retryCount;
        this.retryCount = previousCount + 1;
        // Trace: retryCount 0, 1 and 2 each allow a retry, leaving it at 3; on the next failure
        // previousCount is 3 and this returns false with the count at 4. That makes at most four
        // attempts in all.
        if (previousCount < 3) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decodeString(""));
            sb.append(this.retryCount);
            sb.append(StringDecoder.decodeString(""));
            sb.append(response.getRetCode());
            Logger.info(StringDecoder.decodeString(""), sb.toString());
            return true;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(""));
        sb.append(this.retryCount);
        sb.append(StringDecoder.decodeString(""));
        sb.append(response.getRetCode());
        Logger.info(StringDecoder.decodeString(""), sb.toString());
        return false;
    }

    /**
     * Passed to HttpClient.post as its fourth argument, with a fixed fallback when AppIdentity has
     * no value.
     */
    private String getServerUrl() {
        String identity = AppIdentity.getIdentity();
        return TextUtils.isEmpty(identity) ? StringDecoder.decodeString("") : identity;
    }

    private void finishTask() {
        notifyResult(this.response);
    }

    public ServerResponse executeRequest() {
        ServerResponse response = null;
        String url = null;
        try {
            // Created before anything else: an unknown bean type throws here, leaving response
            // null, and the fallback at the end turns that into retCode 5.
            response = BeanFactory.createBean(this.request.getBeanType());
            if (!NetworkChecker.isConnected(ContextProvider.getInstance().getContext())) {
                // No network gives retCode 3 without any HTTP call, and shouldRetry does not retry
                // it.
                response.setRetCode(3);
                response.setErrorType(ErrorType.NO_NETWORK);
            } else {
                String payload = this.request.getPayload();
                url = this.request.getUrl();
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decodeString(""));
                sb.append(this.request.getBeanType());
                sb.append(StringDecoder.decodeString(""));
                sb.append(url);
                sb.append(StringDecoder.decodeString(""));
                sb.append(payload);
                Logger.info(StringDecoder.decodeString(""), sb.toString());
                HttpClient httpClient = new HttpClient();
                // Stored before the blocking post so cancelRequest can disconnect it while the
                // call is in progress.
                this.connection = httpClient;
                HttpClient.HttpResponse httpResponse = httpClient.post(url, payload, StringDecoder.decodeString(""), getServerUrl(), ContextProvider.getInstance().getContext());
                String body = httpResponse.getBody();
                response.setHttpCode(httpResponse.getResponseCode());
                UpdateLog.logWarning(StringDecoder.decodeString(""), StringDecoder.decodeString("") + response.getErrorMsg());
                // Integer division picks out server errors, for example 503 / 100 = 5. These
                // return early with retCode 1, so they are retried, but no error type is set.
                if (httpResponse.getResponseCode() / 100 == 5) {
                    response.setRetCode(1);
                    return response;
                }
                if (isInvalidAddress(body)) {
                    response.setRetCode(1);
                    response.setErrorType(ErrorType.EMPTY_RESPONSE);
                    logCheck(body);
                } else {
                    // parseResponse fills in the same bean and returns it, so the HTTP code set
                    // above is kept.
                    response = parseResponse(body, response);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecoder.decodeString(""));
                    sb2.append(this.request.getBeanType());
                    sb2.append(StringDecoder.decodeString(""));
                    sb2.append(url);
                    sb2.append(StringDecoder.decodeString(""));
                    sb2.append(payload);
                    sb2.append(StringDecoder.decodeString(""));
                    sb2.append(response.toJson());
                    Logger.info(StringDecoder.decodeString(""), sb2.toString());
                }
            }
        } catch (Throwable th) {
            handleFailure(response, th, url);
        }
        // Reached only when the bean could not be created, so this method never returns null.
        if (response == null) {
            response = new ServerResponse();
            response.setRetCode(5);
            response.setErrorType(ErrorType.ILLEGAL_ARGUMENT);
        }
        return response;
    }

    @Override
    public ServerResponse doInBackground(ServerRequest... requests) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(""));
        sb.append(this.request.getBeanType());
        Logger.info(StringDecoder.decodeString(""), sb.toString());
        TaskManager.addTask(this);
        ServerResponse result = runWithRetry();
        ServerResultListener resultListener = this.listener;
        if (resultListener != null) {
            resultListener.onStart(this.request, result);
        }
        return result;
    }

    @Override
    public void onPostExecute(ServerResponse response) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(""));
        sb.append(this.request.getBeanType());
        Logger.info(StringDecoder.decodeString(""), sb.toString());
        TaskManager.getTasks().remove(this);
        finishTask();
    }

    public final void executeOn(Executor executor) {
        // Passes the stored request only to satisfy the AsyncTask signature.
        executeOnExecutor(executor, new ServerRequest[]{this.request});
    }

    /**
     * Only closes the current connection; it does not cancel the AsyncTask. A later retry builds a
     * new HttpClient, and the interrupted attempt ends in handleFailure.
     */
    public void cancelRequest() {
        HttpClient httpClient = this.connection;
        if (httpClient != null) {
            httpClient.disconnect();
            this.connection = null;
        }
    }

    /**
     * Runs at least one attempt and stops at the first response that shouldRetry rejects. It
     * stores that response in the field as well as returning it, because onPostExecute reads the
     * field rather than its own argument.
     */
    public final ServerResponse runWithRetry() {
        ServerResponse response = null;
        do {
            int count = this.retryCount;
            // The progress log is written only for repeated attempts, once at least one retry has
            // been counted.
            if (count > 0 && response != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decodeString(""));
                sb.append(response.getRetCode());
                sb.append(StringDecoder.decodeString(""));
                sb.append(count);
                Logger.info(StringDecoder.decodeString(""), sb.toString());
            }
            response = executeRequest();
        } while (shouldRetry(response));
        this.response = response;
        return response;
    }
}
