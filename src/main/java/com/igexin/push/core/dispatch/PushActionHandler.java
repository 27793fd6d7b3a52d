/*
 * Routes inbound push packets and service events, and turns app requests that arrive as Bundles or
 * Intents into outbound protocol commands. A lazily built singleton fills a SparseArray that maps
 * packet type codes to PushTask handlers; handleCommand looks up packet.type there, refreshes
 * connection state for some packet classes and always notifies the heartbeat. handleEvent reacts
 * to PushRetryTask and PushHeartbeatTask events by updating channel, state-manager and alias
 * state. Most outbound requests build a JSON payload, often record it in TaskStore as a
 * PushMessage so that resendPendingMessages can send it again, and pass a PushCommandThree to the
 * task manager's sendRequest. All shared state lives in static fields of PushConfig and
 * PushConfig2, so many branches depend on clientId, connected and the feature switches having been
 * set beforehand.
 */
package com.igexin.push.core.dispatch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.logging.LogFacade;
import com.igexin.logging.remote.RemoteLogServer;
import com.igexin.net.RequestManager2;
import com.igexin.c.a.b.a.socket.ConnectionManager;
import com.igexin.c.a.b.a.socket.DispatchTask;
import com.igexin.task.scheduler.Task;
import com.igexin.task.scheduler.TaskQueue;
import com.igexin.common.util.PreferenceUtils;
import com.igexin.push.cache.ChannelManager;
import com.igexin.push.cache.XfrState;
import com.igexin.push.config.ConfigStore;
import com.igexin.push.config.ConfigStore$3;
import com.igexin.push.config.ConfigStore$4;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.config.SwitchConfig;
import com.igexin.push.connection.task.PushHeartbeatTask;
import com.igexin.push.connection.task.PushRetryTask;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.connect.packets.ExtendedCommand;
import com.igexin.push.protocol.PushAction;
import com.igexin.push.protocol.PushCommandFive;
import com.igexin.push.protocol.PushCommandFour;
import com.igexin.push.protocol.PushCommandOne;
import com.igexin.push.protocol.PushCommandSix;
import com.igexin.push.connect.packets.PushCommandThree;
import com.igexin.push.protocol.StatusPacket;
import com.igexin.push.connect.status.ErrorCodes;
import com.igexin.push.core.AliasManager;
import com.igexin.push.core.ClientStateHelper;
import com.igexin.push.core.ComponentController;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushServiceControl;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.bean.DeviceInfo;
import com.igexin.push.core.bean.DeviceInfo$1;
import com.igexin.push.core.bean.PushMessage;
import com.igexin.push.core.cache.PushDbHelper;
import com.igexin.push.core.cache.PushDbHelper$20;
import com.igexin.push.core.cache.PushDbHelper$21;
import com.igexin.push.core.cache.TaskStore;
import com.igexin.push.core.cache.TaskStore$3;
import com.igexin.push.core.command.FeedbackDispatcher;
import com.igexin.push.core.task.ClientIdTask;
import com.igexin.push.core.dispatch.handlers.ConfigTask;
import com.igexin.push.core.task.FlagTask;
import com.igexin.push.core.task.InitTask;
import com.igexin.push.core.task.NoopTask;
import com.igexin.push.core.dispatch.handlers.ReportTask;
import com.igexin.push.core.config.SettingsFileStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.scheduler.DailyWindowScheduler;
import com.igexin.push.scheduler.ScheduledJob;
import com.igexin.push.e.task.HeartbeatTask;
import com.igexin.push.e.task.NetworkStatusTask;
import com.igexin.push.task.PushTaskManager;
import com.igexin.push.task.ServiceListener;
import com.igexin.push.util.CacheFileUtil;
import com.igexin.push.util.ComponentChecker;
import com.igexin.push.util.DeviceInfo2;
import com.igexin.push.util.NetworkState;
import com.igexin.push.util.ProcessUtils;
import com.igexin.push.util.PushIntentUtils;
import com.igexin.sdk.main.FeedbackImpl;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the packet dispatcher (PushTask) and as a ServiceListener whose lifecycle hooks do
 * nothing; callers use the static helpers directly or reach the instance through getInstance.
 */
public class PushActionHandler extends PushTask implements ServiceListener {
  /**
   * Volatile so that the double-checked lock in getInstance publishes a fully constructed object
   * to threads that skip the synchronized block.
   */
  public static volatile PushActionHandler instance;
  
  /**
   * Static, yet rebuilt by every constructor call, so a second construction would replace the map
   * that handleCommand reads; getInstance keeps that to one construction. A type code with no
   * entry yields null, and handleCommand then skips handler dispatch.
   */
  public static SparseArray<PushTask> handlers;

  /**
   * Used only as the prefix of the error line that handleAction logs when it catches a Throwable.
   */
  public static final String logTag = StringDecoder.decodeString("");

  /**
   * Registers seven handlers under type codes 0, 5, 37, 9, 20, 26 and 97; a packet whose type is
   * not among these still reaches the shared bookkeeping in handleCommand but no handler.
   */
  public PushActionHandler() {
    LogFacade.debug(LogTags.GENERAL);
    handlers = new SparseArray<>();
    handlers.put(0, new ConfigTask());
    handlers.put(5, new InitTask());
    handlers.put(37, new NoopTask());
    handlers.put(9, new ClientIdTask());
    handlers.put(20, new FlagTask());
    handlers.put(26, new FeedbackDispatcher());
    handlers.put(97, new ReportTask());
  }
  
  @Override
  public final void onStart() {}
  
  @Override
  public final void onStop() {}
  
  /**
   * Logs and then returns false on every call; nothing in this class makes it vary.
   */
  public static boolean isDisabled() {
    LogFacade.debug(LogTags.GENERAL);
    return false;
  }
  
  /**
   * Delegates to the SimInfoHelper singleton, which picks the service class for the given context.
   */
  public static Class getServiceClass(Context context) {
    return LogTags.SimInfoHelper.getInstance().resolveServiceClass(context);
  }
  
  /**
   * Builds a composite key from the normalized first part and the raw second part, joined through
   * LogMessages.
   */
  public static String joinKey(String first, String second) {
    return LogMessages.joinParts("", LogMessages.normalize(first), second);
  }
  
  /**
   * The second null check inside the lock stops two threads that both saw null from each building
   * an instance and overwriting the handler map.
   */
  public static PushActionHandler getInstance() {
    if (instance == null)
      synchronized (PushActionHandler.class) {
        if (instance == null)
          instance = new PushActionHandler(); 
      }  
    return instance;
  }
  
