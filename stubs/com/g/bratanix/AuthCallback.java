package com.g.bratanix;

/**
 * The one-click login aggregator SDK's internal result callback (the SDK is not served), written from its users.
 */
public interface AuthCallback {
    void onSuccess(GyResult result);

    void onError(GyResult result);
}
