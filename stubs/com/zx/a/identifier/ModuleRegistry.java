/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the message handlers of the id manager, by name. */
package com.zx.a.identifier;

import com.zx.module.base.Listener;

import java.util.concurrent.ConcurrentHashMap;

public class ModuleRegistry {
    public final ConcurrentHashMap<String, Listener> handlers = new ConcurrentHashMap<>();

    public void register(String name, Listener handler) {
        handlers.put(name, handler);
    }
}
