package com.g.bratanix;

/**
 * The one-click login aggregator SDK's result callback (the SDK is not served): one answer per request.
 */
public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
