/*
 * Performs one authentication request for an AuthSession on a worker thread and races it against
 * the TimeoutTask deadline. onTimeout and execute each check and set the finished flag inside
 * synchronized(this), so only one of them delivers. A timeout reports code 80000, while a
 * completed request cancels the timer and posts the parsed JSON. Both paths release the session's
 * switcher when a bound Network was supplied.
 */
package cn.com.chinatelecom.account.api.network;

import android.net.Network;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.network2.AuthErrors;

import org.json.JSONObject;

/**
 * 鉴权超时任务
 */
public final class AuthTimeoutTask extends TimeoutTask {
	
	public AuthSession session; 
	public String number; 
	public CtSetting setting; 
	public Network network;
	public String sessionId;
	public String requestType;
	public int simType;
	public ResultListener listener;
	
	public AuthTimeoutTask(AuthSession session, long timeoutMillis, String number, CtSetting setting, 
			Network network, String sessionId, String requestType, int simType, ResultListener listener) {
		super(timeoutMillis);
		this.session = session;
		this.number = number;
		this.setting = setting;
		this.network = network;
		this.sessionId = sessionId;
		this.requestType = requestType;
		this.simType = simType;
		this.listener = listener;
	}

	@Override
	public final void onTimeout() {
		super.onTimeout();
		// The session lock guards the timedOut field, which is shared with the worker thread.
		synchronized (session) {
			AuthSession.markTimedOut(session, true);
		}
		// Checking and setting finished under this lock ensures the listener is notified at most
		// once. If the request already reported, the timeout does nothing.
		synchronized (this) {
			if (!isFinished()) {
				markFinished(true);
				AuthSession.reportResult(session, 80000, XorCodec.decode(AuthErrors.genericError), sessionId, 0L, "", listener);
			}
		}
		// A non-null network means the switching flow registered a network callback, and that
		// callback is dropped here.
		if (network != null) {
			AuthSession.releaseSwitcher(session);
		}
	}

	@Override
	public final void execute() {
		// This call blocks the worker thread up to the connect and read timeouts, so the deadline
		// may fire on the main thread while it runs.
		JSONObject response = AuthSession.requestAuthFor(session, AuthSession.getContext(session), AuthSession.getAppId(session), 
				AuthSession.getAppKey(session), number, setting, network, sessionId, requestType, simType);
		synchronized (this) {
			if (!isFinished()) {
				markFinished(true);
				// Cancelling after marking finished stops a pending timer. A timer that already
				// fired finds finished set and skips its report.
				cancelTimeout();
				CtAuth.postResultOnMainThread(sessionId, response, listener);
			}
		}
		if (network != null) {
			AuthSession.releaseSwitcher(session);
		}
	}
}
