/*
 * Handles a session command: after a guard on one field, it parses the session id as a long and
 * stores it through PushDbHelper. It then starts the stats upload through PushActionHandler when
 * PushConfig.sessionId is nonzero. Errors are swallowed.
 */
package com.igexin.push.core.command;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PushDbHelper;
import com.igexin.push.core.dispatch.PushActionHandler;

import app.text.StringDecoder;

import org.json.JSONObject;

/**
 * Stores the session id sent by the server and, once a session id is set,
 * triggers the stats upload.
 */
public final class SessionResetAction extends CommandAction {

    /**
     * Decoded once when the class loads.
     */
    public static final String MESSAGE_KEY = StringDecoder.decodeString("");

    @Override
    public final boolean execute(Object cmd, JSONObject json) {
        try {
            // A missing key or a mismatched value returns early and stores nothing.
            if (!json.has(StringDecoder.decodeString("")) || !json.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))) {
                return true;
            }
            String sessionId = json.getString(StringDecoder.decodeString(""));
            // A non-numeric id makes parseLong throw, and the silent catch leaves the stored
            // session unchanged.
            PushDbHelper.getInstance().setSessionId(Long.parseLong(sessionId));
            // The upload depends on PushConfig.sessionId rather than on the parsed local value;
            // when it is zero, no upload starts.
            if (PushConfig.sessionId != 0) {
                PushActionHandler.getInstance().uploadStats();
            }
            LogFacade.debug(LogTags.TAG);
        } catch (Exception e) {
        }
        return true;
    }
}
