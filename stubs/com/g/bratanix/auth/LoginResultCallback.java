package com.g.bratanix.auth;

import com.g.bratanix.GyResult;

/**
 * The one-click login aggregator SDK's engine callback (the SDK is not served), written from its users.
 */
public interface LoginResultCallback {
    void onResult(GyResult result);
}
