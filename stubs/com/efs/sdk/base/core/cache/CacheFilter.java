/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: picks the cached files that are not to be sent. */
package com.efs.sdk.base.core.cache;

import java.io.File;

public interface CacheFilter {
    boolean shouldDelete(File file);
}
