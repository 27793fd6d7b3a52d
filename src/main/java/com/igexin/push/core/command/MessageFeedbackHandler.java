/*
 * Dispatches a pushed message reply to the component controller, with a duplicate check when an
 * assist channel is available. When the marker field matches, the packet's extra bytes become the
 * payload and a message id is read. If a payload exists and the assist checker reports it is
 * available, the id is checked against a persistent store so that only the first arrival is
 * dispatched. In both outcomes a multi-brand feedback action is sent. Otherwise the message is
 * dispatched directly. Exceptions are logged, and true is always returned.
 */
package com.igexin.push.core.command;

import com.igexin.assist.action.MessageManger;
import com.igexin.assist.sdk.AssistPushChecker;
import com.igexin.logging.LogFacade;
import com.igexin.push.protocol.MessagePacket;
import com.igexin.push.core.ComponentController;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PushParamStore;
import com.igexin.sdk.main.FeedbackImpl;

import org.json.JSONObject;

import app.text.StringDecoder;

import static app.util.LogMessages.appendException;

public final class MessageFeedbackHandler
  extends CommandAction
{
  public static final String TAG = StringDecoder.decodeString("");
  
  @Override
  public final boolean handle(Object paramObject, JSONObject paramJSONObject)
  {
    try
    {
      MessagePacket packet = (MessagePacket)paramObject;
      if ((paramJSONObject.has(StringDecoder.decodeString(""))) && (paramJSONObject.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))))
      {
        byte[] payload = null;
        // Only a byte array in extra becomes the payload. Any other type leaves payload null,
        // which sends control to the direct dispatch branch below.
        if ((packet.extra instanceof byte[]))
        {
          try
          {
            LogFacade.debug(LogTags.logTag);
            new String((byte[])packet.extra, StringDecoder.decodeString(""));
          }
          catch (Exception localException)
          {
            LogFacade.debug(LogTags.logTag);
            LogFacade.debug(LogTags.logTag);
            LogFacade.writeFile(new StringBuilder(TAG).append(localException.toString()).toString(), new Object[0]);
          }
          payload = (byte[])packet.extra;
        }
        String str1 = paramJSONObject.getString(StringDecoder.decodeString(""));
        LogFacade.debug(LogTags.logTag);
        LogFacade.debug(LogTags.logTag);
        LogFacade.debug(LogTags.logTag);
        LogFacade.verbose(StringDecoder.decodeString(""), String.valueOf(paramJSONObject));
        if ((payload != null) && (AssistPushChecker.getInstance().isAvailable()))
        {
          PushParamStore store = new PushParamStore(PushConfig.context);
          FeedbackImpl feedback;
          String action;
          // On the first sighting, the id is recorded before dispatch. A later copy with the same
          // id takes the else branch and is only reported, with the brand code appended to the
          // action.
          if (!store.hasId(str1))
          {
            store.recordId(str1);
            ComponentController.getInstance().dispatch(paramJSONObject, payload, true);
            feedback = FeedbackImpl.getInstance();
            action = StringDecoder.decodeString("");
          }
          else
          {
            feedback = FeedbackImpl.getInstance();
            action = new StringBuilder(StringDecoder.decodeString("")).append(MessageManger.getInstance().getBrandCode()).toString();
          }
          feedback.feedbackMultiBrandMessageAction(paramJSONObject, action);
        }
        else
        {
          // This branch is also reached with a null payload, when extra was not a byte array.
          ComponentController.getInstance().dispatch(paramJSONObject, payload, true);
        }
      }
    }
    catch (Exception localException)
    {
      LogFacade.debug(LogTags.logTag);
      LogFacade.writeFile(appendException(localException, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
    }
    return true;
  }
}
