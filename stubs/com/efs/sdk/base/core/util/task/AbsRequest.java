/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: a request that a Job runs. */
package com.efs.sdk.base.core.util.task;

public interface AbsRequest<T> {
    T execute();
}
