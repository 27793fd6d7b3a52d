package com.cmic.sso.sdk.util;

import java.util.UUID;

/**
 * Stand-in for China Mobile's login SDK's request ids (the SDK is not served): a fresh random id for a token or
 * request id; one that is not to be renewed is kept.
 */
public final class ParamUtils {
    private static String token;
    private static String requestId;

    private ParamUtils() {
    }

    public static synchronized String getToken(boolean renew) {
        if (renew || token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public static synchronized String getRequestId(boolean renew) {
        if (renew || requestId == null) {
            requestId = UUID.randomUUID().toString().replace("-", "");
        }
        return requestId;
    }
}
