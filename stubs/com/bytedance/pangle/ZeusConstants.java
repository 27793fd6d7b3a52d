/* Stand-in for the plugin framework's constants (com.bytedance.pangle, not served): the names of its folders. */
package com.bytedance.pangle;

public final class ZeusConstants {
    public static final String BASE_LIB_NAME = "plugin";
    public static final String BASE_DIR_SUFFIX = "_base";
    public static final String INTERNAL_DIR_SUFFIX = "_internal";
    public static final String DOWNLOAD_DIR_SUFFIX = "_download";
}
