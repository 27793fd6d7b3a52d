/*
 * Handles a command reply by logging it. When a marker field matches, it passes three fields to
 * the alias manager's bind and stores a fourth field as the signature in the push database. If
 * that field is empty, a fixed fallback string is stored instead. Any throwable is logged, and
 * true is returned on every path.
 */
package com.igexin.push.core.command;

import android.text.TextUtils;

import com.igexin.logging.LogFacade;
import com.igexin.push.config.PushConfigKeys;
import com.igexin.push.core.AliasManager;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PushDbHelper;

import org.json.JSONObject;

import app.text.StringDecoder;

import static app.util.LogMessages.buildString;
import static app.util.LogMessages.formatError;
import static app.util.LogMessages.newBuilder;

public final class TagBindHandler
  extends CommandAction
{
  public static final String logPrefix;
  
  static
  {
    logPrefix = buildString(new StringBuilder(), PushConfigKeys.KEY_PREFIX, "");
  }
  
  @Override
  public final boolean handle(Object paramObject, JSONObject paramJSONObject)
  {
    LogFacade.debug(PushConfig.packageName);
    LogFacade.writeFile(newBuilder(PushConfig.packageName).append(logPrefix).append(StringDecoder.decodeString("")).append(paramJSONObject).toString(), new Object[0]);
    try
    {
      if ((paramJSONObject.has(StringDecoder.decodeString(""))) && (paramJSONObject.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))))
      {
        // The signature is read before bind, so a missing signature field throws before the alias
        // manager is touched.
        String signature = paramJSONObject.getString(StringDecoder.decodeString(""));
        AliasManager.getInstance().bind(paramJSONObject.getString(StringDecoder.decodeString("")), paramJSONObject.getString(StringDecoder.decodeString("")), paramJSONObject.getString(StringDecoder.decodeString("")));
        // paramObject is reused as a local that holds the signature, because the incoming packet
        // is not needed past this point.
        paramObject = signature;
        if (TextUtils.isEmpty(signature)) {
          paramObject = StringDecoder.decodeString("");
        }
        PushDbHelper.getInstance().setSignature((String)paramObject);
        return true;
      }
    }
    catch (Throwable localThrowable)
    {
      LogFacade.writeFile(formatError(newBuilder(LogTags.logTag), logPrefix, "", localThrowable), new Object[0]);
    }
    return true;
  }
}
