/*
 * Drives the push client's connection lifecycle: network checks, switching between active and
 * inactive, shutdown, resume, incoming packet dispatch and outgoing packet sends. The static
 * methods share state through PushConfig fields such as lastSyncTime, networkConnected,
 * needsReset, configReady and sessionReady, while the instance flag active decides whether
 * sendRequest passes packets to RequestManager. checkNetwork and changeState reach either restart,
 * which logs and calls resetState(true), or resetState directly, and each reset ends with
 * ConnectionManager scheduling a heartbeat. dispatchTask hands incoming packets to the handler
 * registered in PushActionHandler and then schedules the next heartbeat check.
 */
package com.igexin.push.task;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.igexin.logging.LogFacade;
import com.igexin.logging.remote.RemoteLogServer;
import com.igexin.common.runtime.net.RequestManager;
import com.igexin.c.a.b.a.socket.ConnectionManager;
import com.igexin.c.a.b.a.socket.DispatchTask;
import com.igexin.c.a.b.a.socket.MessageType;
import com.igexin.task.scheduler.Task;
import com.igexin.task.scheduler.TaskQueue;
import com.igexin.push.cache.ChannelManager;
import com.igexin.push.cache.XfrState;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.config.ServerConfig;
import com.igexin.push.connection.JsCallback;
import com.igexin.push.connection.PushCallback;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.protocol.BatchPacket;
import com.igexin.push.protocol.ClientHelloPacket;
import com.igexin.push.protocol.ClientInfoPacket;
import com.igexin.push.protocol.PushAction;
import com.igexin.push.protocol.PushCommandFive;
import com.igexin.push.protocol.PushCommandFour;
import com.igexin.push.protocol.PushCommandOne;
import com.igexin.push.protocol.PushCommandSix;
import com.igexin.push.protocol.StatusPacket;
import com.igexin.push.connection.state.ReconnectState;
import com.igexin.push.connection.task.PushHeartbeatTask;
import com.igexin.push.connection.task.PushRetryTask;
import com.igexin.push.core.AliasManager;
import com.igexin.push.core.ConnectionState;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushTask;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.e.task.HeartbeatTask;
import com.igexin.push.e.task.NetworkStatusTask;
import com.igexin.push.util.ComponentChecker;
import com.igexin.push.util.CryptoUtils;

/**
 * Controls the push connection state and sends packets to the push server.
 */
public class PushTaskManager {
	/**
	 * Appended after the tag in the log messages built in this class.
	 */
	public static String logPrefix = "";

	/**
	 * Whether network communication is possible.
	 */
	public boolean active;

	/**
	 * Sends without waiting for a heartbeat and returns the sendRequest status code.
	 */
	private int send(String name, BasePacket body) {
		return sendRequest(name, body, false);
	}

	/**
	 * Queues the task that matches the given type.
	 */
	public static void startByType(int id) {
		// Each branch enqueues one new task and then calls clearQueue on the same manager; any
		// other id does nothing.
		if (id == MessageType.TYPE_RETRY) {
			LogFacade.debug(LogTags.TAG);

			RequestManager manager = RequestManager.getInstance();
			PushRetryTask task = new PushRetryTask();
			manager.enqueue(task);
			RequestManager.getInstance().clearQueue();
		} else if (id == MessageType.TYPE_HEARTBEAT) {
			LogFacade.debug(LogTags.TAG);

			RequestManager manager = RequestManager.getInstance();
			PushHeartbeatTask task = new PushHeartbeatTask();
			manager.enqueue(task);
			RequestManager.getInstance().clearQueue();
		}
	}

