/*
 * Formats a log record into one line: timestamp, process id, level, tag with caller method,
 * message and caller location. The result goes to a sink wrapped by LogFormatterFactory. Text that
 * parses as a JSON object or array is re-indented by two spaces. A throwable's stack trace is
 * added to or becomes the message, and in that case the location suffix is left off.
 */
package com.zx.a.identifier;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormattingLogger implements LogRecordSink {
    public SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault());
    public LogSink sink;
    public String defaultTag = "";
    /**
     * Index into the current thread's stack trace that is read as the logging caller. It depends
     * on how many frames lie between the caller and log; an index out of range just leaves the
     * caller text empty.
     */
    public int stackDepth = 8;

    public FormattingLogger(LogSink sink) {
        this.sink = LogFormatterFactory.create(sink);
    }

    @Override
    public void log(int level, String tag, String message, Throwable tr) {
        StringBuilder log = new StringBuilder();
        log.append(dateFormat.format(new Date()))
                .append(" ").append(android.os.Process.myPid()).append(StringDecoder.decodeString("")).append(android.os.Process.myPid()).append(" ");
        String levelStr = "";
        // Levels outside 1 to 5 leave levelStr empty.
        switch (level) {
            case 1: {levelStr = "";}; break;
            case 2: {levelStr = "";}; break;
            case 3: {levelStr = "";}; break;
            case 4: {levelStr = "";}; break;
            case 5: {levelStr = "";}; break;
        }
        LogMessages.appendTwoPlain(log, levelStr, "");



        // caller frame of the logging call
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        StringBuilder callerName = new StringBuilder();
        try {
            StackTraceElement st = stes[stackDepth];
            callerName.append(String.format(StringDecoder.decodeString(""), st.getClassName().substring(st.getClassName().lastIndexOf(StringDecoder.decodeString("")) + 1), st.getMethodName()));
        } catch (Throwable ignored) {

        }
        //tag
        String locationTag = TextUtils.isEmpty(tag) ? defaultTag : tag;
        // With no tag and an empty defaultTag, only the caller name is written.
        String locationMessage = !TextUtils.isEmpty(locationTag) ? LogMessages.appendDecodedText("", LogMessages.newBuilderWith(locationTag), callerName.toString()) : callerName.toString();
        LogMessages.appendTwoPlain(log, locationMessage, "");

        //exception
        if (tr != null && message != null) {
            // With both a message and a throwable, the trace follows the message. With only a
            // throwable, the trace becomes the message.
            message = LogMessages.newBuilderWith(message).append(StringDecoder.decodeString("")).append(stackTraceToString(tr)).toString();
        }
        if (tr != null && message == null) {
            message = stackTraceToString(tr);
        }
        if (TextUtils.isEmpty(message)) {
            // Null or empty text is replaced before trim, so trim never sees null.
            message = StringDecoder.decodeString("");
        }
        message = message.trim();
        if (message.startsWith(StringDecoder.decodeString("")) && message.endsWith(StringDecoder.decodeString(""))) {
            // If parsing fails, the trimmed text is kept unchanged.
            try {
                JSONObject obj = new JSONObject(message);
                message = obj.toString(2);
            } catch (Throwable ignored) {
            }
        }
        if (message.startsWith(StringDecoder.decodeString("")) && message.endsWith(StringDecoder.decodeString(""))) {
            try {
                JSONArray obj = new JSONArray(message);
                message = obj.toString(2);
            } catch (Throwable ignored) {
            }
        }
        StringBuilder callerLocation = new StringBuilder();
        try {
            StackTraceElement st = stes[stackDepth];
            callerLocation.append(String.format(StringDecoder.decodeString(""), st.getClassName().substring(st.getClassName().lastIndexOf(StringDecoder.decodeString("")) + 1) + StringDecoder.decodeString(""), st.getLineNumber()));
        } catch (Throwable ignored) {
        }
        // The caller's file and line are appended only when no throwable was given.
        message = tr == null ? LogMessages.concatThree(message, " ", callerLocation.toString()) : message;
        log.append(message);
        String logText = log.toString();
        // A newline is added only if missing, so a message already ending in one is not doubled.
        if (!logText.endsWith("\n")) {
            logText = LogMessages.concatTwo(logText, "\n");
        }
        sink.write(level, tag, logText);
    }


    /**
     * Renders the full printStackTrace output, cause chain included, to a string in the platform
     * default charset.
     */
    public static String stackTraceToString(Throwable e) {
        Throwable t2 = e;
        while (t2 != null) {
            t2 = t2.getCause();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintWriter printer = new PrintWriter(out, false);
        e.printStackTrace(printer);
        printer.flush();
        String ret = out.toString();
        return ret;
    }
}
