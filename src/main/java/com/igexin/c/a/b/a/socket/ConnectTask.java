/*
 * Opens one TCP connection to the configured connect address and reports the result once to a
 * ConnectListener. connect() runs first: it parses the address, calls the listener's onDisconnect,
 * then connects with a 10-second timeout. It records STATE_CONNECTING or STATE_FAILED in the
 * inherited state, unless complete() has already set STATE_DONE. notifyListener() later picks the
 * callback from that state and drops the listener, so a task reports at most once.
 */
package com.igexin.c.a.b.a.socket;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.logging.LogFacade;
import com.igexin.net.ByteUtils;
import com.igexin.common.runtime.net.transport.socket.callback.ConnectListener;
import com.igexin.push.cache.ChannelManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.LogTags;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class ConnectTask extends SocketTask {

	public ConnectTask(ConnectListener listener) {
		super(TYPE_SOCKET_CONNECT, null);
		this.listener = listener;
	}

	public static final int TYPE_SOCKET_CONNECT = -2037;
	public static final String TAG = StringDecoder
			.decodeString("");

	/**
	 * Milliseconds; the same value connect passes to Socket.connect.
	 */
	public static final int CONNECT_TIMEOUT = 10000;

	@Override
	public final void notifyListener() {
		super.notifyListener();
		LogFacade.debug(LogTags.TAG);
		LogFacade.debug(LogTags.TAG);
		LogFacade.writeFile(StringDecoder
				.decodeString(""), new Object[0]);
		if (listener != null) {
			if (state == ConnectState.STATE_DONE) {
				listener.onComplete();
			} else if (state == ConnectState.STATE_FAILED) {
				// A failure with no error text is not reported to the listener at all.
				if (!TextUtils.isEmpty(errorMessage)) {
					listener.onError(new Exception(errorMessage));
				}
			} else if (state == ConnectState.STATE_CONNECTING) {
				// onConnected only receives a socket created by connect(); before connect runs the
				// field is null and no callback is made.
				if (socket != null) {
					listener.onConnected(socket);
				}
			}
		}
		// Cleared after dispatch so a second notify call reaches no callback.
		listener = null;
	}

	@Override
	public final int getType() {
		return TYPE_SOCKET_CONNECT;
	}

	@Override
	public final void complete() {
		LogFacade.debug(LogTags.TAG);
		state = ConnectState.STATE_DONE;
	}

	@Override
	public final void connect() throws Exception {
		super.connect();
		ChannelManager.getInstance().getStatus().check();
		String connectUrl = SDKUrlConfig.getConnectAddress();
		String host;
		int port;
		try {
			// parseUrl puts the host at index 1 and the port at index 2. An address without a port
			// leaves index 2 empty, so parseInt throws and the error is logged and rethrown.
			String[] strings = ByteUtils.parseUrl(connectUrl);
			host = strings[1];
			port = Integer.parseInt(strings[2]);
		} catch (Exception e) {
			LogFacade.debug(LogTags.TAG);
			LogFacade.debug(LogTags.TAG);
			LogFacade.writeFile(LogMessages.buildMessage(e,
							new StringBuilder(StringDecoder
									.decodeString(""))),
					new Object[0]);
			throw e;
		}
		LogFacade.debug(LogTags.TAG);
		LogFacade.writeFile(LogMessages.concat(new StringBuilder(
				StringDecoder.decodeString("")),
                connectUrl, ""), new Object[0]);
		ConnectListener listener = this.listener;
		if (listener != null) {
			listener.onDisconnect();
		}
		// Stored in the field before connecting so notifyListener can pass it to onConnected; a
		// failed attempt leaves an unconnected socket here.
		Socket socket = this.socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port),
					10000);
			LogFacade.debug(LogTags.TAG);
			LogFacade.writeFile(new StringBuilder(StringDecoder
					.decodeString("")).append(
					connectUrl).append(
					StringDecoder.decodeString("")).toString(),
					new Object[0]);
			LogFacade.debug(LogTags.TAG);
			this.socket.getLocalAddress();
			this.socket.getLocalPort();
			LogFacade.debug(LogTags.TAG);
			LogFacade.writeFile(new StringBuilder(StringDecoder
					.decodeString("")).append(
					this.socket.getLocalAddress()).append(
					StringDecoder.decodeString("")).append(
					this.socket.getLocalPort()).toString(), new Object[0]);
			// A complete() call that has already marked the task done is not overwritten by the
			// connect outcome.
			if (state != ConnectState.STATE_DONE) {
				state = ConnectState.STATE_CONNECTING;
			}
		} catch (Exception e) {
			if (state != ConnectState.STATE_DONE) {
				state = ConnectState.STATE_FAILED;
				errorMessage = e.toString();
			}
		}
		// Set on both the success and the failure path.
		connected = true;
	}

	public ConnectListener listener;
	public Socket socket;
}
