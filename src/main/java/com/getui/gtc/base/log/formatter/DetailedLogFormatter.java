/*
 * Builds one log record (timestamp, pid, process name, a priority marker, a tag and the message)
 * and hands it to a wrapped destination, which by default is the encrypted file writer. The tag
 * joins the caller's or default tag with the calling class and method, found by a fixed stack
 * depth. The message gets any throwable's stack trace, is pretty-printed when it looks like a JSON
 * object or array, and gets the caller's source location when there is no throwable.
 */
package com.getui.gtc.base.log.formatter;

import android.text.TextUtils;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.destination.FileLogDestination;
import com.getui.gtc.base.log.wrapper.SafeLogDestination;
import com.getui.gtc.base.util.CommonUtil;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志格式化器，生成格式：
 * <date> <pid><separator><process_name> <log level> <log tag> <message>
 * <p>
 * Tag Description：
 * <p>
 * user_define_tag <method_name>
 * or
 * <method_name>
 * <p>
 * when the user_define_tag is not null or zero length.
 */
public final class DetailedLogFormatter implements ILogFormatter {
    public final ILogDestination destination;
    /**
     * SimpleDateFormat is not thread-safe, and this single instance is used by every log() call on
     * the formatter.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());

    public String tag = "";
    public String processName = "";
    /**
     * Stack index expected to reach the frame that called the logging API; changing how many calls
     * sit between that caller and getMethodTag means changing this value.
     */
    public int stackDepth = 8;

    public DetailedLogFormatter() {
        this(new FileLogDestination());
    }

    public DetailedLogFormatter(ILogDestination destination) {
        // Every record passes through SafeLogDestination.wrap's result instead of the raw
        // destination.
        this.destination = SafeLogDestination.wrap(destination);
        this.processName = CommonUtil.getProcessName();
    }

    /**
     * 通过堆栈得到方法名
     *
     * @return 方法名
     */
    private String getMethodTag() {
        try {
            // An index past the end of the stack throws, and the catch turns that into an empty
            // method tag.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth];
            String className = ste.getClassName();
            // Keeps the simple class name: when the separator is absent, lastIndexOf returns -1
            // and +1 makes the substring start at 0, keeping the whole name.
            return String.format(StringDecoder.decode(""), className.substring(className.lastIndexOf(StringDecoder.decode("")) + 1), ste.getMethodName());
        } catch (Throwable ignore) {
            return "";
        }
    }

    private String formatMessage(String message, Throwable t) {
        String content = message;
        // With both a message and a throwable, the trace follows the message; with only a
        // throwable, the trace becomes the whole content.
        if (t != null && content != null) {
            content = LogMessages.toBuilder(message).append(StringDecoder.decode("")).append(getStackTraceString(t)).toString();
        }
        if (t != null && content == null) {
            content = getStackTraceString(t);
        }
        if (TextUtils.isEmpty(content)) {
            content = StringDecoder.decode("");
        }
        // Trimming first keeps surrounding whitespace from failing the bracket checks below.
        content = content.trim();

        // Parsing is tried only when the first and last characters match; malformed text is left
        // unchanged because the exception is ignored.
        if (content.startsWith(StringDecoder.decode("")) && content.endsWith(StringDecoder.decode(""))) {
            try {
                content = new JSONObject(content).toString(2);
            } catch (Throwable ignore) {
            }
        }

        if (content.startsWith(StringDecoder.decode("")) && content.endsWith(StringDecoder.decode(""))) {
            try {
                content = new JSONArray(content).toString(2);
            } catch (Throwable ignore) {
            }
        }

        // Looks one frame deeper than getMethodTag because it is reached through formatMessage,
        // one call further from the logging caller than log() is.
        String location = getLineLocation();
        // Location is added only without a throwable; the stack trace already shows where it came
        // from.
        if (null == t) {
            content = LogMessages.join(content, " ", location);
        }

        return content;
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable t = tr;
        while (t != null) {
            t = t.getCause();
        }
        // The PrintWriter has no autoflush, so flush() must run before the buffer is read, or the
        // trace stays in the writer.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos, false);
        tr.printStackTrace(pw);
        pw.flush();
        return baos.toString();
    }

    private String getLineLocation() {
        try {
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth + 1];
            String className = ste.getClassName();
            return String.format(StringDecoder.decode(""),
                    className.substring(className.lastIndexOf(StringDecoder.decode("")) + 1) + StringDecoder.decode(""), ste.getLineNumber());
        } catch (Throwable ignore) {
            return "";
        }
    }

    @Override
    public final void log(int priority, String tag, String message, Throwable t) {
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(new Date()));
        sb.append(" ").append(android.os.Process.myPid());
        sb.append(StringDecoder.decode("")).append(processName);

        sb.append(" ");
        // Priorities 1 to 5 each pick a marker; any other value uses the default branch.
        switch (priority) {
            case 1:
                LogMessages.appendPrefix("", sb, "");
                break;
            case 2:
                LogMessages.appendPrefix("", sb, "");
                break;
            case 3:
                LogMessages.appendPrefix("", sb, "");
                break;
            case 4:
                LogMessages.appendPrefix("", sb, "");
                break;
            case 5:
                LogMessages.appendPrefix("", sb, "");
                break;
            default:
                LogMessages.appendPrefix("", sb, "");
                break;
        }

        String methodTag = getMethodTag();
        String logTag = tag;
        // A blank caller tag falls back to this.tag; if that is also blank, only the method tag is
        // used.
        if (TextUtils.isEmpty(logTag)) {
            logTag = this.tag;
        }
        if (!TextUtils.isEmpty(logTag)) {
            logTag = LogMessages.concat("", LogMessages.toBuilder(logTag), methodTag);
        } else {
            logTag = methodTag;
        }
        LogMessages.appendSegment(sb, logTag, "");

        sb.append(formatMessage(message, t));

        String content = sb.toString();
        // Each record ends with a newline so consecutive entries stay on separate lines.
        if (!content.endsWith("\n")) {
            content = LogMessages.ensureNewline(content, "\n");
        }

        // The original tag argument is passed, not the composed logTag, which is already part of
        // content.
        destination.log(priority, tag, content);
    }
}
