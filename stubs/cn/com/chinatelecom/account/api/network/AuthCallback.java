package cn.com.chinatelecom.account.api.network;

import android.net.Network;

/**
 * Stand-in for China Telecom's login SDK's callback for the switch to the mobile network (the SDK is not served).
 */
public interface AuthCallback {
    void onNoNetwork(long elapsed);

    void onTimeout();

    void onNetworkAvailable(Network network, long elapsed);
}
