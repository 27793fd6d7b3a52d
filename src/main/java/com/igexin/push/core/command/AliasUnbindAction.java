/*
 * Handles the server's alias-unbind command: when a checked field matches, it passes the app id
 * and alias to AliasManager.unbindAlias, logging the input and any failure.
 */
package com.igexin.push.core.command;

import com.igexin.logging.LogFacade;
import com.igexin.push.config.PushConfigKeys;
import com.igexin.push.core.AliasManager;
import com.igexin.push.core.LogTags;

import app.text.StringDecoder;
import app.util.LogMessages;

import org.json.JSONObject;

/**
 * Unbinds the alias sent by the server.
 */
public final class AliasUnbindAction extends CommandAction {

    /**
     * Built once when the class loads and placed ahead of each file log line of this action.
     */
    public static final String LOG_PREFIX = LogMessages.buildLogPrefix(new StringBuilder(), PushConfigKeys.PREFIX, "");

    @Override
    public final boolean execute(Object cmd, JSONObject json) {
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(LogMessages.tagBuilder(LogTags.TAG).append(LOG_PREFIX).append(StringDecoder.decodeString("")).append(json).toString());
        try {
            // The has() check comes first, so a JSON without the key skips the unbind quietly
            // instead of throwing.
            if (json.has(StringDecoder.decodeString("")) && json.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))) {
                String appId = json.getString(StringDecoder.decodeString(""));
                String alias = json.getString(StringDecoder.decodeString(""));
                AliasManager.getInstance().unbindAlias(appId, alias);
            }
        } catch (Exception e) {
            LogFacade.writeFile(LogMessages.tagBuilder(LogTags.TAG).append(LOG_PREFIX).append(StringDecoder.decodeString("")).append(e.toString()).toString());
        }
        // Returns true even when parsing or unbinding failed.
        return true;
    }
}
