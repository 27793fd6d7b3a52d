/*
 * Handles the results of stat-upload requests. onResult passes the response to
 * ApiRequester.handleResponse. onSuccess and onError record the HTTP code, business code and URL
 * with StatManager. When extra carries a numeric value, and stat reporting is enabled with a
 * controller present, onSuccess also sends that number in a StatLogRecord together with the device
 * id.
 */
package com.efs.sdk.base.core.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatLogRecord;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.util.task.AbsRequest;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

import app.text.StringDecoder;

public final class WaStatListener extends AbsHttpListener {
    public WaStatListener() {
    }

    public static WaStatListener getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Needs a non-null response.
     */
    public static void reportResponse(@NonNull HttpResponse httpResponse) {
        StatManager.StatManagerHolder.getInstance().recordCount(String.valueOf(httpResponse.getHttpCode()), httpResponse.getBizCode(), httpResponse.getReqUrl());
    }

    @Override
    public final void onResult(@NonNull AbsRequest absRequest, @Nullable Object obj) {
        HttpResponse httpResponse = (HttpResponse) obj;
        // Request params are not copied into extra here, so onSuccess sees only what
        // handleResponse added from the body.
        if (httpResponse != null) {
            ApiRequester.getInstance();
            ApiRequester.handleResponse(httpResponse);
        }
    }

    @Override
    public final void onSuccess(@NonNull HttpResponse httpResponse) {
        reportResponse(httpResponse);
        if (httpResponse.extra.containsKey(StringDecoder.decodeString(""))) {
            String str = httpResponse.extra.get(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(str)) {
                // Text that is not a number throws NumberFormatException, which is not caught.
                int parseInt = Integer.parseInt(str);
                StatManager statManager = StatManager.StatManagerHolder.getInstance();
                // Both a controller and the enabled stat flag are required; otherwise the value is
                // dropped.
                if (statManager.controller != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                    AbsRecordLog recordLog = new StatLogRecord(StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""), statManager.deviceInfo.deviceId);
                    recordLog.put(StringDecoder.decodeString(""), parseInt);
                    statManager.controller.send(recordLog);
                }
            }
        }
    }

    @Override
    public final void onError(@Nullable HttpResponse httpResponse) {
        // Null responses are skipped without any stat.
        if (httpResponse == null) {
            return;
        }
        reportResponse(httpResponse);
    }

    public static final class InstanceHolder {
        public static final WaStatListener instance = new WaStatListener();

        public static WaStatListener getInstance() {
            return instance;
        }
    }
}
