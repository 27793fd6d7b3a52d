/* Stand-in for the ZXID SDK's module base (com.zx.module, not served): the answer to a module's asynchronous call. */
package com.zx.module.base;

public interface Callback {
    void callback(String result);
}
