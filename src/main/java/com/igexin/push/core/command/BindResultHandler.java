/*
 * Handles a command reply that has already been parsed to JSON. It logs the reply, and when a
 * marker field matches an expected value it passes two other fields of the reply to the alias
 * manager's updateAlias. Every path returns true, so the caller sees the command as handled even
 * when the field is absent or does not match, or reading the JSON throws.
 */
package com.igexin.push.core.command;

import com.igexin.logging.LogFacade;
import com.igexin.push.config.PushConfigKeys;
import com.igexin.push.core.AliasManager;
import com.igexin.push.core.LogTags;

import org.json.JSONObject;

import app.text.StringDecoder;

import static app.util.LogMessages.buildString;
import static app.util.LogMessages.newBuilder;

public final class BindResultHandler
  extends CommandAction
{
  public static final String logPrefix;
  
  static
  {
    // Built once when the class loads, so every log line from this handler shares the same prefix.
    logPrefix = buildString(new StringBuilder(), PushConfigKeys.KEY_PREFIX, "");
  }
  
  @Override
  public final boolean handle(Object paramObject, JSONObject paramJSONObject)
  {
    LogFacade.debug(LogTags.logTag);
    LogFacade.writeFile(newBuilder(LogTags.logTag).append(logPrefix).append(StringDecoder.decodeString("")).append(paramJSONObject).toString(), new Object[0]);
    try
    {
      if ((paramJSONObject.has(StringDecoder.decodeString(""))) && (paramJSONObject.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))))
      {
        AliasManager.getInstance().updateAlias(paramJSONObject.getString(StringDecoder.decodeString("")), paramJSONObject.getString(StringDecoder.decodeString("")));
        return true;
      }
    }
    catch (Exception localException)
    {
      LogFacade.writeFile(newBuilder(LogTags.logTag).append(logPrefix).append(StringDecoder.decodeString("")).append(localException.toString()).toString(), new Object[0]);
    }
    return true;
  }
}
