/*
 * Decides whether log records pass through and forwards them, with the priority masked, to a sink
 * wrapped by LogFormatterFactory. Logging is switched on by a boolean property, looked up under
 * the current key, in up to four properties files: one bundled asset and three files on storage
 * named after the package. The constructor loads both flags once with the initial key, and calling
 * loadConfig again re-reads them under a new key.
 */
package com.zx.a.identifier;

import android.content.Context;

import app.text.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Bounds implements LogTarget {
    public Context context;
    public LogRecordSink delegate;
    /**
     * Property name looked up in every config file; its initial value is what the constructor
     * passes to loadConfig.
     */
    public String key = StringDecoder.decodeString("");
    public boolean assetEnabled;
    public boolean fileEnabled;

    public Bounds(Context context, LogRecordSink logRecordSink) {
        this.context = context.getApplicationContext();
        this.delegate = LogFormatterFactory.wrap(logRecordSink);
        loadConfig(this.key);
    }

    @Override
    public void log(int priority, String str, String str2, Throwable th) {
        // The upper nibble holds flag bits that are cleared before forwarding, e.g. 0x24 (36)
        // becomes 36 & 15 = 4, while a plain 3 passes unchanged.
        if ((priority & 240) != 0) {
            priority &= 15;
        }
        this.delegate.log(priority, str, str2, th);
    }

    public void loadConfig(String str) {
        this.key = str;
        InputStream open = null;
        Properties properties;
        // A missing or unreadable config file leaves the flag as it is
        try {
            open = this.context.getAssets().open(this.context.getPackageName() + StringDecoder.decodeString(""));
            properties = new Properties();
            properties.load(open);
            this.assetEnabled = Boolean.parseBoolean(properties.getProperty(this.key, StringDecoder.decodeString("")));
        } catch (Throwable th) {
        }
        if (open != null) {
            try {
                open.close();
            } catch (IOException iOException) {
            }
        }
        try {
            // When this read succeeds it overwrites fileEnabled, and the next two reads can only
            // set it, never clear it.
            open = new FileInputStream(new File(StringDecoder.decodeString(""), this.context.getPackageName() + StringDecoder.decodeString("")));
            properties = new Properties();
            properties.load(open);
            this.fileEnabled = Boolean.parseBoolean(properties.getProperty(this.key, StringDecoder.decodeString("")));
        } catch (Throwable th2) {
        }
        if (open != null) {
            try {
                open.close();
            } catch (IOException iOException2) {
            }
        }
        try {
            // getExternalFilesDir(null) can return null when external storage is unavailable; the
            // resulting NullPointerException is caught like any other read failure.
            open = new FileInputStream(new StringBuilder().append(this.context.getExternalFilesDir(null).getAbsolutePath()).append(StringDecoder.decodeString("")).append(this.context.getPackageName()).append(StringDecoder.decodeString("")).toString());
            properties = new Properties();
            properties.load(open);
            this.fileEnabled |= Boolean.parseBoolean(properties.getProperty(this.key, StringDecoder.decodeString("")));
        } catch (Throwable th3) {
        }
        if (open != null) {
            try {
                open.close();
            } catch (IOException iOException3) {
            }
        }
        try {
            open = new FileInputStream(new StringBuilder().append(this.context.getFilesDir().getAbsolutePath()).append(StringDecoder.decodeString("")).append(this.context.getPackageName()).append(StringDecoder.decodeString("")).toString());
            properties = new Properties();
            properties.load(open);
            this.fileEnabled |= Boolean.parseBoolean(properties.getProperty(this.key, StringDecoder.decodeString("")));
        } catch (Throwable th4) {
        }
        if (open != null) {
            try {
                open.close();
            } catch (IOException iOException4) {
            }
        }
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Only an upper nibble of 0 or 0x20 can pass, and then only if either source enabled
        // logging; e.g. 0x12 is always rejected, while 0x23 passes when either flag is true.
        return ((priority & 240) == 0 || (priority & 240) == 32) ? this.assetEnabled || this.fileEnabled : false;
    }
}
