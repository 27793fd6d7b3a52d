/*
 * Sets the plugin supplied by the delegate provider on a load task. If no provider is set, it logs
 * a warning and leaves the task's plugin unchanged.
 */
package com.kwai.sodler.lib;

import app.text.StringDecoder;

import com.kwai.sodler.lib.task.LoadTask;
import com.kwai.sodler.lib.task.TaskCallback;

public final class DefaultInstallListener implements TaskCallback {
    public TaskCallback.Provider delegate;

    @Override
    public void onTask(LoadTask result) {
        Provider provider = delegate;
        if (provider != null) {
            result.setPlugin(provider.get());
        } else {
            PluginLogger.logWarn(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
        }
    }
}