  /**
   * Returns true for any non-null packet, even when no handler is registered for its type, and
   * false only for null.
   */
  @Override
  public final boolean handleCommand(BasePacket packet) {
    boolean handled = false;
    if (packet != null) {
      handled = true;
      PushTask pushTask = handlers.get(packet.type);
      // For these six packet classes, ConnectionManager runs the tasks it holds for the packet's
      // class name before any handler sees the packet.
      if (packet instanceof PushCommandOne || packet instanceof StatusPacket || packet instanceof PushCommandFour || packet instanceof PushCommandFive || packet instanceof PushAction || packet instanceof PushCommandSix) {
        LogFacade.debug(LogTags.GENERAL);
        packet.getClass().getName();
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(StringDecoder.decodeString("") + packet.getClass().getName() + StringDecoder.decodeString(""), new Object[0]);
        ConnectionManager.getInstance().runPendingTasks(packet.getClass().getName());
      } 
      // Receiving one of these three classes resets backoffMs to 0 and marks the channel active;
      // scheduleRetry treats a 0 backoff as not waiting, so the next retry request will actually
      // schedule a delay.
      if (packet instanceof StatusPacket || packet instanceof PushCommandFour || packet instanceof PushCommandFive) {
        PushConfig.backoffMs = 0L;
        ChannelManager.getInstance().getStatus().setActive();
      } 
      // The handler runs after the state updates above, so it observes the reset backoff and the
      // active channel.
      if (pushTask != null)
        pushTask.handleCommand(packet); 
      // Every non-null packet counts as traffic for the heartbeat, whether or not a handler exists
      // for it.
      HeartbeatTask.getInstance().onPacketReceived();
    } 
    return handled;
  }
  
