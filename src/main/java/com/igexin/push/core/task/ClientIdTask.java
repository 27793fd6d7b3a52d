/*
 * Processes a client-id command. It clears the pending client-id request time and logs the session
 * and ids. When the command's session id differs from the stored one, it marks the session invalid
 * and adopts the new session. If both the client id and the app id are present, it updates the
 * global ids and saves the account; otherwise only the session id is persisted. It then prepares
 * the push manager and sends a freshly built batch packet, keyed by its timestamp, through the
 * shared client-state sender.
 */
package com.igexin.push.core.task;

import android.text.TextUtils;

import com.igexin.logging.LogFacade;
import com.igexin.push.protocol.BatchPacket;
import com.igexin.push.protocol.PushCommandFive;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.dispatch.PushTask;
import com.igexin.push.core.cache.PushDbHelper;

import app.text.StringDecoder;

import static app.util.LogMessages.appendLong;
import static app.util.LogMessages.appendString;
import static app.util.LogMessages.buildString;

public final class ClientIdTask extends PushTask
{
  public static final String TAG = StringDecoder.decodeString("");
  
  @Override
  public final boolean handle(Object paramObject)
  {
    if ((paramObject instanceof PushCommandFive))
    {
      PushCommandFive command = (PushCommandFive)paramObject;
      // This is zeroed for every client-id command, whether or not the session changes.
      PushConfig.clientIdRequestTime = 0L;
      LogFacade.debug(LogTags.logTag);
      LogFacade.debug(LogTags.logTag);
      LogFacade.debug(LogTags.logTag);
      StringBuilder builder = new StringBuilder(StringDecoder.decodeString(""));
      appendLong(builder, command.sessionId, "");
      LogFacade.writeFile(builder.append(PushConfig.sessionId).toString(), new Object[0]);
      LogFacade.debug(LogTags.logTag);
      StringBuilder builder1 = new StringBuilder(StringDecoder.decodeString(""));
      appendString(builder1, command.clientId, "");
      LogFacade.writeFile(builder1.append(command.appId).toString(), new Object[0]);
      // Equal session ids go straight to the batch send. For example, a stored 7 and a received 7
      // leave the ids unchanged.
      if (command.sessionId != PushConfig.sessionId)
      {
        PushConfig.sessionValid = false;
        LogFacade.debug(LogTags.logTag);
        LogFacade.debug(LogTags.logTag);
        StringBuilder builder2 = new StringBuilder(StringDecoder.decodeString(""));
        appendLong(builder2, PushConfig.sessionId, "");
        LogFacade.writeFile(builder2.append(command.sessionId).append(StringDecoder.decodeString("")).toString(), new Object[0]);
        LogFacade.debug(LogTags.logTag);
        LogFacade.debug(LogTags.logTag);
        StringBuilder builder3 = new StringBuilder(StringDecoder.decodeString(""));
        appendString(builder3, PushConfig.clientId, "");
        LogFacade.writeFile(buildString(builder3, command.clientId, ""), new Object[0]);
        if ((!TextUtils.isEmpty(command.clientId)) && (!TextUtils.isEmpty(command.appId)))
        {
          PushDbHelper dbHelper = PushDbHelper.getInstance();
          String clientId = command.clientId;
          String appId = command.appId;
          PushConfig.sessionId = command.sessionId;
          // An app id that is already set is kept, and the received one only fills an empty value.
          // The client id, by contrast, is overwritten every time.
          if (TextUtils.isEmpty(PushConfig.appId)) {
            PushConfig.appId = appId;
          }
          PushConfig.clientId = clientId;
          dbHelper.saveAccount();
        } else {
          // Without both ids only the stored session id is written, and PushConfig.sessionId
          // itself is not updated on this path.
          PushDbHelper.getInstance().setSessionId(command.sessionId);
        }
        // This is reset whenever the session changes, in either branch.
        PushConfig.lastSessionTime = 0L;
      }
      LogFacade.debug(LogTags.logTag);
      LogFacade.debug(LogTags.logTag);
      StringBuilder builder4 = new StringBuilder(StringDecoder.decodeString(""));
      appendLong(builder4, PushConfig.sessionId, "");
      appendString(builder4, PushConfig.clientId, "");
      LogFacade.writeFile(builder4.append(PushConfig.appId).toString(), new Object[0]);
      PushManager2.prepare();
      BatchPacket packet = PushManager2.createBatchPacket();
      // The request key is a fixed prefix followed by the packet's timestamp.
      PushClientState.ClientStateHelper.getInstance().sender.sendRequest(new StringBuilder(StringDecoder.decodeString("")).append(packet.timestamp).toString(), packet, true);
    }
    return true;
  }
  
  @Override
  public final boolean shouldRetry()
  {
    LogFacade.debug(LogTags.logTag);
    return false;
  }
  
  @Override
  public final void start() {}
  
  @Override
  public final void stop() {}
}
