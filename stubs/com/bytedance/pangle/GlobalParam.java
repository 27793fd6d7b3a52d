/*
 * Stand-in for the plugin framework's host settings (com.bytedance.pangle, not served): the host sets no download
 * folder, so the framework's own default is used.
 */
package com.bytedance.pangle;

import java.io.File;

public final class GlobalParam {
    private static final GlobalParam INSTANCE = new GlobalParam();

    public static GlobalParam getInstance() {
        return INSTANCE;
    }

    public File getDownloadDir() {
        return null;
    }
}