  /**
   * Wraps a fixed entry plus the given value in a JSON object and sends it once; unlike most
   * requests here it is not stored in TaskStore, so resendPendingMessages never retries it.
   */
  public static void sendReport(String value) {
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
      jSONObject.put(StringDecoder.decodeString(""), value);
    } catch (JSONException jSONException) {}
    String payload = jSONObject.toString();
    PushCommandThree pushCommandThree = new ExtendedCommand();
    // Every PushCommandThree built in this class sets flags2 to 128 before sending.
    pushCommandThree.flags2 = 128;
    // The cast keeps only the low 32 bits of the millisecond clock, so the sequence number wraps
    // and can be negative; for example 5,000,000,000 ms becomes 705,032,704.
    pushCommandThree.sequenceNumber = (int)System.currentTimeMillis();
    pushCommandThree.topic = StringDecoder.decodeString("");
    pushCommandThree.payload = payload;
    pushCommandThree.tag = PushConfig.clientId;
    // Request key is a decoded prefix followed by clientId; the false third argument is shared by
    // every command sent here except the PushAction in sendPing.
    ClientStateHelper.Holder.getInstance().taskManager.sendRequest(StringDecoder.decodeString("") + PushConfig.clientId, pushCommandThree, false);
  }
  
  /**
   * The TargetApi annotation only affects lint; the four strings are passed unchanged to
   * AliasManager.dispatchAction.
   */
  @TargetApi(12)
  public static void sendAction(String first, String second, String third, String fourth) {
    AliasManager.getInstance().dispatchAction(first, second, third, fourth);
  }
  
  /**
   * Logs even when intent is null, then returns before touching state; the flag cleared here is
   * the one handleOnlineIntent sets to true.
   */
  public static void handleIntent(Intent intent) {
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
    if (intent == null)
      return; 
    ClientStateHelper.Holder.getInstance();
    ClientStateHelper.setFlag(false);
    // A missing extra is stored as an empty string rather than null.
    PushConfig.lastIntentExtra = intent.hasExtra(StringDecoder.decodeString("")) ? intent.getStringExtra(StringDecoder.decodeString("")) : "";
    // pendingResume ends up true only when already connected, and in that case AliasManager is
    // flushed before it is set.
    PushConfig.pendingResume = false;
    if (PushConfig.connected) {
      AliasManager.getInstance().flush();
      PushConfig.pendingResume = true;
    } 
    // Runs only in the main process and only when a temp file path is configured; a resolved SIM
    // operator is encrypted and written over the file, otherwise the file is deleted.
    if (ProcessUtils.isMainProcess(PushConfig.appContext) && CacheFileUtil.pkgTempFile != null) {
      LogTags.SimInfoHelper.getInstance();
      String simOperator = LogTags.resolveSimOperator(PushConfig.appContext);
      if (!PushConstants.NO_VALUE.equals(simOperator)) {
        byte[] encrypted = PreferenceUtils.encryptBytes(simOperator.getBytes());
        // Write is skipped when encryption returns null or storage permission is missing.
        if (encrypted != null && CacheFileUtil.hasStoragePermission())
          CacheFileUtil.writeBytes(encrypted, CacheFileUtil.pkgTempFile, false); 
        // Returns whenever an operator value exists, even if the write was skipped, so the delete
        // branch below runs only for NO_VALUE.
        return;
      } 
      // Delete is only attempted with storage permission, and the log line is written only when
      // delete reports success.
      if (CacheFileUtil.hasStoragePermission() && (new File(CacheFileUtil.pkgTempFile)).delete()) {
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(LogMessages.formatMessage(new StringBuilder(StringDecoder.decodeString("")), CacheFileUtil.pkgTempFile, ""), new Object[0]);
      } 
    } 
  }
  
  /**
   * Always returns false; it acts on three kinds of event and ignores anything else.
   */
  @Override
  public final boolean handleEvent(Object event) {
    PushTaskManager pushTaskManager = ClientStateHelper.Holder.getInstance().taskManager;
    // Packets go to the static dispatcher only while a task manager instance exists.
    if (event instanceof BasePacket && pushTaskManager != null) {
      PushTaskManager.dispatchTask((BasePacket)event);
    } else if (event instanceof PushRetryTask) {
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
      LogFacade.debug(LogTags.GENERAL);
      ChannelManager.getInstance().getStatus().setIdle();
      XfrState xfrState = ChannelManager.getInstance().getStatus();
      PushStateManager.getInstance().setState(PushStateManager.State.IDLE);
      xfrState.flush();
      // Both branches only log; isNotReady just selects which message is written.
      if (PushTaskManager.isNotReady()) {
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(LogMessages.formatMessage(LogMessages.prefixTag(LogTags.GENERAL), LogTags.logTag, ""), new Object[0]);
      } else {
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(LogMessages.formatMessage(LogMessages.prefixTag(LogTags.GENERAL), LogTags.logTag, ""), new Object[0]);
      } 
      // The queue may be null, in which case there is nothing to purge.
      TaskQueue<Task> taskQueue = RequestManager2.cancelWakeupAlarm().taskQueue;
      if (taskQueue != null)
        taskQueue.removeAllOfClass(DispatchTask.class); 
      PushTaskManager.resetState(false);
    } else if (event instanceof PushHeartbeatTask) {
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
      if (PushConfig.connected) {
        PushConfig.connected = false;
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
        AliasManager.getInstance().reset();
      } 
      LogFacade.debug(LogTags.GENERAL);
      ErrorCodes.errorCode = -1;
      // Only the combination of network available and skipReconnect schedules the next heartbeat;
      // shouldDisconnect sends a remote log line, and the other paths only log locally.
      if (PushConfig.shouldDisconnect) {
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(LogMessages.formatMessage(LogMessages.prefixTag(LogTags.GENERAL), LogTags.logTag, ""), new Object[0]);
        RemoteLogServer.getInstance().log(StringDecoder.decodeString(""));
      } else if (NetworkState.isAvailable()) {
        if (PushConfig.skipReconnect) {
          PushTaskManager.scheduleNextHeartbeat();
        } else {
          LogFacade.debug(LogTags.GENERAL);
          LogFacade.writeFile(LogMessages.formatMessage(LogMessages.prefixTag(LogTags.GENERAL), LogTags.logTag, ""), new Object[0]);
        } 
      } else {
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(LogMessages.formatMessage(LogMessages.prefixTag(LogTags.GENERAL), LogTags.logTag, ""), new Object[0]);
      } 
    } 
    return false;
  }
  
  /**
   * Skips scheduling while backoffMs lies in 1 to 10000 inclusive; 0 or anything above 10000 leads
   * to a network check after a short random delay. Example: a backoff of 15000 proceeds, 8000
   * returns early.
   */
  public static void scheduleRetry(String reason) {
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.writeFile(StringDecoder.decodeString("") + reason, new Object[0]);
    long backoff = PushConfig.backoffMs;
    if (backoff <= 10000L && backoff != 0L) {
      LogFacade.debug(LogTags.GENERAL);
      long currentBackoff = PushConfig.backoffMs;
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.writeFile(StringDecoder.decodeString("") + PushConfig.backoffMs, new Object[0]);
      return;
    } 
    // Math.random is in [0, 1), so the delay is an integer from 1000 to 1099 ms; a draw of 0.42
    // gives 1042.
    int delay = (int)(Math.random() * 100.0D + 1000.0D);
    LogFacade.debug(LogTags.GENERAL);
    long currentBackoff = PushConfig.backoffMs;
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.writeFile(StringDecoder.decodeString("") + PushConfig.backoffMs + StringDecoder.decodeString("") + delay, new Object[0]);
    NetworkStatusTask.getInstance().scheduleDelayed((long)delay);
  }
  
  /**
   * Resets the attempt counter once more than 86,400,000 ms (24 hours) have passed since
   * lastDayReset, then submits a background job that collects device details and sends them. The
   * check admits attemptCount values 0 through 5, and each admitted call stores attemptCount + 1
   * before the job runs.
   */
  public final void uploadStatsNow() {
    try {
      boolean dayPassed;
      // The comparison is strict, so exactly 24 hours after the last reset does not yet count as a
      // new day.
      if (System.currentTimeMillis() - PushConfig.lastDayReset - 86400000L > 0L) {
        dayPassed = true;
      } else {
        dayPassed = false;
      } 
      if (dayPassed) {
        PushDbHelper.getInstance().setAttemptCount(0);
        PushDbHelper.getInstance().setLastDayReset(System.currentTimeMillis());
      } 
      StringDecoder.decodeString("");
      String deviceKey = PushConfig.deviceKey;
      if (PushConfig.attemptCount <= 5) {
        PushDbHelper.getInstance().setAttemptCount(PushConfig.attemptCount + 1);
        // The job runs later on the RequestManager2 queue; this method returns right after
        // submitting it.
        RequestManager2.cancelWakeupAlarm().submitTask(new ScheduledJob() {
              public boolean enabled = true;
              
              @Override
              public final void execute() {
                DeviceInfo2.fetchAndCacheValue();
                try {
                  DeviceInfo deviceInfo = new DeviceInfo();
                  // One timestamp is reused for the stored message, the sequence number and the
                  // request's time field, so they always agree.
                  long timestamp = deviceInfo.timestamp;
                  JSONObject jSONObject = new JSONObject();
                  // Null fields become empty strings because JSONObject.put with a null value
                  // removes the key instead of storing it.
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.appKey == null) ? "" : deviceInfo.appKey);
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.channelId == null) ? "" : deviceInfo.channelId);
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.appSecret == null) ? "" : deviceInfo.appSecret);
                  // deviceInfo.deviceId only decides whether the field is filled; the value
                  // written comes from DeviceInfo2.fetchAndCacheValue.
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.deviceId == null) ? "" : DeviceInfo2.fetchAndCacheValue());
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.clientId == null) ? "" : deviceInfo.clientId);
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.userAgent == null) ? "" : deviceInfo.userAgent);
                  jSONObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.networkType == null) ? "" : deviceInfo.networkType);
                  jSONObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString("") + ((deviceInfo.carrier == null) ? "" : deviceInfo.carrier));
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.buildNumber == null) ? "" : deviceInfo.buildNumber);
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.region == null) ? "" : deviceInfo.region);
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.osVersion == null) ? "" : deviceInfo.osVersion);
                  jSONObject.put(StringDecoder.decodeString(""), (deviceInfo.deviceToken == null) ? "" : deviceInfo.deviceToken);
                  jSONObject.put(StringDecoder.decodeString(""), DeviceInfo2.getScreenWidth());
                  jSONObject.put(StringDecoder.decodeString(""), DeviceInfo2.getScreenHeight());
                  jSONObject.put(StringDecoder.decodeString(""), TextUtils.isEmpty(deviceInfo.serviceUrl) ? "" : deviceInfo.serviceUrl);
                  jSONObject.put(StringDecoder.decodeString(""), (PushConfig.pushToken == null) ? "" : PushConfig.pushToken);
                  LogTags.SimInfoHelper.getInstance();
                  String simOperator = LogTags.resolveSimOperator(PushConfig.appContext);
                  // The SIM operator is added only when it resolved to something other than
                  // NO_VALUE; the SIM serial is put unconditionally.
                  if (!PushConstants.NO_VALUE.equals(simOperator))
                    jSONObject.put(StringDecoder.decodeString(""), simOperator); 
                  LogTags.SimInfoHelper.getInstance();
                  String simSerial = LogTags.resolveSimSerial(PushConfig.appContext);
                  jSONObject.put(StringDecoder.decodeString(""), simSerial);
                  // The notification setting is sent as 1 or 0 rather than a boolean.
                  jSONObject.put(StringDecoder.decodeString(""), ComponentChecker.areNotificationsEnabled(PushConfig.appContext) ? 1 : 0);
                  // The cached preference string is read with an empty default and has every match
                  // of a decoded regular expression removed.
                  jSONObject.put(StringDecoder.decodeString(""), PreferenceUtils.getString(PushConfig.cacheKey, "").replaceAll(StringDecoder.decodeString(""), ""));
                  JSONObject request = new JSONObject();
                  request.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                  request.put(StringDecoder.decodeString(""), String.valueOf(deviceInfo.timestamp));
                  request.put(StringDecoder.decodeString(""), jSONObject);
                  request.put(StringDecoder.decodeString(""), new DeviceInfo$1());
                  LogFacade.debug(LogTags.GENERAL);
                  String payload = request.toString();
                  LogFacade.debug(LogTags.GENERAL);
                  LogFacade.debug(LogTags.GENERAL);
                  LogFacade.writeFile(StringDecoder.decodeString("") + payload, new Object[0]);
                  TaskStore taskStore = TaskStore.getInstance();
                  // Recording before sending lets resendPendingMessages pick the message up again
                  // if this send does not get through.
                  if (taskStore != null)
                    taskStore.insertTask(new PushMessage(timestamp, payload, (byte)5, timestamp)); 
                  PushCommandThree pushCommandThree = new PushCommandThree();
                  pushCommandThree.flags2 = 128;
                  pushCommandThree.sequenceNumber = (int)timestamp;
                  pushCommandThree.topic = StringDecoder.decodeString("");
                  pushCommandThree.payload = payload;
                  pushCommandThree.tag = PushConfig.clientId;
                  ClientStateHelper.Holder.getInstance().taskManager.sendRequest(StringDecoder.decodeString("") + PushConfig.clientId, pushCommandThree, false);
                  // deviceKey is persisted only when PreferenceUtils reports it differs from
                  // secretKey.
                  if (!PreferenceUtils.hasSameValue(PushConfig.secretKey, PushConfig.deviceKey))
                    PushDbHelper.getInstance().setDeviceKey(PushConfig.deviceKey); 
                } catch (Throwable throwable) {}
              }
            }, false, true);
      } 
    } catch (Throwable throwable) {}
  }
  
  /**
   * Sends the current time under a fixed request type; like sendReport it is not recorded in
   * TaskStore and is never resent.
   */
  public static void sendTimeSync() {
    long now = System.currentTimeMillis();
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
      jSONObject.put(StringDecoder.decodeString(""), String.valueOf(now));
    } catch (JSONException jSONException) {}
    String payload = jSONObject.toString();
    PushCommandThree pushCommandThree = new PushCommandThree();
    pushCommandThree.flags2 = 128;
    pushCommandThree.sequenceNumber = (int)now;
    pushCommandThree.topic = StringDecoder.decodeString("");
    pushCommandThree.payload = payload;
    pushCommandThree.tag = PushConfig.clientId;
    ClientStateHelper.Holder.getInstance().taskManager.sendRequest(StringDecoder.decodeString("") + PushConfig.clientId, pushCommandThree, false);
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
  }
  
  /**
   * When ackEnabled is set and ackTime is already in the past, clears the stored flag through
   * PushDbHelper; otherwise does nothing.
   */
  public static void uploadStats() {
    if (PushConfig.ackEnabled && PushConfig.ackTime < System.currentTimeMillis())
      PushDbHelper.getInstance().setFlagAndSave(false); 
  }
  
  /**
   * Walks TaskStore in its stored order and resends at most one message per call: the first one
   * that still has retries left and was last sent at least 20,000 ms ago.
   */
  public static void resendPendingMessages() {
    try {
      for (PushMessage pushMessage : TaskStore.getInstance().tasks) {
        LogFacade.debug(LogTags.GENERAL);
        // With maxRetries 3, a message with retryCount 2 or more is skipped, so only counts 0 and
        // 1 are still eligible.
        if (pushMessage.retryCount >= PushConfig2.maxRetries - 1) {
          LogFacade.debug(LogTags.GENERAL);
          LogFacade.writeFile(StringDecoder.decodeString("") + pushMessage.retryCount + StringDecoder.decodeString("") + pushMessage.messageId, new Object[0]);
          continue;
        } 
        // A message stored with lastSentTime 0 (as case 0 of handleBundle does while disconnected)
        // always passes this check.
        if (pushMessage.lastSentTime + 20000L <= System.currentTimeMillis()) {
          LogFacade.debug(LogTags.GENERAL);
          long now = System.currentTimeMillis();
          String payload = pushMessage.payload;
          JSONObject jSONObject = new JSONObject(payload);
          PushCommandThree pushCommandThree = new PushCommandThree();
          pushCommandThree.flags2 = 128;
          pushCommandThree.sequenceNumber = (int)now;
          pushCommandThree.topic = StringDecoder.decodeString("");
          // Binary extra data travels inside the stored payload as Base64 (see case 2 of
          // handleBundle) and is decoded back into the command's extra field, flag 0 being
          // Base64.DEFAULT.
          if (jSONObject.has(StringDecoder.decodeString(""))) {
            pushCommandThree.extra = Base64.decode(jSONObject.optString(StringDecoder.decodeString("")).getBytes(), 0);
            jSONObject.remove(StringDecoder.decodeString(""));
          } 
          pushCommandThree.payload = pushMessage.payload;
          pushCommandThree.tag = PushConfig.clientId;
          LogFacade.debug(LogTags.GENERAL);
          LogFacade.writeFile(StringDecoder.decodeString("") + pushMessage.payload, new Object[0]);
          TaskStore taskStore = TaskStore.getInstance();
          long messageId = pushMessage.messageId;
          long sentTime = System.currentTimeMillis();
          // The stored copy gets its send time and retry count bumped and is persisted
          // asynchronously before the command is sent; if the message is no longer found, the send
          // still happens.
          PushMessage stored = taskStore.findTask(messageId);
          if (stored != null) {
            stored.lastSentTime = sentTime;
            stored.retryCount++;
            RequestManager2.cancelWakeupAlarm().submitTask(new TaskStore$3(taskStore, TaskStore.toContentValues(stored), messageId), true, true);
          } 
          ClientStateHelper.Holder.getInstance().taskManager.sendRequest(StringDecoder.decodeString("") + PushConfig.clientId, pushCommandThree, false);
          // Returning here caps each call at one resend; remaining stale messages wait for later
          // calls.
          return;
        } 
      } 
      return;
    } catch (Throwable throwable) {
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.writeFile(LogMessages.formatError(throwable, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
      return;
    } 
  }
  
  /**
   * Delegates field validation to ComponentController.
   */
  public static boolean verify(String first, String second, String third) {
    return ComponentController.getInstance().checkFields(first, second, third);
  }
  
  /**
   * Delegates task validation to ComponentController with both the JSON and the bean.
   */
  public static boolean verifyTask(JSONObject jSONObject, PushTaskBean pushTaskBean) {
    return ComponentController.getInstance().checkTask(jSONObject, pushTaskBean);
  }
  
  /**
   * Runs a network check first, then starts ComponentController only when its static isRunning
   * reports true.
   */
  public static void reconnect() {
    ClientStateHelper.Holder.getInstance();
    PushTaskManager.checkNetwork();
    ComponentController.getInstance();
    if (ComponentController.isRunning()) {
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
      ComponentController.getInstance().start();
    } 
  }
  
  /**
   * Starts the push service, then maps the bundle's action string to an index by hash code and
   * confirms each hash hit with equals, so a colliding string falls to index -1 and does nothing.
   * A null bundle throws here, before any branch runs.
   */
  public static void handleBundle(Bundle bundle) {
    PushServiceControl.ensureStarted();
    String action = bundle.getString(StringDecoder.decodeString(""));
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.writeFile(StringDecoder.decodeString("") + action, new Object[0]);
    // A missing or empty action ends the call after it has been logged.
    if (TextUtils.isEmpty(action))
      return; 
    int index = -1;
    switch (action.hashCode()) {
      case -1673882831:
        if (action.equals(StringDecoder.decodeString("")))
          index = 11; 
        break;
      case -1411528570:
        if (action.equals(StringDecoder.decodeString("")))
          index = 16; 
        break;
      case -1166665294:
        if (action.equals(StringDecoder.decodeString("")))
          index = 17; 
        break;
      case -1092138459:
        if (action.equals(StringDecoder.decodeString("")))
          index = 12; 
        break;
      case -957964269:
        if (action.equals(StringDecoder.decodeString("")))
          index = 7; 
        break;
      case -908867308:
        if (action.equals(StringDecoder.decodeString("")))
          index = 10; 
        break;
      case -905799720:
        if (action.equals(StringDecoder.decodeString("")))
          index = 0; 
        break;
      case -889524838:
        if (action.equals(StringDecoder.decodeString("")))
          index = 8; 
        break;
      case -850755092:
        if (action.equals(StringDecoder.decodeString("")))
          index = 6; 
        break;
      case -479268212:
        if (action.equals(StringDecoder.decodeString("")))
          index = 14; 
        break;
      case -344351336:
        if (action.equals(StringDecoder.decodeString("")))
          index = 9; 
        break;
      case -12797509:
        if (action.equals(StringDecoder.decodeString("")))
          index = 13; 
        break;
      case 495464132:
        if (action.equals(StringDecoder.decodeString("")))
          index = 1; 
        break;
      case 539767084:
        if (action.equals(StringDecoder.decodeString("")))
          index = 4; 
        break;
      case 556182983:
        if (action.equals(StringDecoder.decodeString("")))
          index = 15; 
        break;
      case 691453791:
        if (action.equals(StringDecoder.decodeString("")))
          index = 2; 
        break;
      case 999002527:
        if (action.equals(StringDecoder.decodeString("")))
          index = 3; 
        break;
      case 1841202202:
        if (action.equals(StringDecoder.decodeString("")))
          index = 5; 
        break;
      default:
        break;
    } 
    switch (index) {
      // Upload request: when clientId is empty it logs remotely and reports failure to the
      // callback id; otherwise it records the request (type byte 2) and sends it.
      case 0: {
        LogFacade.debug(LogTags.GENERAL);
        if (PushConfig2.uploadEnabled) {
          String text = bundle.getString(StringDecoder.decodeString(""));
          String callbackId = bundle.getString(StringDecoder.decodeString(""));
          if (TextUtils.isEmpty(PushConfig.clientId)) {
            RemoteLogServer.getInstance().log(StringDecoder.decodeString("") + text + StringDecoder.decodeString(""));
            AliasManager.getInstance().onUploadFailed(callbackId, StringDecoder.decodeString(""));
            return;
          } 
          try {
            long now = System.currentTimeMillis();
            JSONObject jSONObject = new JSONObject();
            try {
              jSONObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
              jSONObject.put(StringDecoder.decodeString(""), String.valueOf(now));
              jSONObject.put(StringDecoder.decodeString(""), PushConfig.clientId);
              jSONObject.put(StringDecoder.decodeString(""), PushConfig.appId);
              // The text is URL-encoded with a decoded charset name; a failed put only drops
              // fields, but a null text later makes replaceAll throw and the outer catch drops the
              // whole request silently.
              jSONObject.put(StringDecoder.decodeString(""), URLEncoder.encode(text, StringDecoder.decodeString("")));
              jSONObject.put(StringDecoder.decodeString(""), callbackId);
            } catch (Exception exception) {}
            PushConfig.lastText = text.replaceAll(StringDecoder.decodeString(""), " ");
            String payload = jSONObject.toString();
            // While disconnected the message is stored with send time 0, so resendPendingMessages
            // treats it as overdue on its next call.
            long sentTime = PushConfig.connected ? now : 0L;
            TaskStore.getInstance().insertTask(new PushMessage(now, payload, (byte)2, sentTime));
            // This ExtendedCommand is sent without the sequence number or tag that the
            // PushCommandThree paths set.
            PushCommandThree pushCommandThree = new ExtendedCommand();
            pushCommandThree.flags2 = 128;
            pushCommandThree.topic = StringDecoder.decodeString("");
            pushCommandThree.payload = payload;
            ClientStateHelper.Holder.getInstance().taskManager.sendRequest(StringDecoder.decodeString("") + PushConfig.clientId, pushCommandThree, false);
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
          } catch (Exception exception) {}
        } 
        break;
      }
      // Silent window: begin hour and duration default to 0 when absent and are applied both
      // locally and through AssistPushManager.
      case 1: {
        LogFacade.debug(LogTags.GENERAL);
        if (PushConfig2.silentTimeEnabled) {
          int beginHour = bundle.getInt(StringDecoder.decodeString(""), 0);
          int duration = bundle.getInt(StringDecoder.decodeString(""), 0);
          PushConfig.appContext.getPackageName();
          PushServiceControl.setSilentWindow(beginHour, duration);
          AssistPushManager.getInstance().setSilentTime(PushConfig.appContext, beginHour, duration);
          return;
        } 
        break;
      }
      // Data request: requires a non-null clientId (an empty one still passes), records it with
      // type byte 6 and sends the raw bytes as extra plus a Base64 copy inside the payload.
      case 2: {
        LogFacade.debug(LogTags.GENERAL);
        boolean dataEnabled = PushConfig2.dataEnabled;
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
        if (PushConfig2.dataEnabled) {
          String data = bundle.getString(StringDecoder.decodeString(""));
          byte[] extra = bundle.getByteArray(StringDecoder.decodeString(""));
          LogFacade.debug(LogTags.GENERAL);
          LogFacade.writeFile(LogMessages.formatMessage(new StringBuilder(StringDecoder.decodeString("")), data, ""), new Object[0]);
          if (PushConfig.clientId != null) {
            JSONObject jSONObject = new JSONObject();
            long now = System.currentTimeMillis();
            try {
              jSONObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
              jSONObject.put(StringDecoder.decodeString(""), String.valueOf(now));
              jSONObject.put(StringDecoder.decodeString(""), PushConfig.clientId);
              jSONObject.put(StringDecoder.decodeString(""), PushConfig.appId);
              jSONObject.put(StringDecoder.decodeString(""), data);
              // A missing byte array makes encodeToString throw; the catch below logs it and
              // nothing is stored or sent.
              jSONObject.put(StringDecoder.decodeString(""), Base64.encodeToString(extra, 0));
              String payload = jSONObject.toString();
              TaskStore.getInstance().insertTask(new PushMessage(now, payload, (byte)6, now));
              PushCommandThree pushCommandThree = new PushCommandThree();
              pushCommandThree.flags2 = 128;
              pushCommandThree.sequenceNumber = (int)now;
              pushCommandThree.topic = PushConfig.clientId;
              pushCommandThree.payload = payload;
              pushCommandThree.extra = extra;
              pushCommandThree.tag = PushConfig.clientId;
              ClientStateHelper.Holder.getInstance().taskManager.sendRequest(StringDecoder.decodeString("") + PushConfig.clientId, pushCommandThree, false);
              LogFacade.debug(LogTags.GENERAL);
              // The full payload is logged only for data beginning with a decoded prefix.
              if (data != null && data.startsWith(StringDecoder.decodeString(""))) {
                LogFacade.debug(LogTags.GENERAL); 
                LogFacade.writeFile(StringDecoder.decodeString("") + payload, new Object[0]);
              } 
              return;
            } catch (Throwable throwable) {
              LogFacade.debug(LogTags.GENERAL);
              LogFacade.debug(LogTags.GENERAL);
              LogFacade.writeFile(LogMessages.formatError(throwable, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
              return;
            } 
          } 
          return;
        } 
        break;
      }
      // Frequency update: stores the value, persists config asynchronously and, when connected,
      // pings at most once per 5000 ms; with the last request at t, a call at t+3000 skips the
      // ping and one at t+6000 sends it.
      case 3: {
        LogFacade.debug(LogTags.GENERAL);
        if (PushConfig2.frequencyEnabled) {
          int value = bundle.getInt(StringDecoder.decodeString(""), 0);
          PushConfig.appContext.getPackageName();
          PushConfig2.frequency = value;
          ConfigStore configStore = ConfigStore.getInstance();
          RequestManager2.cancelWakeupAlarm().submitTask(new ConfigStore$3(configStore), false, true);
          if (PushConfig.connected) {
            LogFacade.debug(LogTags.GENERAL);
            System.currentTimeMillis();
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            if (System.currentTimeMillis() - PushConfig.lastRequestTime > 5000L) {
              PushConfig.lastRequestTime = System.currentTimeMillis();
              getInstance();
              sendPing();
            } 
          } 
          return;
        } 
        break;
      }
      // Interval update: same pattern as frequency but without a ping.
      case 4: {
        LogFacade.debug(LogTags.GENERAL);
        if (PushConfig2.intervalEnabled) {
          int value = bundle.getInt(StringDecoder.decodeString(""), 0);
          PushConfig.appContext.getPackageName();
          PushConfig2.interval = value;
          ConfigStore configStore = ConfigStore.getInstance();
          RequestManager2.cancelWakeupAlarm().submitTask(new ConfigStore$4(configStore), false, true);
          return;
        } 
        break;
      }
      // Message-action feedback: admits reportCount values 0 through 200, so at most 201 reports,
      // and sends each taskId/messageId/actionId combination only once.
      case 5: {
        LogFacade.debug(LogTags.GENERAL);
        boolean taskEnabled = PushConfig2.taskEnabled;
        int reportCount = PushConfig.reportCount;
        if (PushConfig2.taskEnabled && PushConfig.reportCount <= 200) {
          String taskId = bundle.getString(StringDecoder.decodeString(""));
          String messageId = bundle.getString(StringDecoder.decodeString(""));
          String actionId = bundle.getString(StringDecoder.decodeString(""));
          // The dedup key joins normalized taskId, messageId and actionId; a key already present
          // in reportedKeys is only logged.
          String key = LogMessages.joinKeyParts("", LogMessages.normalize(taskId), messageId, "", actionId);
          if (PushConfig.reportedKeys.get(key) == null) {
            long now = System.currentTimeMillis();
            PushTaskBean pushTaskBean = new PushTaskBean();
            pushTaskBean.setTaskId(taskId);
            pushTaskBean.setMessageId(messageId);
            pushTaskBean.setAppid(PushConfig.appId);
            FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, actionId);
            PushConfig.reportCount++;
            PushConfig.reportedKeys.put(key, now);
            return;
          } 
          LogFacade.debug(LogTags.GENERAL);
          return;
        } 
        break;
      }
      // Turn off: when a context exists, persists a false setting, clears pushEnabled and
      // pendingResume and shuts the task manager down; the assist push manager is told to turn off
      // even without a context.
      case 6: {
        ClientStateHelper clientStateHelper = ClientStateHelper.Holder.getInstance();
        if (PushConfig.appContext != null) {
          SettingsFileStore.getInstance().setValue(StringDecoder.decodeString(""), Boolean.FALSE);
          PushConfig.pushEnabled = false;
          PushConfig.pendingResume = false;
          clientStateHelper.taskManager.shutdown();
        } 
        AssistPushManager.getInstance().turnOffPush(PushConfig.appContext);
        return;
      }
      // Bind alias: requires clientId, allows one alias operation per 1000 ms and at most 100 per
      // local calendar day, counted through aliasDate and aliasCount.
      case 7: {
        String alias = bundle.getString(StringDecoder.decodeString(""));
        String sn = bundle.getString(StringDecoder.decodeString(""));
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
        if (TextUtils.isEmpty(PushConfig.clientId)) {
          RemoteLogServer.getInstance().log(StringDecoder.decodeString("") + alias + StringDecoder.decodeString(""));
          AliasManager.getInstance().onBindAliasFailed(sn, StringDecoder.decodeString(""));
          return;
        } 
        long now = System.currentTimeMillis();
        LogFacade.debug(LogTags.GENERAL);
        // A call within 1000 ms of the last alias operation is only logged, and the callback gets
        // no failure report.
        if (now - PushConfig.lastAliasTime > 1000L) {
          String today = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault()).format(new Date(now));
          LogFacade.debug(LogTags.GENERAL);
          if (PushConfig.aliasDate != null) {
            LogFacade.debug(LogTags.GENERAL);
            String aliasDate = PushConfig.aliasDate;
          } 
          // A new formatted date resets the daily count to 0 before the limit is checked.
          if (!today.equals(PushConfig.aliasDate)) {
            PushDbHelper.getInstance().setAliasDate(today);
            PushDbHelper.getInstance().setAliasCount(0);
          } 
          LogFacade.debug(LogTags.GENERAL);
          int aliasCount = PushConfig.aliasCount;
          LogFacade.debug(LogTags.GENERAL);
          LogFacade.writeFile(StringDecoder.decodeString("") + PushConfig.aliasCount, new Object[0]);
          // Counts 0 to 99 are admitted; at 99 the request is sent and 100 stored, and the next
          // call on that day fails through onBindAliasFailed.
          if (PushConfig.aliasCount < 100) {
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            PushConfig.lastAliasTime = now;
            PushDbHelper.getInstance().setAliasCount(PushConfig.aliasCount + 1);
            PushServiceControl.sendAliasRequest(alias, sn, false, true);
            return;
          } 
          LogFacade.debug(LogTags.GENERAL);
          LogFacade.debug(LogTags.GENERAL);
          LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
          RemoteLogServer.getInstance().log(StringDecoder.decodeString("") + alias + StringDecoder.decodeString(""));
          AliasManager.getInstance().onBindAliasFailed(sn, StringDecoder.decodeString(""));
          return;
        } 
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
        return;
      }
      // Unbind alias: follows the bind flow but shares lastAliasTime and aliasCount with it, so
      // binds and unbinds draw on one rate limit and one daily quota.
      case 8: {
        String alias = bundle.getString(StringDecoder.decodeString(""));
        String sn = bundle.getString(StringDecoder.decodeString(""));
        boolean isSelf = bundle.getBoolean(StringDecoder.decodeString(""));
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
        if (TextUtils.isEmpty(PushConfig.clientId)) {
          RemoteLogServer.getInstance().log(StringDecoder.decodeString("") + alias + StringDecoder.decodeString(""));
          AliasManager.getInstance().onUnbindAliasFailed(sn, StringDecoder.decodeString(""));
          return;
        } 
        if (!isSelf || !TextUtils.isEmpty(PushConfig.clientId)) {
          long now = System.currentTimeMillis();
          LogFacade.debug(LogTags.GENERAL);
          if (now - PushConfig.lastAliasTime > 1000L) {
            String today = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault()).format(new Date(now));
            LogFacade.debug(LogTags.GENERAL);
            if (!today.equals(PushConfig.aliasDate)) {
              PushDbHelper.getInstance().setAliasDate(today);
              PushDbHelper.getInstance().setAliasCount(0);
            } 
            LogFacade.debug(LogTags.GENERAL);
            if (PushConfig.aliasCount < 100) {
              LogFacade.debug(LogTags.GENERAL);
              LogFacade.debug(LogTags.GENERAL);
              LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
              PushConfig.lastAliasTime = now;
              PushDbHelper.getInstance().setAliasCount(PushConfig.aliasCount + 1);
              // Third argument true marks an unbind (bind passes false); isSelf is forwarded as
              // the fourth.
              PushServiceControl.sendAliasRequest(alias, sn, true, isSelf);
              return;
            } 
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            RemoteLogServer.getInstance().log(StringDecoder.decodeString("") + alias + StringDecoder.decodeString(""));
            AliasManager.getInstance().onUnbindAliasFailed(sn, StringDecoder.decodeString(""));
            return;
          } 
          LogFacade.debug(LogTags.GENERAL);
          LogFacade.debug(LogTags.GENERAL);
          LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
        } 
        return;
      }
      // Link feedback: the URL needs both a host and a decoded query parameter; feedback must be
      // enabled and the host must pass ComponentChecker before a feedback action is sent with a
      // decoded task id and action id.
      case 9: {
        String url = bundle.getString(StringDecoder.decodeString(""));
        LogFacade.debug(LogTags.GENERAL);
        boolean feedbackEnabled = PushConfig2.feedbackEnabled;
        if (!TextUtils.isEmpty(url)) {
          try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String messageId = uri.getQueryParameter(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(messageId)) {
              if (!PushConfig2.feedbackEnabled) {
                LogFacade.debug(LogTags.GENERAL);
                LogFacade.debug(LogTags.GENERAL);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                return;
              } 
              if (!ComponentChecker.matchesAllowedKeyword(host)) {
                LogFacade.debug(LogTags.GENERAL);
                LogFacade.debug(LogTags.GENERAL);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                return;
              } 
              LogFacade.debug(LogTags.GENERAL);
              LogFacade.debug(LogTags.GENERAL);
              LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
              PushTaskBean pushTaskBean = new PushTaskBean();
              pushTaskBean.setTaskId(StringDecoder.decodeString(""));
              pushTaskBean.setMessageId(messageId);
              pushTaskBean.setAppid(PushConfig.appId);
              FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, StringDecoder.decodeString(""));
              return;
            } 
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.writeFile(StringDecoder.decodeString("") + url + StringDecoder.decodeString(""), new Object[0]);
            return;
          } catch (Exception exception) {
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.writeFile(LogMessages.appendError(exception, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
            return;
          } 
        } 
        return;
      }
      // Bundle.getInt returns 0 when the key is missing, so cases 10 to 12 forward 0 in that
      // situation.
      case 10:
        PushIntentUtils.updateStoredCount(bundle.getInt(StringDecoder.decodeString("")), true);
        return;
      case 11:
        PushIntentUtils.sendProcessBroadcast(bundle.getInt(StringDecoder.decodeString("")));
        return;
      case 12:
        PushIntentUtils.notifyReceivers(bundle.getInt(StringDecoder.decodeString("")));
        return;
      // Both switches default to true when absent; state is cleared after the update and a remote
      // log line is sent.
      case 13:
        SwitchConfig.update(bundle.getBoolean(StringDecoder.decodeString(""), true), bundle.getBoolean(StringDecoder.decodeString(""), true));
        PushConfig.clearState();
        RemoteLogServer.getInstance().log(StringDecoder.decodeString(""));
        return;
      case 14:
      case 15:
        PushConfig.clearState();
        return;
      // Missing values default to empty strings and are persisted asynchronously through
      // PushDbHelper.
      case 16: {
        PushConfig.pendingTag = bundle.getString(StringDecoder.decodeString(""), "");
        PushConfig.pendingValue = bundle.getString(StringDecoder.decodeString(""), "");
        PushDbHelper pushDbHelper = PushDbHelper.getInstance();
        String pendingTag = PushConfig.pendingTag;
        String pendingValue = PushConfig.pendingValue;
        RequestManager2.cancelWakeupAlarm().submitTask(new PushDbHelper$20(pushDbHelper, pendingTag, pendingValue), false, true);
        RemoteLogServer.getInstance().log(StringDecoder.decodeString(""));
        return;
      }
      // Query with cache: a cached non-null result younger than queryInterval seconds is returned
      // directly, e.g. queryInterval 60 gives a 60,000 ms window; otherwise a type 11 request is
      // recorded and sent.
      case 17: {
        String callbackId = bundle.getString(StringDecoder.decodeString(""));
        if (!TextUtils.isEmpty(PushConfig.clientId)) {
          if (System.currentTimeMillis() - PushConfig.lastQueryTime < PushConfig2.queryInterval * 1000L && PushConfig.lastQueryResult != null) {
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.writeFile(StringDecoder.decodeString("") + PushConfig.lastQueryResult, new Object[0]);
            AliasManager.getInstance().replyCachedResult(callbackId, StringDecoder.decodeString(""), PushConfig.lastQueryResult);
            return;
          } 
          try {
            long now = System.currentTimeMillis();
            JSONObject jSONObject = new JSONObject();
            try {
              jSONObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
              jSONObject.put(StringDecoder.decodeString(""), String.valueOf(now));
              jSONObject.put(StringDecoder.decodeString(""), PushConfig.clientId);
              jSONObject.put(StringDecoder.decodeString(""), PushConfig.appId);
              jSONObject.put(StringDecoder.decodeString(""), callbackId);
            } catch (Exception exception) {}
            String payload = jSONObject.toString();
            TaskStore.getInstance().insertTask(new PushMessage(now, payload, (byte)11, now));
            PushCommandThree pushCommandThree = new ExtendedCommand();
            pushCommandThree.flags2 = 128;
            pushCommandThree.topic = StringDecoder.decodeString("");
            pushCommandThree.payload = payload;
            ClientStateHelper.Holder.getInstance().taskManager.sendRequest(StringDecoder.decodeString("") + PushConfig.clientId, pushCommandThree, false);
            PushDbHelper pushDbHelper = PushDbHelper.getInstance();
            // lastQueryTime is written and persisted only when it changes, which avoids queueing a
            // duplicate save for the same millisecond.
            if (PushConfig.lastQueryTime != now) {
              PushConfig.lastQueryTime = now;
              RequestManager2.cancelWakeupAlarm().submitTask(new PushDbHelper$21(pushDbHelper), false, true);
            } 
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            return;
          } catch (Exception exception) {}
        } 
        break;
      }
      default:
        break;
    } 
  }
  
  /**
   * Acts only when a decoded boolean extra is present and true; it then sets the client flag,
   * which handleIntent clears, and flushes AliasManager when connected, leaving pendingResume
   * untouched.
   */
  public static void handleOnlineIntent(Intent intent) {
    if (intent != null && intent.hasExtra(StringDecoder.decodeString(""))) {
      boolean online = intent.getBooleanExtra(StringDecoder.decodeString(""), false);
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.writeFile(StringDecoder.decodeString("") + String.valueOf(online), new Object[0]);
      if (!online)
        return; 
      ClientStateHelper.Holder.getInstance();
      ClientStateHelper.setFlag(true);
      PushConfig.lastIntentExtra = intent.hasExtra(StringDecoder.decodeString("")) ? intent.getStringExtra(StringDecoder.decodeString("")) : "";
      if (PushConfig.connected)
        AliasManager.getInstance().flush(); 
    } 
  }
  
  /**
   * Compares the action against five decoded strings in order and takes the first match; anything
   * thrown is logged with logTag as prefix.
   */
  public static void handleAction(Intent intent) {
    if (intent == null || intent.getAction() == null)
      return; 
    try {
      String action = intent.getAction();
      if (StringDecoder.decodeString("").equals(action)) {
        reconnect();
        return;
      } 
      if (StringDecoder.decodeString("").equals(action)) {
        ComponentController.getInstance().dispatchIntent(intent);
        return;
      } 
      if (StringDecoder.decodeString("").equals(action)) {
        // This action reschedules the daily window only when mode is non-zero.
        if (PushConfig2.mode != 0) {
          DailyWindowScheduler.getInstance().scheduleNext();
          return;
        } 
      } else if (StringDecoder.decodeString("").equals(action)) {
        LogFacade.debug(LogTags.GENERAL);
        // Network-up action: records state 1 and restarts the controller if running; on API 26 and
        // later (Android 8.0) it also requests a delayed network check via scheduleRetry.
        PushConfig.networkState = 1;
        ComponentController.getInstance();
        if (ComponentController.isRunning())
          ComponentController.getInstance().start(); 
        if (Build.VERSION.SDK_INT >= 26) {
          scheduleRetry(StringDecoder.decodeString("")); 
          return;
        } 
      } else if (StringDecoder.decodeString("").equals(action)) {
        // Network-down action only records state 0.
        PushConfig.networkState = 0;
      } 
    } catch (Throwable throwable) {
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.debug(LogTags.GENERAL);
      LogFacade.writeFile(LogMessages.formatError(throwable, new StringBuilder(logTag)), new Object[0]);
    } 
  }
  
  /**
   * Delegates cleanup to ComponentChecker.
   */
  public static void releaseResources() {
    ComponentChecker.release();
  }
  
  /**
   * Each flag stores the boolean returned by submitTask, so a submission that returns false leaves
   * its flag false and is attempted again on the next call; servicesInitialized is only read here.
   */
  public static void initServices() {
    if (!PushConfig.heartbeatScheduled)
      PushConfig.heartbeatScheduled = RequestManager2.cancelWakeupAlarm().submitTask(HeartbeatTask.getInstance(), false, true); 
    if (!PushConfig.networkScheduled)
      PushConfig.networkScheduled = RequestManager2.cancelWakeupAlarm().submitTask(NetworkStatusTask.getInstance(), true, true); 
    if (!PushConfig.servicesInitialized)
      ClientStateHelper.Holder.getInstance().refreshState(); 
  }
  
  /**
   * Sends a bare PushAction, the only request here passing true as the third argument, and returns
   * sendRequest's int result unchanged.
   */
  public static int sendPing() {
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.debug(LogTags.GENERAL);
    LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
    return ClientStateHelper.Holder.getInstance().taskManager.sendRequest(StringDecoder.decodeString("") + PushConfig.clientId, new PushAction(), true);
  }
}
