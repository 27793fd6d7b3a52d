/*
 * Decides whether logging is on by checking the controller's tag against a whitelist read from
 * property files, then forwards allowed log calls to a wrapped formatter. The whitelist is loaded
 * lazily, once per process, by isWhitelisted. It merges the keys set to true from the APK assets,
 * the external files directory and the internal files directory. setTag fixes the enabled flag
 * when the tag is set, so isLoggable only filters by priority bits and returns that flag. log
 * masks the level before handing it to the formatter.
 */
package com.getui.gtc.base.log.controller;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.formatter.DetailedLogFormatter;
import com.getui.gtc.base.log.destination.SafeLogDestination;

import app.text.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * 基于白名单的日志控制器
 * 1. 在 APK assets 目录、外部存储的应用 files 目录或者内部 files 目录下放一个以包名开头的配置文件，
 * 打开白名单日志的类名使用形如 {@code XXX=true}，多个类名形式相似，一行一个。
 * 2. 仅当 tag 在白名单中时开启日志
 */
public class WhitelistLogController implements ILogController {

    /**
     * Tag whose whitelist membership decides enabled; change it through setTag so the flag stays
     * in step with it.
     */
    public String          tag;

    public ILogFormatter   formatter;

    /**
     * Cached result of isWhitelisted for tag; isLoggable returns this rather than checking the tag
     * it is passed.
     */
    public boolean         enabled;

    /**
     * Shared by all instances; null until the first successful load, then an unmodifiable list.
     */
    public static List<String> whitelist;

    /**
     * 默认使用 DetailedLogFormatter
     */
    public WhitelistLogController() {
        this(new DetailedLogFormatter());
    }

    /**
     * @param formatter 实际输出日志的格式化器
     */
    public WhitelistLogController(ILogFormatter formatter) {
        //安全防护
        this.formatter = SafeLogDestination.wrap(formatter);
        // The decoded tag goes through setTag so that enabled is already computed at construction.
        this.tag = StringDecoder.decode("");
        setTag(tag);
    }

    public static List<String> readWhitelist(Context context) {
        ArrayList<String> result = new ArrayList<>();
        // The same file name is looked up in all three locations.
        String packageName = context.getPackageName() + StringDecoder.decode("");

        // 0 read from assets, 1 read from sdcard, 2 read from data dir
        for (int pathIndex = 0; pathIndex < 3; pathIndex++) {
            InputStream inStream = null;
            try {
                if (pathIndex == 0) {
                    // 如果读取 APK assets 目录则使用 AssetManager
                    // use assets path properties
                    inStream = context.getAssets().open(packageName);
                } else if (pathIndex == 1) {
                    // 如果读取 外部存储 则需要从文件读取
                    // use external files path properties
                    File srcfile = new File(context.getExternalFilesDir(null), packageName);
                    if (srcfile.exists() && srcfile.canRead()) {
                        inStream = new FileInputStream(srcfile);
                    } else {
                        continue;
                    }
                } else {
                    // 如果读取 内部存储 则需要从文件读取
                    // use data path properties
                    File srcfile = new File(context.getFilesDir(), packageName);
                    if (srcfile.exists() && srcfile.canRead()) {
                        inStream = new FileInputStream(srcfile);
                    } else {
                        continue;
                    }
                }
                // read config properties
                Properties p = new Properties();
                p.load(inStream);
                Enumeration<?> en = p.keys();
                while (en.hasMoreElements()) {
                    String key = (String) en.nextElement();
                    String value = p.getProperty(key);
                    // Only values that parse as true after trimming add a key: "Foo= TRUE "
                    // enables Foo while "Foo=1" does not. contains keeps each key once when
                    // several files list it.
                    if (value != null && Boolean.parseBoolean(value.trim()) && !result.contains(key)) {
                        result.add(key);
                    }
                }
            } catch (Throwable ignored) {

            } finally {
                // Closes whatever stream was opened, also when load failed partway through.
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException ignored) {}
                }
            }
        }

        return result;
    }

    public static boolean isWhitelisted(String name) {
        try {
            // Double-checked locking so that only one thread reads the files on first use.
            if (whitelist == null) {
                synchronized (WhitelistLogController.class) {
                    if (whitelist == null) {
                        Context context = GtcProvider.context();
                        // Nothing is cached without a context, so a later call tries the load
                        // again.
                        if (context == null) {
                            return false;
                        }

                        whitelist = Collections.unmodifiableList(readWhitelist(context));
                    }
                }
            }
            if (whitelist.contains(name)) {
                return true;
            }
        } catch (Throwable ignored) {
            return false;
        }
        return false;
    }

    public final void setTag(String tag) {
        this.tag = tag;
        this.enabled = isWhitelisted(tag);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Only priorities whose high nibble is 0 or 0x20 can pass: 0x13 is rejected, while 0x23
        // and 0x03 fall through to enabled.
        switch (priority & 0xF0) {
            case 0:
            case 0x20:
                break;

            default:
                return false;
        }
        return enabled;
    }

    @Override
    public void log(int level, String tag, String message, Throwable throwable) {
        int priority = level;
        // A level carrying high-nibble bits is cut to its low nibble before the formatter sees it;
        // for example 0x23 becomes 0x03.
        if ((level & 0xF0) != 0) {
            priority = level & 0x0F;
        }
        formatter.log(priority, tag, message, throwable);
    }
}
