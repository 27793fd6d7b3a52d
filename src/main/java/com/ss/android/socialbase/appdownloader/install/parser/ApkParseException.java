/*
 * Checked exception for parse failures whose message joins an optional text, the source from an
 * ErrorInfo and the cause, and which records the error's line and column.
 */
package com.ss.android.socialbase.appdownloader.install.parser;

import app.text.StringDecoder;

import app.util.LogMessages;

public class ApkParseException extends Exception {
    /**
     * Line and column stay -1 when no ErrorInfo was given.
     */
    public int line = -1;
    public int column = -1;
    public Throwable cause;

    public ApkParseException(String message, ErrorInfo errorInfo, Throwable cause) {
        super((message == null ? "" : LogMessages.concat(message, " ")) +
                (errorInfo == null ? "" : StringDecoder.decodeString("") + errorInfo.getSource() + StringDecoder.decodeString("")) +
                (cause != null ? StringDecoder.decodeString("") + cause : ""));
        if (errorInfo != null) {
            line = errorInfo.getLine();
            column = errorInfo.getColumn();
        }
        this.cause = cause;
    }

    /**
     * Holding the System.err lock keeps this message and the cause's trace together when other
     * threads print.
     */
    @Override
    public void printStackTrace() {
        if (cause == null) {
            super.printStackTrace();
        } else {
            synchronized (System.err) {
                System.err.println(super.getMessage() + StringDecoder.decodeString(""));
                cause.printStackTrace();
            }
        }
    }
}
