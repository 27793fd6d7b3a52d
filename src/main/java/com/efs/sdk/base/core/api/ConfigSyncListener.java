/*
 * Handles the results of requests sent by ApiRequester.postRequest. onResult moves the request's
 * params into the response's extra map and has ApiRequester.handleResponse settle the success
 * flag, business code and server time. onSuccess tells FrequencyLimiter which log type and size
 * were sent, unless a flag in extra says not to. onSuccess and onError both record stats keyed by
 * HTTP code, business code and URL, and may ask ConfigManager to check a newer config version.
 * Responses are logged only in debug mode.
 */
package com.efs.sdk.base.core.api;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.sender.FrequencyLimiter;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.http.HttpRequest;
import com.efs.sdk.base.core.util.task.AbsRequest;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class ConfigSyncListener extends AbsHttpListener {
    public ConfigSyncListener() {
    }

    /**
     * Accepts null and logs it with its own message.
     */
    public static void logResponse(@Nullable HttpResponse httpResponse) {
        if (ControllerCenter.getGlobalEnvStruct().isDebug()) {
            String str = StringDecoder.decodeString("");
            String r = null == httpResponse ? LogMessages.appendDecoded("", LogMessages.newBuilderWith(str)) : LogMessages.newBuilderWith(str).append(httpResponse.succ).append(StringDecoder.decodeString("")).append(httpResponse.toString()).toString();
            Log.i(StringDecoder.decodeString(""), r);
        }
    }

    public static void reportStats(HttpResponse httpResponse) {
        // Needs a non-null response.
        StatManager.StatManagerHolder.getInstance().recordCount(String.valueOf(httpResponse.getHttpCode()), httpResponse.getBizCode(), httpResponse.getReqUrl());
    }

    /**
     * Only a version above the current one triggers checkVersion; for example, extra "5" with
     * current version 3 calls checkVersion(5). Text that is not a number throws
     * NumberFormatException, which is not caught here.
     */
    public static void updateSampleRate(HttpResponse httpResponse) {
        if (!httpResponse.extra.containsKey(StringDecoder.decodeString(""))) {
            return;
        }
        String versionText = httpResponse.extra.get(StringDecoder.decodeString(""));
        if (TextUtils.isEmpty(versionText)) {
            return;
        }
        int version = Integer.parseInt(versionText);
        if (version > ConfigManager.getInstance().config.version) {
            ConfigManager.getInstance().checkVersion(version);
        }
    }

    public static ConfigSyncListener getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public final void onResult(@NonNull AbsRequest absRequest, @Nullable Object obj) {
        // obj is expected to be an HttpResponse and absRequest an HttpRequest.
        HttpResponse httpResponse = (HttpResponse) obj;
        if (httpResponse != null) {
            HttpRequest httpRequest = (HttpRequest) absRequest;
            // The copy lets onSuccess and updateSampleRate read values sent with the request from
            // extra; the request's own map is then emptied.
            httpResponse.extra.putAll(httpRequest.params);
            httpRequest.params.clear();
            ApiRequester.getInstance();
            ApiRequester.handleResponse(httpResponse);
        }
    }

    @Override
    public final void onSuccess(@NonNull HttpResponse httpResponse) {
        String logType;
        String sizeText;
        int size = 0;
        // The limiter message is skipped only when the flag entry exists and equals "false"; if
        // the flag is absent or has any other value, the message is sent.
        if (!httpResponse.extra.containsKey(StringDecoder.decodeString("")) || !Boolean.FALSE.toString().equals(httpResponse.extra.get(StringDecoder.decodeString("")))) {
            if (httpResponse.extra.containsKey(StringDecoder.decodeString(""))) {
                logType = httpResponse.extra.get(StringDecoder.decodeString(""));
            } else {
                logType = "";
            }
            // A missing or empty size leaves 0; text that is not a number throws.
            if (httpResponse.extra.containsKey(StringDecoder.decodeString("")) && (!TextUtils.isEmpty(sizeText = httpResponse.extra.get(StringDecoder.decodeString(""))))) {
                size = Integer.parseInt(sizeText);
            }
            Handler instance = FrequencyLimiter.getInstance();
            Message obtain = Message.obtain();
            obtain.what = 0;
            obtain.obj = logType;
            obtain.arg1 = size;
            instance.sendMessage(obtain);
        }
        reportStats(httpResponse);
        // The success counter grows on every onSuccess, whatever the flag says.
        StatManager.StatManagerHolder.getInstance().counter.successCount.incrementAndGet();
        updateSampleRate(httpResponse);
        logResponse(httpResponse);
    }

    @Override
    public final void onError(@Nullable HttpResponse httpResponse) {
        // Null responses are logged but not counted.
        logResponse(httpResponse);
        if (httpResponse == null) {
            return;
        }
        reportStats(httpResponse);
        updateSampleRate(httpResponse);
    }

    public static final class InstanceHolder {
        public static final ConfigSyncListener instance = new ConfigSyncListener();

        public static ConfigSyncListener getInstance() {
            return instance;
        }
    }
}
