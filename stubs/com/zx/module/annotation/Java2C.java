/* Stand-in for the ZXID SDK's module base (com.zx.module, not served): marks the methods that the SDK compiles to native code. */
package com.zx.module.annotation;

public @interface Java2C {
    @interface Method2C {
    }
}
