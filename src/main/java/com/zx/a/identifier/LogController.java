/*
 * Assembles the logging pipeline. A console LogPrinter behind a LogFormatter is always queued;
 * when a Context is given, a file sink, its FormattingLogger and a Bounds remote sink are built,
 * and Bounds is queued as well. The setters push tag, level and enabled state into these parts,
 * and verbose sends records through the LogQueue.
 */
package com.zx.a.identifier;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.text.StringDecoder;

public class LogController {

    public Bounds remoteSink;

    public FormattingLogger fileSinkConfig;

    public LogPrinter logger;
    public LogFormatter formatter;

    public FileLogSink fileSink;

    public LogQueue queue = new LogQueue();

    public void setEnabled(boolean enabled) {
        // Only the console formatter's flag changes; the file and remote path ignore it.
        formatter.enabled = enabled;
    }

    public void setTag(String tag) {
        logger.tag = tag;
        // fileSinkConfig is null when the controller was built without a Context.
        if (null != fileSinkConfig) fileSinkConfig.defaultTag = tag;
    }

    public void createLogFile(String proName){
        final FileLogSink fileSink = this.fileSink;
        if (null != fileSink) {
            String packageName = fileSink.context.getPackageName();
            String separator = StringDecoder.decodeString("");
            String infix = StringDecoder.decodeString("");
            Locale locale = Locale.getDefault();
            String datePattern = StringDecoder.decodeString("");
            // Name is package + separator + proName + infix + today's date in the default locale +
            // suffix, and it is recomputed on each call.
            fileSink.fileName = packageName + separator + proName + infix
                    + new SimpleDateFormat(datePattern, locale).format(new Date())
                    + StringDecoder.decodeString("");
            String fileName = fileSink.fileName;
            String directory = StringDecoder.decodeString("");
            // Only the name and File object are set here; nothing is created on disk.
            fileSink.file = new File(directory, fileName);
        }
    }

    public void setLevel(int level) {
        // Adds 8 to the level to get a stack-frame index, so level 0 gives depth 8, the LogPrinter
        // default; both printers share the value.
        int stackDepth = logger.stackDepth = level + 8;
        if (null != fileSinkConfig) fileSinkConfig.stackDepth = stackDepth;
    }

    public LogController(Context context) {
        logger = new LogPrinter(new ConsoleSink());
        formatter = new LogFormatter(logger);
        queue.add(formatter);
        if (context != null) {
            // Stores the application context, not the given one, so the sinks keep no
            // shorter-lived context reachable.
            final Context appContext = context.getApplicationContext();
            fileSink = new FileLogSink(appContext);
            fileSinkConfig = new FormattingLogger(fileSink);
            remoteSink = new Bounds(appContext, fileSinkConfig);
            queue.add(remoteSink);
        }
    }

    public void verbose(String message) {
        // Tag and throwable are null, so LogPrinter falls back to its own tag.
        queue.log(Log.VERBOSE, null, message, null);
    }

    public void sendRemote(String configURL) {
        // Does nothing when the controller was built without a Context.
        if (remoteSink != null) {
            remoteSink.loadConfig(configURL);
        }
    }
}
