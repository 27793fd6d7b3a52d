/*
 * Gives the rest of the code static logging calls that forward to one shared Logger, built by the
 * first getInstance call. Until then every method does nothing, because each checks the logger for
 * null. debug and writeFile go to the logger's debug and file output. info, verbose, warn and
 * error go to logcat at levels 3, 2, 4 and 5 unless their tag is in the suppressed list.
 */
package com.igexin.logging;

import android.content.Context;

import app.text.StringDecoder;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;
import com.igexin.push.config.ConfigSettings;

import java.util.ArrayList;
import java.util.List;

public class LogFacade {

    // Tags whose logcat output is suppressed
    public static final List<String> allowedTags = new ArrayList<>();

    /**
     * Assigned by the constructor, which getInstance runs at most once; volatile so other threads
     * see it once created.
     */
    public static volatile Logger logger;

    public static volatile LogFacade instance;

    /**
     * Falls back to the provider's context when given null. Any failure during setup is swallowed,
     * which leaves the logger partly configured, or null if the Logger constructor itself throws.
     */
    public LogFacade(Context context) {
        try {
            if (context == null) {
                context = GtcProvider.context();
            }
            logger = new Logger(context);
            logger.setGlobalTag(StringDecoder.decodeString(""));
            logger.setLogcatEnable(false);
            logger.setLogFileNameSuffix(StringDecoder.decodeString(""));
            logger.setStackOffset(1);
            logger.setFileEnableProperty(StringDecoder.decodeString(""));
            allowedTags.add(StringDecoder.decodeString(""));
            allowedTags.add(StringDecoder.decodeString(""));
            allowedTags.add(StringDecoder.decodeString(""));
        } catch (Throwable t) {
        }
    }

    /**
     * Double-checked locking on the class; the volatile field makes the finished object visible to
     * threads that skip the synchronized block.
     */
    public static LogFacade getInstance(Context context) {
        if (instance == null) {
            synchronized (LogFacade.class) {
                if (instance == null) {
                    instance = new LogFacade(context);
                }
            }
        }
        return instance;
    }

    public static void init() {
    }

    public static void debug(String message) {
        if (logger != null) {
            logger.d(message);
        }
    }

    public static void info(String tag, String message) {
        if (logger != null && tag != null && !allowedTags.contains(tag)) {
            logger.logcat(3, null, message, null);
        }
    }

    public static void verbose(String tag, String message) {
        if (logger != null && tag != null && !allowedTags.contains(tag)) {
            logger.logcat(2, null, message, null);
        }
    }

    public static void warn(String tag, String message) {
        if (logger != null && tag != null && !allowedTags.contains(tag)) {
            logger.logcat(4, null, message, null);
        }
    }

    public static void error(String tag, String message) {
        if (logger != null && tag != null && !allowedTags.contains(tag)) {
            logger.logcat(5, null, message, null);
        }
    }

    /**
     * Formatting happens only when arguments are passed, so a message containing % with no
     * arguments is logged as is. With arguments, a format mismatch throws from String.format.
     */
    public static void writeFile(String message, Object... args) {
        if (logger != null) {
            if (args.length > 0) {
                message = String.format(message, args);
            }
            logger.filelog(1, null, message, null);
        }
    }

    /**
     * Only the stored setting depends on the argument; the logger is reconfigured the same way for
     * true and false.
     */
    public static void setEnabled(boolean enabled) {
        ConfigSettings.store(Boolean.valueOf(enabled));
        if (logger != null) {
            logger.setLogcatEnable(false);
            logger.setFileEnableProperty(StringDecoder.decodeString(""));
        }
    }
}
