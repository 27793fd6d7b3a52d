package com.g.bratanix;

/**
 * The one-click login aggregator SDK's result codes (the SDK is not served), written from their users: the code a
 * GYResponse carries, success or the request that failed.
 */
public enum GyCode {
    SUCCESS, UNKOWN_ERROR, PRELOGIN_ERROR, PREVERIFY_ERROR, VERIFY_ERROR, LOGIN_ERROR;

    public final int value;

    GyCode() {
        value = GYResponse.SUCCESS + ordinal();
    }
}
