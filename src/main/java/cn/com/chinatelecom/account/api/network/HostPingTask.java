/*
 * Binds the route for one host to the mobile network on a worker thread and maps the bind code to
 * a callback. Code 0 calls onNetworkAvailable directly on this thread with a null network. Code -1
 * posts NoNetworkRunnable with the start time to the main thread, and any other code posts
 * HostUnreachableRunnable there. The no-argument constructor leaves timeoutMillis at 0, so no
 * deadline is armed.
 */
package cn.com.chinatelecom.account.api.network;

public final class HostPingTask extends TimeoutTask {

	public NetworkSwitcher switcher;
	public String host;
	public final AuthCallback callback;
	
	public HostPingTask(NetworkSwitcher switcher, String host, AuthCallback callback) {
		this.switcher = switcher;
		this.host = host;
		this.callback = callback;
	}
	
	@Override
	public final void execute() {
		long start = System.currentTimeMillis();
		int code = NetworkSwitcher.tryBindMobileNetwork(this.switcher, this.host);
		if (code == 0) {
			// 绑定成功
			this.callback.onNetworkAvailable(null, System.currentTimeMillis() - start);
		} else if (code == -1) {
			// 绑定异常
			NetworkSwitcher.getMainHandler().post(new NoNetworkRunnable(this, start));
		} else {
			// 绑定失败
			NetworkSwitcher.getMainHandler().post(new HostUnreachableRunnable(this));
		}
	}
}
