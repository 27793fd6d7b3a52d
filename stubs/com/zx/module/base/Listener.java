/* Stand-in for the ZXID SDK's module base (com.zx.module, not served): receives a module's messages. */
package com.zx.module.base;

public interface Listener {
    void onMessage(String event, String payload);
}
