/* Stand-in for VENDOR (com.xiaomi.push.an), which no registry serves. */
package com.xiaomi.push;

public class an {

    public an(android.content.Context p0) {
    }

    public an() {
    }
}
