/*
 * Routes reply packets to command handlers by a type field in their JSON payload. The constructor
 * fills a static map that pairs fixed keys with one instance of each of ten handler classes.
 * handle parses a reply packet's payload string and may schedule an asynchronous report. It then
 * looks up the handler by the type field and returns that handler's result. Non-packets,
 * non-replies, null payloads, unknown types and payloads that fail to parse all return false.
 */
package com.igexin.push.core.command;

import com.igexin.logging.LogFacade;
import com.igexin.push.protocol.MessagePacket;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.core.dispatch.PushTask;
import com.igexin.sdk.main.FeedbackImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class FeedbackDispatcher
  extends PushTask
{
  /**
   * The map is static but replaced on each constructor call, so every instance reads the map built
   * most recently.
   */
  public static Map<String, CommandAction> handlers;
  public static final String TAG = StringDecoder.decodeString("");
  
  public FeedbackDispatcher()
  {
    HashMap<String, CommandAction> map = new HashMap<>();
    handlers = map;
    map.put(StringDecoder.decodeString(""), new ServerListAction());
    handlers.put(StringDecoder.decodeString(""), new SessionResetAction());
    handlers.put(StringDecoder.decodeString(""), new MessageFeedbackHandler());
    handlers.put(StringDecoder.decodeString(""), new DelayHandler());
    handlers.put(StringDecoder.decodeString(""), new FeedbackBroadcastAction());
    handlers.put(StringDecoder.decodeString(""), new ExpireTimeHandler());
    handlers.put(StringDecoder.decodeString(""), new AliasBindAction());
    handlers.put(StringDecoder.decodeString(""), new TagBindHandler());
    handlers.put(StringDecoder.decodeString(""), new BindResultHandler());
    handlers.put(StringDecoder.decodeString(""), new AliasUnbindAction());
  }
  
  @Override
  public final boolean handle(Object paramObject)
  {
    if ((paramObject instanceof MessagePacket))
    {
      MessagePacket packet = (MessagePacket)paramObject;
      LogFacade.debug(LogTags.logTag);
      if ((packet.isReply()) && (packet.payload != null))
      {
        try
        {
          final JSONObject localJSONObject = new JSONObject((String)packet.payload);
          // A report is queued only when one field exists, its value is neither of two excluded
          // values, and a second field is present.
          if ((localJSONObject.has(StringDecoder.decodeString(""))) && (!localJSONObject.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))) && (!localJSONObject.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))) && (localJSONObject.has(StringDecoder.decodeString(""))))
          {
            // The report runs later, off this thread. The JSON object is final so the runnable can
            // capture it.
            FeedbackImpl.getInstance().asyncFeedback(new Runnable()
            {
              @Override
              public final void run()
              {
                String str = localJSONObject.optString(StringDecoder.decodeString(""));
                PushActionHandler.getInstance();
                PushActionHandler.sendReport(str);
              }
            });
          }
          if (localJSONObject.has(StringDecoder.decodeString("")))
          {
            String str = localJSONObject.getString(StringDecoder.decodeString(""));
            CommandAction localCommandAction = handlers.get(str);
            if (localCommandAction != null)
            {
              // The whole packet goes to the handler along with the JSON, so handlers can read
              // packet fields such as extra.
              return localCommandAction.handle(paramObject, localJSONObject);
            }
          }
        }
        catch (Exception localException) {}
      }
    }
    return false;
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