	/**
	 * Passes a received packet to the handler registered for its type.
	 */
	public static void dispatchTask(BasePacket packet) {
		// A null packet returns at once, so no heartbeat is scheduled for it.
		if (packet == null) {
			return;
		}

		LogFacade.debug(LogTags.TAG);

		// Called before the static handlers map is read; the returned instance is not used.
		PushActionHandler.getInstance();
		// Looked up by packet.type; when nothing is registered this is null and only the
		// bookkeeping below runs.
		PushTask actionImpl = PushActionHandler.handlers.get(packet.type);

		// For these six packet types, ConnectionManager.runPendingTasks is given the packet's
		// class name.
		if (packet instanceof PushCommandOne ||
				packet instanceof StatusPacket ||
				packet instanceof PushCommandFour ||
				packet instanceof PushCommandFive ||
				packet instanceof PushAction ||
				packet instanceof PushCommandSix) {
			LogFacade.debug(LogTags.TAG);


			LogFacade.debug(LogTags.TAG);

			StringBuilder logMessage = new StringBuilder(StringDecoder.decodeString(""));
			logMessage.append(packet.getClass().getName());
			logMessage.append(StringDecoder.decodeString(""));

			LogFacade.writeFile(logMessage.toString(), new Object[0]);

			ConnectionManager connectionManager = ConnectionManager.getInstance();
			connectionManager.runPendingTasks(packet.getClass().getName());
		}

		// These three types also zero lastSyncTime and refresh the channel status, before the
		// handler runs.
		if (packet instanceof StatusPacket ||
				packet instanceof PushCommandFour ||
				packet instanceof PushCommandFive) {
			PushConfig.lastSyncTime = 0L;
			ChannelManager.getInstance().getStatus().refresh();
		}

		if (actionImpl != null) {
			actionImpl.handle(packet);
		}

		// Runs for every non-null packet, whether or not a handler was found.
		HeartbeatTask heartbeat = HeartbeatTask.getInstance();
		heartbeat.scheduleNext();
	}

	/**
	 * With isReady true, lastSyncTime is cleared first; in both cases ConnectionManager then
	 * schedules a heartbeat. restart and changeState(false) pass true, while checkNetwork on a
	 * lost network and shutdown pass false.
	 */
	public static void resetState(boolean isReady) {
		LogFacade.debug(LogTags.TAG);

		StringBuilder messages = LogMessages.newBuilder(LogTags.TAG);
		messages.append(logPrefix);
		messages.append(StringDecoder.decodeString(""));
		messages.append(isReady);

		LogFacade.writeFile(messages.toString(), new Object[0]);

		if (isReady) {
			PushConfig.lastSyncTime = 0L;
		}

		ConnectionManager connectionManager = ConnectionManager.getInstance();
		connectionManager.scheduleHeartbeat();
	}

	/**
	 * Change the SDK's connection state to online or offline,
	 * thereby triggering side-effects associated with state changes.
	 */
	private void changeState(boolean isActive) {
		LogFacade.debug(LogTags.TAG);


		StringBuilder messages = LogMessages.newBuilder(LogTags.TAG);
		messages.append(logPrefix);
		messages.append(StringDecoder.decodeString(""));
		messages.append(isActive);
		messages.append(StringDecoder.decodeString(""));
		LogMessages.appendFlag(messages, active, "");
		messages.append(PushConfig.lastSyncTime);

		LogFacade.writeFile(messages.toString(), new Object[0]);

		// Only a real change of state triggers restart or resetState; a repeated state falls
		// through to the check below.
		if (active != isActive) {
			active = isActive;

			if (isActive) {
				LogFacade.debug(LogTags.TAG);

				StringBuilder onlineMsg = LogMessages.newBuilder(LogTags.TAG);
				LogFacade.writeFile(LogMessages.formatMessage(onlineMsg, logPrefix, ""), new Object[0]);
				restart();
			} else {
				LogFacade.debug(LogTags.TAG);

				StringBuilder offlineMsg = LogMessages.newBuilder(LogTags.TAG);
				LogFacade.writeFile(LogMessages.formatMessage(offlineMsg, logPrefix, ""), new Object[0]);
				resetState(true);
			}
		} else if (active) {
			// While already active, a long interval is replaced: with needsReset false and
			// lastSyncTime 2000, lastSyncTime is zeroed and a new interval is scheduled; at 1500
			// or below, or with needsReset true, nothing happens.
			if (!PushConfig.needsReset && PushConfig.lastSyncTime > 1500L) {
				LogFacade.debug(LogTags.TAG);

				StringBuilder resetMsg = LogMessages.newBuilder(LogTags.TAG);
				LogFacade.writeFile(LogMessages.formatMessage(resetMsg, logPrefix, ""), new Object[0]);

				PushConfig.lastSyncTime = 0L;
				scheduleNextHeartbeat();
			}
		}
	}

	/**
	 * Takes a fresh interval and schedules the network status task after it.
	 */
	public static void scheduleNextHeartbeat() {
		JsCallback callback = JsCallback.Holder.getInstance();
		// lastSyncTime keeps the delay just scheduled, which changeState later compares against
		// 1500.
		PushConfig.lastSyncTime = callback.clock.nextInterval();
		NetworkStatusTask task = NetworkStatusTask.getInstance();
		task.scheduleDelayed(PushConfig.lastSyncTime);
	}

