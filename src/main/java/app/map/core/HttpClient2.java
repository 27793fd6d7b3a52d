/*
 * Keeps a lazily created shared client and offers static helpers that set a degrade type and
 * timeout on a request before handing it to a fresh HttpClient. getInstance creates the singleton,
 * adds a five-thread DownloadExecutor later if a caller asks for one, and installs
 * DeviceIds.idProvider once. requestMap tries a first attempt when useIpv6(request) is true, then
 * a single fallback attempt whose timeout accounts for the elapsed time. Failures other than gi
 * are printed and rethrown as gi.
 */
package app.map.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.amap.api.mapcore.util.gi;
import com.amap.api.mapcore.util.ir;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.Map;

public final class HttpClient2 extends HttpRequestExecutor {

	/**
	 * 单例
	 */
	public static HttpClient2 instance2 = null;

	/**
	 * 线程管理
	 */
	public DownloadExecutor threadPool;

	/**
	 * 获取单例
	 */
	public static synchronized HttpClient2 getInstance(boolean useThreadPool) {
		try {
			if (instance2 == null) {
				instance2 = new HttpClient2(useThreadPool);
			} else {
				// A singleton created without a pool gains one on the first call that asks for it.
				// An existing pool is never replaced.
				if (useThreadPool && instance2.threadPool == null) {
					// 创建线程管理 5个
					instance2.threadPool = new DownloadExecutor(5);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			if (DeviceIds.idProvider == null) {
				DeviceIds.IdProvider idProvider = RequestSigner.createSigner();
				// The second check keeps any provider installed while createSigner was running, so
				// only the first installed provider stays.
				if (DeviceIds.idProvider == null) {
					DeviceIds.idProvider = idProvider;
				}
			}
		} catch (Throwable ignored) {
		}
		return instance2;
	}

	/**
	 * 创建Client2
	 */
	public HttpClient2(boolean useThreadPool) {
		try {
			if (useThreadPool) {
				this.threadPool = new DownloadExecutor(5);
			}
			// A thread without a Looper gets a handler on the main looper; otherwise the handler
			// binds to the current thread's looper. The handler is not stored anywhere.
			if (Looper.myLooper() == null) {
				new MainHandler(Looper.getMainLooper(), (byte) 0);
				return;
			}
			new MainHandler();
		} catch (Throwable t) {
			LogMessages.error("", t, StringDecoder.decodeString(""));
		}
	}

	/**
	 * 检验请求
	 * 执行请求
	 */
	public static HttpPayload requestResponse(ir request, ir.b degradeType, int timeout) throws gi {
		try {
			checkRequest(request);
			request.setDegradeType(degradeType);
			request.setReal_max_timeout(timeout);
			return new HttpClient().doGet(request);
		} catch (gi e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new gi(StringDecoder.decodeString(""));
		}
	}

	/**
	 * 获取请求
	 */
	@Deprecated
	public static Map<String, String> requestMap(ir request, boolean forceOnce) throws gi {
		Map<String, String> result = null;
		checkRequest(request);
		// The forceOnce flag only chooses the protocol set on the request. Retrying is decided
		// separately by needsFallback.
		request.setHttpProtocol(forceOnce ? ir.c.b : ir.c.a);
		// 是否做了一次降级
		boolean once = false;
		if (useIpv6(request)) {
			long start = 0L;
			// 是否尝试切换ip
			boolean forceOnce2 = needsFallback(request);
			try {
				// The start time is taken before the first attempt so computeTimeout can shorten
				// the second attempt by the time already spent.
				start = SystemClock.elapsedRealtime();
				result = requestMapWithDegrade(request, chooseDegradeType(request, forceOnce2), getRealTimeout(request, forceOnce2));
			} catch (gi e) {
				if (!forceOnce2) {
					throw e;
				}
				once = true;
				// 强制降级一次
			}
			// A null result here means the first attempt failed and was swallowed, or it returned
			// null. Either case falls through to the single retry.
			if (result != null) {
				return result;
			}
			try {
				return requestMapWithDegrade(request, getFallbackType(request, once), computeTimeout(request, start));
			} catch (gi e) {
				throw e;
			}
		}
		// Without the first path, the fallback type sees once as false and the timeout is computed
		// from a start of 0.
		return requestMapWithDegrade(request, getFallbackType(request, once), computeTimeout(request, 0L));
	}

	/**
	 * 检验请求
	 * 使用client获取请求,范围Map<String, String>
	 */
	public static Map<String, String> requestMapWithDegrade(ir request, ir.b degradeType, int timeout) throws gi {
		try {
			// 检验请求
			checkRequest(request);
			// 设置降级类型
			request.setDegradeType(degradeType);
			// 设置真实超时
			request.setReal_max_timeout(timeout);
			// 获取请求
			return new HttpClient().fetchHeaders(request);
		} catch (gi e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// Only non-gi throwables reach this line, after their stack trace is printed.
		throw new gi(StringDecoder.decodeString(""));
	}

	@Override
	@Deprecated
	public final byte[] requestBytes(ir request) throws gi {
		HttpPayload payload;
		try {
			payload = requestWithFallback(request, false);
		} catch (gi e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			// Unexpected failures are reported with category 1 before being converted to gi. A
			// failure inside the reporter is only printed.
			ErrorReporter crashHandler = ErrorReporter.getInstance();
			String tag = StringDecoder.decodeString("");
			String message = StringDecoder.decodeString("");
			try {
				crashHandler.handleException(t, 1, tag, message);
			} catch (Throwable th) {
				th.printStackTrace();
			}
			throw new gi(StringDecoder.decodeString(""));
		}
		return payload.body;
	}

	/**
	 * 主线程句柄
	 */
	public static final class MainHandler extends Handler {
		public MainHandler() {
		}

		public MainHandler(Looper loop, byte flag) {
			super(loop);
		}

		@Override
		public final void handleMessage(Message msg) {
			try {
				// 消息对象
				int code = msg.what;
				// Only the default branch exists, so every message is ignored.
				switch (code) {
					default:
						break;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
