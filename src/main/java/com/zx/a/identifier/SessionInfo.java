/*
 * Starts a new session by recording the current time, a random UUID with some characters removed,
 * and a sequence number kept in the store as encrypted record 24. newSession reads the stored
 * sequence, adds one and writes it back, so the count carries on across process restarts.
 */
package com.zx.a.identifier;

import android.text.TextUtils;

import java.util.UUID;

import app.text.StringDecoder;

public class SessionInfo {

    public long timestamp;
    public String sessionId;
    public int sequence;

    public void newSession() {

        try {

            timestamp = System.currentTimeMillis();
            // replaceAll treats its first argument as a regular expression, not as plain text.
            sessionId = UUID.randomUUID().toString().replaceAll(StringDecoder.decode(""), "");

            String storedSeq = Engine.EngineHolder.INSTANCE.store.loadValue(24);
            // An empty stored value, as on first run, keeps the in-memory sequence, which starts
            // at 0 in the singleton, so the first session is numbered 1.
            if (!TextUtils.isEmpty(storedSeq)) {
                // A non-numeric stored value throws here; the session keeps its new time and id,
                // but the sequence is neither incremented nor saved.
                this.sequence = Integer.parseInt(storedSeq);
            }
            this.sequence += 1;

            Engine.EngineHolder.INSTANCE.store.saveRecord(24, "" + sequence, true);

            Logger2.logVerbose(StringDecoder.decode("") + this.timestamp + StringDecoder.decode("") + this.sessionId
                    + StringDecoder.decode("") + this.sequence);

        } catch (Throwable throwable) {
            Logger2.logException(throwable);
        }

    }

    public static final class SessionHolder {
        public static final SessionInfo INSTANCE = new SessionInfo();
    }


}
