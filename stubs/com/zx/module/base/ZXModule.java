/* Stand-in for the ZXID SDK's module base (com.zx.module, not served): a module that the SDK's core loads and drives. */
package com.zx.module.base;

import com.zx.module.context.ContextHolder;
import com.zx.module.exception.ZXModuleInvokeException;
import com.zx.module.exception.ZXModuleOnCreateException;
import com.zx.module.exception.ZXModuleOnDestroyException;
import com.zx.module.exception.ZXModuleStartException;

public interface ZXModule {
    void onCreate(ContextHolder contextHolder) throws ZXModuleOnCreateException;

    void setMessageListener(Listener listener);

    void start() throws ZXModuleStartException;

    String getModuleIdentifier();

    String getModuleVersion();

    String invoke(String action, String data) throws ZXModuleInvokeException;

    String invokeAsync(String action, String data, Callback callback) throws ZXModuleInvokeException;

    void onDestroy() throws ZXModuleOnDestroyException;
}
