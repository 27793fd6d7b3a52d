/*
 * Describes where a parse error occurred, giving line, column and source text for
 * ApkParseException.
 */
package com.ss.android.socialbase.appdownloader.install.parser;

import app.text.StringDecoder;

public interface ErrorInfo {
    /**
     * Interface fields are implicitly public static final, so these eleven decoded labels are
     * shared constants for every implementer.
     */
    String[] labels = {
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
    };

    int getLine();

    String getSource();

    int getColumn();
}
