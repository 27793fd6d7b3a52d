/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: where a cached body goes. */
package com.efs.sdk.net.stats.interceptor;

public interface ContentSink {
}
