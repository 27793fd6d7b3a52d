/* Stand-in for an internal of the UC crash SDK (com.uc.crashsdk), which no registry serves: the cached info of its native part, which is not here: nothing to clear. */
package com.uc.crashsdk.file;

public final class RegionCache {
    private RegionCache() {
    }

    public static void clearCachedInfo() {
    }
}
