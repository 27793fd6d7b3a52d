/*
 * Turns one log record into a tag and a text, then writes both to the delegate built by
 * LogFormatterFactory. The caller's class, method and line come from the stack frame at
 * stackDepth. Any throwable's trace is appended, JSON-looking text is re-indented, and line info
 * is added only when there is no throwable.
 */
package com.zx.a.identifier;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogPrinter implements LogRecordSink {
    public LogSink delegate;
    /**
     * Index into Thread.getStackTrace() that selects the frame treated as the caller;
     * LogController.setLevel changes it.
     */
    public int stackDepth = 8;
    public String tag = "";

    public LogPrinter(final LogSink delegate) {
        this.delegate = LogFormatterFactory.create(delegate);
    }

    @Override
    public void log(final int priority, String tag, String message,
            final Throwable t) {
        String lineInfo = "";
        String tagMessage = "";
        try {
            // With fewer frames than stackDepth, the lookup throws and is ignored, leaving
            // tagMessage empty.
            final StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];
            final String format = StringDecoder.decodeString("");
            final String className = element.getClassName();
            tagMessage = String.format(format,
                    className.substring(
                            className.lastIndexOf(StringDecoder.decodeString("")) + 1),
                    element.getMethodName());
        } catch (final Throwable ignored) {
        }

        // An empty tag argument falls back to this.tag; when both are empty, no tag prefix is
        // built.
        if (TextUtils.isEmpty(tag)) {
            tag = this.tag;
        }

        if (!TextUtils.isEmpty(tag)) {
            tagMessage = LogMessages.appendDecodedText("", LogMessages.newBuilderWith(tag), tagMessage);
        }

        // With both a message and a throwable, the trace follows the message after a decoded
        // separator; with only a throwable, the trace becomes the message.
        if (t != null && message != null) {
            message = LogMessages.newBuilderWith(message).append(StringDecoder.decodeString(""))
                    .append(stackTraceToString(t)).toString();
        }
        if (t != null && message == null) {
            message = stackTraceToString(t);
        }

        String text = (TextUtils.isEmpty(message) ? StringDecoder.decodeString("") : message).trim();
        // 美化 JSON 对象或数组
        if (text.startsWith(StringDecoder.decodeString("")) && text.endsWith(StringDecoder.decodeString(""))) {
            try {
                text = new JSONObject(text).toString(2);
            } catch (final Throwable ignored) {
            }
        }
        if (text.startsWith(StringDecoder.decodeString("")) && text.endsWith(StringDecoder.decodeString(""))) {
            try {
                text = new JSONArray(text).toString(2);
            } catch (final Throwable ignored) {
            }
        }

        try {
            // Looks up the same frame a second time to get its line number.
            final StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];
            final String format = StringDecoder.decodeString("");
            final String className = element.getClassName();
            lineInfo = String.format(format,
                    className.substring(className.lastIndexOf(StringDecoder.decodeString("")) + 1)
                            + StringDecoder.decodeString(""),
                    Integer.valueOf(element.getLineNumber()));
        } catch (final Throwable ignored) {
        }

        // With a throwable, the text already holds the stack trace and gets no line info.
        final String output = t == null ? LogMessages.concatThree(text, " ", lineInfo) : text;
        delegate.write(priority, tagMessage, output);
    }

    public static String stackTraceToString(final Throwable t) {
        Throwable err = t;
        while (err != null) {
            err = err.getCause();
        }

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final PrintWriter ps = new PrintWriter(baos, false);
        // Prints the full trace, causes included, into a memory buffer decoded with the default
        // charset; a null t throws here.
        t.printStackTrace(ps);
        ps.flush();
        return baos.toString();
    }
}
