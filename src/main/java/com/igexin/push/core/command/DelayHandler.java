/*
 * Acts on a command reply whose marker field matches an expected value. It reads a task id that
 * arrives as a string and parses it to a long. It then removes that task from the task store and
 * asks the push action handler to resend pending messages. A parse failure and any other exception
 * are only logged, and the method returns true in every case.
 */
package com.igexin.push.core.command;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.core.cache.TaskStore;

import org.json.JSONObject;

import app.text.StringDecoder;

import static app.util.LogMessages.appendException;

public final class DelayHandler
  extends CommandAction
{
  public static final String TAG = StringDecoder.decodeString("");
  
  @Override
  public final boolean handle(Object paramObject, JSONObject paramJSONObject)
  {
    try
    {
      if ((paramJSONObject.has(StringDecoder.decodeString(""))) && (paramJSONObject.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))))
      {
        String str = paramJSONObject.getString(StringDecoder.decodeString(""));
        LogFacade.debug(LogTags.logTag);
        LogFacade.debug(LogTags.logTag);
        LogFacade.writeFile(StringDecoder.decodeString("").concat(String.valueOf(str)), new Object[0]);
        try
        {
          // A non-numeric id such as "12a" throws here, so neither the removal nor the resend
          // runs, and only the inner catch logs it.
          long l = Long.parseLong(str);
          TaskStore.getInstance().removeTask(l, false);
          PushActionHandler.getInstance();
          PushActionHandler.resendPendingMessages();
        }
        catch (NumberFormatException localNumberFormatException)
        {
          LogFacade.debug(LogTags.logTag);
          LogFacade.debug(LogTags.logTag);
          LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(localNumberFormatException.toString()).toString(), new Object[0]);
        }
      }
    }
    catch (Exception localException)
    {
      LogFacade.debug(LogTags.logTag);
      LogFacade.debug(LogTags.logTag);
      LogFacade.writeFile(appendException(localException, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
    }
    return true;
  }
}
