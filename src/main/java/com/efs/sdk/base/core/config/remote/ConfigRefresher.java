/*
 * Default IConfigRefreshAction that fetches the raw config JSON over HTTP and returns it as a
 * string. It returns "" when the device is offline. Otherwise it builds the URL from
 * ConfigManager.getUrl(true) plus a decoded suffix, sends signed request parameters, and makes up
 * to three attempts. It retries only when a failed response carries one specific business code.
 */
package com.efs.sdk.base.core.config.remote;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.efs.sdk.base.IConfigRefreshAction;
import com.efs.sdk.base.core.api.ApiRequester;
import com.efs.sdk.base.core.api.RequestParams;
import com.efs.sdk.base.core.api.WaStatListener;
import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.NetworkUtil;
import com.efs.sdk.base.core.util.http.HttpTask;
import com.efs.sdk.base.core.util.http.RequestBuilder;
import com.efs.sdk.base.http.HttpResponse;

import app.util.LogMessages;
import app.text.StringDecoder;

import java.util.HashMap;

/** Remote config 刷新器，负责请求远端并返回原始 JSON。 */
public final class ConfigRefresher implements IConfigRefreshAction {

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance only once.
     */
    public static final class InstanceHolder {
        public static final ConfigRefresher INSTANCE = new ConfigRefresher();

        public static ConfigRefresher getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigRefresher getInstance() {
        return InstanceHolder.getInstance();
    }

    public ConfigRefresher() {
    }

    @Override
    @NonNull
    public final String refresh() {
        // Stays "" if all three attempts fail with the retry code.
        String result = "";
        GlobalEnvStruct globalEnvStruct = ControllerCenter.getGlobalEnvStruct();
        if (!NetworkUtil.isConnected(globalEnvStruct.mAppContext)) {
            Log.i(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            return "";
        }
        String url = ConfigManager.getInstance().getUrl(true);
        RequestParams create = RequestParams.create();
        for (int i = 0; i < 3; i++) {
            ApiRequester instance = ApiRequester.getInstance();
            // The params object is created once, but it is signed again on each attempt.
            String buildSignedParams = create.buildSignedParams();
            String url2 = LogMessages.appendDecoded("", LogMessages.newBuilderWith(url));
            if (instance.logEnabled) {
                Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                        + url2);
            }
            HashMap hashMap = new HashMap(1);
            hashMap.put(StringDecoder.decodeString(""), buildSignedParams);
            HttpTask task = new RequestBuilder(url2).withParams(hashMap).withListener(WaStatListener.getInstance()).build();
            task.request.method = StringDecoder.decodeString("");
            HttpResponse sendRequest = task.sendRequest();
            // A failure with an empty or different business code returns "" at once. A failure
            // with the matching code moves on to the next attempt, and after the third the loop
            // ends with "".
            if (!sendRequest.succ) {
                // 仅在特定业务码时重试，其余失败直接返回空
                if (TextUtils.isEmpty(sendRequest.getBizCode())
                        || !StringDecoder.decodeString("").equals(sendRequest.getBizCode())) {
                    return "";
                }
            } else {
                // Success returns the body even when it is empty, and ConfigManager treats empty
                // as no update.
                result = sendRequest.data;
                break;
            }
        }
        Log.i(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + result);
        return result;
    }
}
