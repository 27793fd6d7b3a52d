package cn.com.chinatelecom.account.api;

/**
 * Stand-in for China Telecom's login SDK's web-page bridge callback (the SDK is not served).
 */
public interface BridgeCallback {
}
