/* Stand-in for the ZXID SDK's module base (com.zx.module, not served): hands a module the application context. */
package com.zx.module.context;

public class ContextHolder {
    private final Object context;

    public ContextHolder(Object context) {
        this.context = context;
    }

    public Object getContext() {
        return context;
    }
}
