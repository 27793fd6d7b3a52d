/* Stand-in for VENDOR (com.xiaomi.push.ao), which no registry serves. */
package com.xiaomi.push;

public class ao {

    public ao(android.content.Context p0) {
    }

    public ao() {
    }
}
