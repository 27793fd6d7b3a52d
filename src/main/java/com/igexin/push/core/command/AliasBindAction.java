/*
 * Handles the server's alias-bind command. It logs the incoming JSON, then binds the app id and
 * alias through AliasManager when a checked field holds the expected value. Separately, when
 * another field matches, it stores the alias pending in PushConfig as the signature through
 * PushDbHelper and clears it. Any exception is logged, and the result is true in every case.
 */
package com.igexin.push.core.command;

import com.igexin.logging.LogFacade;
import com.igexin.push.config.PushConfigKeys;
import com.igexin.push.core.AliasManager;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PushDbHelper;

import app.text.StringDecoder;
import app.util.LogMessages;

import org.json.JSONObject;

/**
 * Binds the alias sent by the server and stores a pending signature.
 */
public final class AliasBindAction extends CommandAction {

    /**
     * Built once when the class loads and placed ahead of each file log line this action writes.
     */
    public static final String LOG_PREFIX = LogMessages.buildLogPrefix(new StringBuilder(), PushConfigKeys.PREFIX, "");

    @Override
    public final boolean execute(Object cmd, JSONObject json) {
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(LogMessages.tagBuilder(LogTags.TAG).append(LOG_PREFIX).append(StringDecoder.decodeString("")).append(json).toString());
        try {
            if (json.has(StringDecoder.decodeString("")) && json.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))) {
                String appId = json.getString(StringDecoder.decodeString(""));
                String alias = json.getString(StringDecoder.decodeString(""));
                AliasManager.getInstance().bindAlias(appId, alias);
            }
            // This runs whether or not the bind above happened; if the key is missing, getString
            // throws and the catch below logs it.
            if (json.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))) {
                if (PushConfig.pendingAlias != null) {
                    PushDbHelper.getInstance().setSignature(PushConfig.pendingAlias);
                    // Clearing after the write means a later command finds null and stores nothing
                    // again.
                    PushConfig.pendingAlias = null;
                }
            }
        } catch (Exception e) {
            LogFacade.writeFile(LogMessages.tagBuilder(LogTags.TAG).append(LOG_PREFIX).append(StringDecoder.decodeString("")).append(e.toString()).toString());
        }
        return true;
    }
}
