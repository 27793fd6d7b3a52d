/*
 * Returns a StringBuilder seeded with the given text, built by LogMessages.
 */
package com.zx.a.identifier;

import app.util.LogMessages;

public final class MessageBuilder {

    public static StringBuilder createMessage(String text) {
        return LogMessages.newBuilderWith(text);
    }
}
