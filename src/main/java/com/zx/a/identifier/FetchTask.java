/*
 * Runnable that starts a new session and then runs ClientService.fetchRemoteConfig for its owner.
 * It refuses with an exception if the owner is not marked initialized. Any throwable, including
 * that refusal, becomes a listener message carrying code 10000 and the throwable's message, and is
 * then passed to ErrorReporter.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import org.json.JSONObject;

public class FetchTask implements Runnable {
    public final ClientService owner;

    public FetchTask(ClientService clientService) {
        this.owner = clientService;
    }

    @Override
    public void run() {
        try {
            SessionInfo.SessionHolder.INSTANCE.newSession();
            if (this.owner.initialized.get()) {
                ClientService.fetchRemoteConfig(this.owner);
                return;
            }
            throw new IllegalStateException(StringDecoder.decodeString(""));
        } catch (Throwable throwable) {
            String message = throwable.getMessage();

            JSONObject json = new JSONObject();
            // If building the JSON fails, the message is still sent with whatever fields were
            // already put.
            try {
                json.put(StringDecoder.decodeString(""), 10000);
                json.put(StringDecoder.decodeString(""), message);
            } catch (Exception ignored) {
            }
            this.owner.listener.onMessage(StringDecoder.decodeString(""), json.toString());
            ErrorReporter.report(throwable, new StringBuilder().append(StringDecoder.decodeString("")));
        }
    }
}
