/* Stand-in for the plugin framework's resource-id mapping (com.bytedance.pangle, not served): what the rewriters ask. */
package com.bytedance.pangle.res.archive;

public interface IdMapCallback {
    /** The id that stands for resId in this app. */
    int mapId(int resId);

    /** Whether the archive entry at this path is rewritten. */
    boolean accept(String pathInApk);
}
