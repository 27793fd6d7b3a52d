/*
 * Gives file-based plugins their base load step, which only confirms that the plugin file exists;
 * subclasses call it first and then extend it.
 */
package com.kwai.sodler.lib;

import android.content.Context;

import app.text.StringDecoder;

import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.task.PluginBase;

import java.io.File;

public class PluginFileLoader extends PluginBase {
    public PluginFileLoader(String path) {
        super(path);
    }

    /**
     * Fails with LoadError 4001 when the file is absent.
     */
    public static void checkFileExists(File file) throws PluginError.LoadError {
        if (!file.exists()) {
            PluginLogger.logMessage(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            throw new PluginError.LoadError(StringDecoder.decodeString(""), 4001);
        }

        // A path outside the expected prefix is only logged, and loading still goes on.
        if (!file.getAbsolutePath().trim().startsWith(StringDecoder.decodeString(""))) {
            StringBuilder message = new StringBuilder(StringDecoder.decodeString(""));
            message.append(file.getAbsolutePath());

            PluginLogger.logMessage(StringDecoder.decodeString(""), message.toString());
        }
    }

    @Override
    public void load(Context context, String path) throws PluginError.LoadError {
        final File file = new File(path);
        checkFileExists(file);
    }
}
