package cn.com.chinatelecom.account.api.http;

/**
 * Stand-in for China Telecom's login SDK's HTTP client type (the SDK is not served): one request, one result.
 */
public interface HttpRequestHandler {
    HttpResult request(String url, String body, int local, HttpRequest request);
}
