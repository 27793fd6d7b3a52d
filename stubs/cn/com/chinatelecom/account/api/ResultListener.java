package cn.com.chinatelecom.account.api;

/**
 * Stand-in for China Telecom's login SDK's result listener (the SDK is not served): one JSON text per request.
 */
public interface ResultListener {
    void onResult(String result);
}
