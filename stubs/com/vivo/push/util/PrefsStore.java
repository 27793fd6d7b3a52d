/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.PrefsStore), which no registry serves. */
package com.vivo.push.util;

public class PrefsStore {

    public void clear() {
    }

    public void init(Object p0, String p1) {
    }
}
