/*
 * Turns the outcome of a network switch into the next step of an AuthSession flow. No network or a
 * timeout reports an error through reportResult. An available network starts the request with the
 * time remaining. Unlike NetworkAuthCallback, it never releases the session's switcher, and it
 * starts the request with a null network.
 */
package cn.com.chinatelecom.account.api.network;

import android.net.Network;

import app.text.StringDecoder;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.network2.AuthErrors;
import cn.com.chinatelecom.account.api.network2.EventCache;

/**
 * 降级认证回调
 */
public final class FallbackAuthCallback implements AuthCallback {
	
	public AuthSession session;
	public int timeoutMillis; 
	public String number; 
	public CtSetting setting;
	public ResultListener listener; 
	public String sessionId;
	public String requestType;
	public int simType;
	
	public FallbackAuthCallback(AuthSession session, int timeoutMillis, String number, CtSetting setting, 
			ResultListener listener, String sessionId, String requestType, int simType) {
		this.session = session;
		this.timeoutMillis = timeoutMillis;
		this.number = number;
		this.setting = setting;
		this.listener = listener;
		this.sessionId = sessionId;
		this.requestType = requestType;
		this.simType = simType;
	}
	
	@Override
	public final void onNoNetwork(long elapsed) {
		// Reports code 80801 and records the switch time as the duration.
		AuthSession.reportResult(session, 80801, XorCodec.decode(AuthErrors.noNetworkPayload), sessionId, elapsed,
				StringDecoder.decodeString(""), listener);
	}

	@Override
	public final void onTimeout() {
		// Reports code 80800 with a fixed 2500 ms duration. That figure equals the delay
		// NetworkSwitcher uses to post its switch timeout.
		AuthSession.reportResult(session, 80800, XorCodec.decode(AuthErrors.timeoutPayload), sessionId, 2500L,
				StringDecoder.decodeString(""), listener);
	}
	
	@Override
	public final void onNetworkAvailable(Network network, long elapsed) {
		// Example: with a 3000 ms budget and 800 ms spent switching, 2200 ms remain, which is
		// above 100, so the request starts with a 2200 ms deadline. After 2950 ms only 50 ms
		// remain, so no request is sent.
		long remaining = timeoutMillis - elapsed;
		if (remaining > 100L) {
			AuthSession.startAuthFor(session, number, setting, null, listener, remaining, sessionId, requestType, simType);
		} else {
			CtAuth.postResultOnMainThread(sessionId, AuthErrors.successResult(), listener);
		}
		// This runs after either branch and records the switch time, not the request time.
		EventCache.getOrCreateEntry(sessionId).setDuration(elapsed);
	}
}
