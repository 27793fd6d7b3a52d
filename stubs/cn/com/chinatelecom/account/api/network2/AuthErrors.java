package cn.com.chinatelecom.account.api.network2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for China Telecom's login SDK's error table (the SDK is not served): the encoded messages (empty here) and
 * the result JSON of a code and message: code, msg and, for a finished request, its id.
 */
public final class AuthErrors {
    public static final byte[] ERR_HTTP_CODE = {};
    public static final byte[] ERR_IO = {};
    public static final byte[] ERR_REDIRECT = {};
    public static final byte[] ERR_TIMEOUT = {};
    public static final byte[] ERR_UNKNOWN_HOST = {};
    public static final byte[] defaultMessage = {};
    public static final byte[] errorPrefix = {};
    public static final byte[] genericError = {};
    public static final byte[] noNetworkPayload = {};
    public static final byte[] timeoutPayload = {};
    public static final byte[] unknownError = {};

    private AuthErrors() {
    }

    public static JSONObject buildError(int code, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code).put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String buildResult(int code, String msg, String requestId) {
        JSONObject result = buildError(code, msg);
        try {
            result.put("reqId", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static JSONObject failureResult() {
        return buildError(80102, "");
    }

    public static JSONObject successResult() {
        return buildError(0, "");
    }
}