	public static boolean isNotReady() {
		// True unless both configReady and sessionReady are set.
		return !(PushConfig.configReady && PushConfig.sessionReady);
	}

	/**
	 * Update the SDK's "network connected" state.
	 * <p>
	 * When the network's down, the connection state is reset.
	 * When the network comes back up, the connection is restarted.
	 */
	public static void checkNetwork() {
		ConnectionState connState = ConnectionState.getInstance();
		// The CHECK transition is made before the network is probed.
		connState.transition(ConnectionState.Transition.CHECK);

		boolean isConnected = ComponentChecker.isNetworkConnected();
		LogFacade.debug(LogTags.TAG);

		StringBuilder logMsg = LogMessages.newBuilder(LogTags.TAG);
		logMsg.append(logPrefix);
		logMsg.append(StringDecoder.decodeString(""));
		logMsg.append(isConnected);
		logMsg.append(StringDecoder.decodeString(""));
		logMsg.append(PushConfig.networkConnected);

		LogFacade.writeFile(logMsg.toString(), new Object[0]);

		JsCallback.Holder.getInstance().start();

		// The fresh probe is compared with the previous PushConfig.networkConnected: a lost
		// network resets with false, a newly found one restarts, and staying connected triggers
		// neither.
		if (!isConnected) {
			LogFacade.debug(LogTags.TAG);

			StringBuilder disReason = LogMessages.newBuilder(LogTags.TAG);
			LogFacade.writeFile(LogMessages.formatMessage(disReason, logPrefix, ""), new Object[0]);
			resetState(false);
		} else if (!PushConfig.networkConnected) {
			LogFacade.debug(LogTags.TAG);

			StringBuilder conReason = LogMessages.newBuilder(LogTags.TAG);
			LogFacade.writeFile(LogMessages.formatMessage(conReason, logPrefix, ""), new Object[0]);
			restart();
		}

		// Channels are refreshed on every connected probe, including ones where the state did not
		// change.
		if (isConnected) {
			ChannelManager chanManager = ChannelManager.getInstance();
			chanManager.refresh();
		}

		// Stored last so the next call compares against this probe.
		PushConfig.networkConnected = isConnected;
	}

	/**
	 * If isActive() is false, data cannot be sent to push hub.
	 */
	private boolean isActive() {
		return active;
	}

	public static void restart() {
		LogFacade.debug(LogTags.TAG);

		StringBuilder connReason = LogMessages.newBuilder(LogTags.TAG);
		LogFacade.writeFile(LogMessages.formatMessage(connReason, logPrefix, ""), new Object[0]);
		resetState(true);
	}

	public static void shutdown() {
		LogFacade.debug(LogTags.TAG);

		ChannelManager channels = ChannelManager.getInstance();
		// The status is stopped before the SHUTDOWN transition and started again after it.
		XfrState transferState = channels.getStatus();
		transferState.stop();

		XfrState transferStateV2 = ChannelManager.getInstance().getStatus();
		ConnectionState connState = ConnectionState.getInstance();
		connState.transition(ConnectionState.Transition.SHUTDOWN);
		transferStateV2.start();

		// Both branches only log; the readiness check does not change what follows.
		if (isNotReady()) {
			LogFacade.debug(LogTags.TAG);
			StringBuilder conMsg = LogMessages.newBuilder(LogTags.TAG);
			LogFacade.writeFile(LogMessages.formatMessage(conMsg, logPrefix, ""), new Object[0]);
		} else {
			LogFacade.debug(LogTags.TAG);
			StringBuilder discMsg = LogMessages.newBuilder(LogTags.TAG);
			LogFacade.writeFile(LogMessages.formatMessage(discMsg, logPrefix, ""), new Object[0]);
		}

		RequestManager requestManager = RequestManager.getInstance();
		TaskQueue<Task> taskQueue = requestManager.taskQueue;
		// taskQueue may be null; when present, queued DispatchTask entries are removed before the
		// reset.
		if (taskQueue != null) {
			taskQueue.removeAll(DispatchTask.class);
		}

		resetState(false);
	}

