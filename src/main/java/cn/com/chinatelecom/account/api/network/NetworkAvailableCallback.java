/*
 * A ConnectivityManager callback that requestMobileNetwork registers. On the first onAvailable, if
 * the switcher has not been claimed, it claims the switcher and forwards the network with the
 * milliseconds elapsed since the request began. It shares the cancelled flag with
 * SwitchTimeoutTask and the failure path, so only one of them reaches the AuthCallback.
 */
package cn.com.chinatelecom.account.api.network;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * 移动网络可用回调
 */
public final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {
	public NetworkSwitcher switcher;
	public AuthCallback callback;
	public long startTime;
	public NetworkAvailableCallback(NetworkSwitcher switcher, AuthCallback callback, long startTime) {
		this.switcher = switcher;
		this.callback = callback;
		this.startTime = startTime;
	}

	@Override
	public final void onAvailable(Network network) {
		// onAvailable can fire again while the registration stays active, and the cancelled flag
		// stops any repeat forwarding.
		if (!NetworkSwitcher.checkCancelled(switcher) && callback != null) {
			NetworkSwitcher.cancelNow(switcher);
			callback.onNetworkAvailable(network, System.currentTimeMillis() - startTime);
		}
	}
}
