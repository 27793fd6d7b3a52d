/*
 * A Runnable that requestMobileNetwork posts with a 2500 ms delay. If no network callback or
 * failure has claimed the switcher by then, it claims it and calls the AuthCallback's onTimeout.
 */
package cn.com.chinatelecom.account.api.network;

/**
 * 网络切换超时任务
 */
public final class SwitchTimeoutTask implements Runnable {
	public NetworkSwitcher switcher;
	public AuthCallback callback;
	public SwitchTimeoutTask(NetworkSwitcher switcher, AuthCallback callback) {
		this.switcher = switcher;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (!NetworkSwitcher.checkCancelled(switcher) && callback != null) {
			NetworkSwitcher.cancelNow(switcher);
			callback.onTimeout();
		}
	}
}
