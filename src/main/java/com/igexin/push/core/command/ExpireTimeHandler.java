/*
 * Applies an expiry sent in a command reply. The marker field must match and a duration field must
 * be present. The duration is scaled by 1000 and added to the current time, and the result is
 * stored as the global expire time. A config sync task is then queued and the push engine
 * reschedules. A zero duration changes nothing, and exceptions are swallowed with true returned.
 */
package com.igexin.push.core.command;

import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.config.PushConfigSyncTask;
import com.igexin.push.core.LogTags;
import com.igexin.push.engine.PushEngine;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class ExpireTimeHandler
  extends CommandAction
{
  public static final String TAG = StringDecoder.decodeString("");
  
  @Override
  public final boolean handle(Object paramObject, JSONObject paramJSONObject)
  {
    try
    {
      if ((paramJSONObject.has(StringDecoder.decodeString(""))) && (paramJSONObject.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))) && (paramJSONObject.has(StringDecoder.decodeString(""))))
      {
        // Example: a duration of 30 gives 30000, so the expiry falls 30000 ms after
        // currentTimeMillis.
        long l = paramJSONObject.getLong(StringDecoder.decodeString("")) * 1000L;
        long currentTimeMillis = System.currentTimeMillis();
        LogFacade.debug(LogTags.logTag);
        if (l != 0L)
        {
          PushConfig2.expireTime = (currentTimeMillis + l);
          RequestManager2.cancelWakeupAlarm().submitTask(new PushConfigSyncTask(ConfigManager.getInstance()), false, true);
          PushEngine.getInstance().scheduleNext();
        }
      }
      return true;
    }
    catch (Exception localException) {}
    return true;
  }
}