	public static void resume() {
		LogFacade.debug(LogTags.TAG);
		// Set before any branch, so the counter is reset even on paths that schedule nothing.
		ReconnectState.attempts = -1;

		// Remote logging takes priority; otherwise an interval is scheduled only when an AES key
		// loads and autoRetry is on, and every other path only logs.
		if (PushConfig.remoteLogging) {
			LogFacade.debug(LogTags.TAG);

			StringBuilder retryLog = LogMessages.newBuilder(LogTags.TAG);
			LogFacade.writeFile(LogMessages.formatMessage(retryLog, logPrefix, ""), new Object[0]);

			RemoteLogServer remoteLogServer = RemoteLogServer.getInstance();
			remoteLogServer.log(StringDecoder.decodeString(""));
		} else if (CryptoUtils.loadAesKey() != null) {
			if (PushConfig.autoRetry) {
				scheduleNextHeartbeat();
			} else {
				LogFacade.debug(LogTags.TAG);
				StringBuilder blockMsg = LogMessages.newBuilder(LogTags.TAG);
				LogFacade.writeFile(LogMessages.formatMessage(blockMsg, logPrefix, ""), new Object[0]);
			}
		} else {
			LogFacade.debug(LogTags.TAG);

			StringBuilder reqLog = LogMessages.newBuilder(LogTags.TAG);
			LogFacade.writeFile(LogMessages.formatMessage(reqLog, logPrefix, ""), new Object[0]);
		}
	}

	public final int sendRequest(String serverUrl, BasePacket packet, boolean waitForHeartbeat) {
		// Return codes: -1 for a null argument, -3 when the packet is refused, -2 when
		// RequestManager returns null, and 0 otherwise.
		if (serverUrl == null || packet == null) {
			return -1;
		}

		// Unless needsReset is set, only hello, batch and client-info packets get past this gate.
		boolean canSend = PushConfig.needsReset ||
				packet instanceof ClientHelloPacket ||
				packet instanceof BatchPacket ||
				packet instanceof ClientInfoPacket;

		if (!canSend) {
			LogFacade.debug(LogTags.TAG);

			StringBuilder stateMsg = new StringBuilder(StringDecoder.decodeString(""));
			stateMsg.append(packet.getClass().getName());
			LogFacade.writeFile(stateMsg.toString(), new Object[0]);

			return -3;
		} else if (active) {
			if (waitForHeartbeat) {
				int count = ServerConfig.retryCount;
				// A non-positive configured count falls back to 10: retryCount 0 passes 10, while
				// 3 passes 3.
				if (count <= 0) {
					count = 10;
				}
				if (RequestManager.getInstance().requestWithRetry(
						SDKUrlConfig.getConnectAddress(),
						PushClientState.ClientStateHelper.getInstance().clientId,
						packet,
						count,
						new PushCallback()
				) == null) {
					return -2;
				}
			} else if (RequestManager.getInstance().request(
					SDKUrlConfig.getConnectAddress(),
					PushClientState.ClientStateHelper.getInstance().clientId,
					packet
			) == null) {
				return -2;
			}
		}

		return 0;
	}

	public final void checkConnection() {
		// changeState(true) runs only when config and session are ready, the time is outside quiet
		// hours and isAfterExpiry holds; otherwise nothing changes, so this method never turns the
		// connection off.
		boolean hasConfig = PushConfig.configReady;
		boolean hasSession = PushConfig.sessionReady;
		long currentTimeMillis = System.currentTimeMillis();
		boolean inQuietHours = ComponentChecker.isInQuietHours(currentTimeMillis);
		boolean pastExpiration = ComponentChecker.isAfterExpiry();

		LogFacade.debug(LogTags.TAG);

		if (hasConfig && hasSession && !inQuietHours && pastExpiration) {
			changeState(true);
		}
	}

	public final void onDisconnect() {
		// Going inactive first, so a connection that was active is reset before the flags below
		// change.
		changeState(false);

		// needsReset is consumed once: the flag and the aliases are cleared only on the call that
		// finds it set.
		if (PushConfig.needsReset) {
			PushConfig.needsReset = false;

			AliasManager aliasMgr = AliasManager.getInstance();
			aliasMgr.clear();
		}

		LogFacade.debug(LogTags.TAG);
		StringBuilder reconnectLog = LogMessages.newBuilder(LogTags.TAG);
		LogFacade.writeFile(LogMessages.formatMessage(reconnectLog, logPrefix, ""), new Object[0]);

		// The status is started at the end whatever the previous state was.
		XfrState xfrState = ChannelManager.getInstance().getStatus();
		xfrState.start();
	}
}
