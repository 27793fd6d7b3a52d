/*
 * Builds a tag and a message for each log call and passes both to a wrapped destination, by
 * default a SimpleLogDestination. The tag joins the caller's or default tag with the calling class
 * and method taken from the stack. The message is prepared as in DetailedLogFormatter: stack trace
 * appended, JSON pretty-printed, caller location added when there is no throwable. Unlike that
 * formatter, it adds no timestamp, pid or level marker and appends no trailing newline.
 */
package com.getui.gtc.base.log.formatter;

import android.text.TextUtils;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.destination.SimpleLogDestination;
import com.getui.gtc.base.log.wrapper.SafeLogDestination;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志格式化器，生成 tag 和消息。
 * <p>
 * Tag Description：
 * <p>
 * user_define_tag <method_name>
 * or
 * <method_name>
 * <p>
 * when the user_define_tag is not null or zero length.
 */
public final class SimpleLogFormatter implements ILogFormatter {
    /**
     * Not final, so it can be replaced later; a replacement is used as given, without
     * SafeLogDestination.wrap.
     */
    public ILogDestination destination;
    public String tag = "";
    /**
     * Stack index for the logging caller; getLineLocation uses one deeper because it runs inside
     * formatMessage.
     */
    public int stackDepth = 8;

    public SimpleLogFormatter() {
        this(new SimpleLogDestination());
    }

    public SimpleLogFormatter(ILogDestination destination) {
        this.destination = SafeLogDestination.wrap(destination);
    }

    /**
     * 通过堆栈得到方法名
     *
     * @return 方法名
     */
    private String getMethodTag() {
        try {
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth];
            String className = ste.getClassName();
            // Simple class name plus method name; if there is no separator, the -1 from
            // lastIndexOf becomes index 0 and the full name is kept.
            return String.format(StringDecoder.decode(""), className.substring(className.lastIndexOf(StringDecoder.decode("")) + 1), ste.getMethodName());
        } catch (Throwable ignore) {
            return "";
        }
    }

    private String formatMessage(String message, Throwable t) {
        String content = message;
        if (t != null && content != null) {
            content = LogMessages.toBuilder(message).append(StringDecoder.decode("")).append(getStackTraceString(t)).toString();
        }
        if (t != null && content == null) {
            content = getStackTraceString(t);
        }
        // Null or empty content, with no throwable, gets a fixed replacement so trim() below never
        // sees null.
        if (TextUtils.isEmpty(content)) {
            content = StringDecoder.decode("");
        }
        content = content.trim();

        if (content.startsWith(StringDecoder.decode("")) && content.endsWith(StringDecoder.decode(""))) {
            try {
                content = new JSONObject(content).toString(2);
            } catch (Throwable ignore) {
            }
        }

        // Tried after the object check; content already reformatted as an object no longer matches
        // these delimiters unless both happen to agree.
        if (content.startsWith(StringDecoder.decode("")) && content.endsWith(StringDecoder.decode(""))) {
            try {
                content = new JSONArray(content).toString(2);
            } catch (Throwable ignore) {
            }
        }

        String location = getLineLocation();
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
        String methodTag = getMethodTag();
        // The tag parameter is reassigned, so unlike DetailedLogFormatter the destination receives
        // the composed tag.
        if (TextUtils.isEmpty(tag)) {
            tag = this.tag;
        }
        if (!TextUtils.isEmpty(tag)) {
            tag = LogMessages.concat("", LogMessages.toBuilder(tag), methodTag);
        } else {
            tag = methodTag;
        }

        message = formatMessage(message, t);
        // The composed tag and formatted message go straight to the wrapped destination; no
        // newline is added here.
        destination.log(priority, tag, message);
    }
}
