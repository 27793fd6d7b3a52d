/*
 * Gets a cellular data path for authentication. requestMobileNetwork asks ConnectivityManager for
 * an internet-capable cellular network and races that request against a 2500 ms main-thread timer.
 * The synchronized cancelled flag lets only one of NetworkAvailableCallback, SwitchTimeoutTask or
 * the catch block notify the AuthCallback. checkHostReachable instead binds one host's IPv4 route
 * to the mobile network through reflection on a worker thread. unregisterCallback drops the
 * registered request and should be called once the outcome is handled.
 */
package cn.com.chinatelecom.account.api.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import app.text.StringDecoder;
import cn.com.chinatelecom.account.api.CtAuth;

import java.net.InetAddress;

/**
 * 网络切换管理器
 * 负责切换到移动网络执行鉴权请求
 */
public class NetworkSwitcher {
	public static final String TAG = "";
	public Context context;
	public ConnectivityManager.NetworkCallback networkCallback;
	/**
	 * Read and written only through the synchronized hasCancelled and markCancelled, because the
	 * main thread and callback threads both touch it.
	 */
	public boolean cancelled;
	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	public NetworkSwitcher(Context context) {
		this.context = context;
	}

	/**
	 * 切换到移动网络, 超时或有结果时回调
	 */
	public final void requestMobileNetwork(AuthCallback callback) {
		long startTime = System.currentTimeMillis();
		try {
			// The timer is posted before the request, so it is armed even if registration throws
			// or never answers. It is not removed on success; the cancelled flag makes it do
			// nothing.
			mainHandler.postDelayed(new SwitchTimeoutTask(this, callback), 2500L);
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(StringDecoder.decodeString(""));
			NetworkRequest.Builder builder = new NetworkRequest.Builder();
			builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
			networkCallback = new NetworkAvailableCallback(this, callback, startTime);
			// The registration stays active, keeping the cellular request alive, until
			// unregisterCallback is called.
			cm.requestNetwork(builder.build(), networkCallback);
		} catch (Throwable e) {
			// If the timer or network callback has already claimed the switcher, the failure is
			// not reported a second time.
			if (!hasCancelled()) {
				markCancelled();
				callback.onNoNetwork(System.currentTimeMillis() - startTime);
			}
		}
	}

	/**
	 * 异步将目标 host 的路由绑定到移动网络
	 */
	public final void checkHostReachable(AuthCallback callback, String host) {
		new AuthAsyncTask().execute(new HostPingTask(this, host, callback));
	}

	/**
	 * 手动绑定移动网络, host 可以是 ip 或域名
	 * @return 0 表示绑定成功, 其他值表示失败
	 */
	private int bindMobileNetwork(String host) {
		// Returns 0 when the bind call returns true and -2 when it returns false. It returns -1 on
		// any Throwable, including a missing class or method, a null NetworkInfo, or an invoke
		// failure.
		try {
			Class<?> connClass = Class.forName(StringDecoder.decodeString(""));
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(StringDecoder.decodeString(""));

			// The reflective start call and the wait below run only when the HIPRI mobile
			// connection is not already connected.
			if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState()
					.compareTo(NetworkInfo.State.CONNECTED) != 0) {
				connClass.getMethod(StringDecoder.decodeString(""), int.class, String.class)
						.invoke(connMgr, 0, StringDecoder.decodeString(""));

				// Polls up to 5 times at 500 ms, about 2.5 s at most. The code goes on to bind
				// even if the connection is still not connected.
				int retry = 0;
				try {
					// 最多等待 5 次, 每次 500ms, 直到移动网络连接
					for (; retry < 5 && connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState()
							.compareTo(NetworkInfo.State.CONNECTED) != 0; retry++) {
						Thread.sleep(500L);
					}
				} catch (Throwable t) {
					CtAuth.warn(TAG, StringDecoder.decodeString(""), t);
				}
			}

			int intIP = resolveIpv4(extractHost(host));
			int MOBILE_TYPE = 5;
			boolean bindResult = (Boolean) connClass.getMethod(StringDecoder.decodeString(""), int.class, int.class)
					.invoke(connMgr, MOBILE_TYPE, intIP);
			CtAuth.info(TAG, StringDecoder.decodeString("") + bindResult);
			if (bindResult) {
				return 0;
			} else {
				return -2;
			}
		} catch (Throwable e) {
			CtAuth.warn(TAG, StringDecoder.decodeString(""), e);
			return -1;
		}
	}

	/**
	 * 提取纯域名
	 */
	public static String extractHost(String url) {
		// Trims the scheme part only when its marker is found after index 0. It then cuts at the
		// first ':', then '/', then '?', so "h:80/p?q" becomes "h" at the port cut.
		String host = url;
		int schemeIdx = host.indexOf(StringDecoder.decodeString(""));
		if (schemeIdx > 0) {
			host = host.substring(schemeIdx + 3);
		}
		int portIdx = host.indexOf(':');
		if (portIdx >= 0) {
			host = host.substring(0, portIdx);
		}
		int pathIdx = host.indexOf('/');
		if (pathIdx >= 0) {
			host = host.substring(0, pathIdx);
		}
		int queryIdx = host.indexOf('?');
		if (queryIdx >= 0) {
			host = host.substring(0, queryIdx);
		}
		return host;
	}

	/**
	 * 将域名或 IP 字符串解析为 int 格式 IPv4 地址 (小端序)
	 * @return 解析后的 IP 地址, 失败返回 -1
	 */
	public static int resolveIpv4(String hostOrIp) {
		try {
			InetAddress addr = InetAddress.getByName(hostOrIp);
			byte[] bytes = addr.getAddress();
			return (bytes[3] & 0xFF) << 24 |
					(bytes[2] & 0xFF) << 16 |
					(bytes[1] & 0xFF) << 8 |
					(bytes[0] & 0xFF);
		} catch (Throwable t) {
			CtAuth.warn(TAG, StringDecoder.decodeString(""), t);
			return -1;
		}
	}

	/**
	 * 取消网络回调注册
	 */
	public final void unregisterCallback() {
		try {
			// The null check and reset below make repeated calls harmless. Errors are only
			// printed, so callers never see an exception.
			if (networkCallback != null) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(StringDecoder.decodeString(""));
				cm.unregisterNetworkCallback(networkCallback);
				networkCallback = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private synchronized void markCancelled() {
		cancelled = true;
	}

	private synchronized boolean hasCancelled() {
		return cancelled;
	}

	// ---- 静态访问器 ----
	public static int tryBindMobileNetwork(NetworkSwitcher self, String url) {
		return self.bindMobileNetwork(url);
	}

	public static boolean checkCancelled(NetworkSwitcher self) {
		return self.hasCancelled();
	}

	public static void cancelNow(NetworkSwitcher self) {
		self.markCancelled();
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}
}
