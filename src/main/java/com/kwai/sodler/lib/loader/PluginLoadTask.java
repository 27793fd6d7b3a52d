package com.kwai.sodler.lib.loader;

import com.kwai.sodler.lib.PluginFileLoader;
import com.kwai.sodler.lib.info.PluginInfo;
import com.kwai.sodler.lib.task.LoadTask;
import com.kwai.sodler.lib.task.PluginBase;

public class PluginLoadTask<P extends PluginFileLoader> extends LoadTask {

    public PluginLoadTask(PluginInfo info) {
        super(info);
    }

    @Override
    public PluginBase createPlugin(String name) {
        return newPlugin(name);
    }

    /**
     * Creates the loader for the given plugin name; subclasses may supply their own type.
     */
    @SuppressWarnings("unchecked")
    public P newPlugin(String name) {
        return (P) (new PluginFileLoader(name));
    }
}
