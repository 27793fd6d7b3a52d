/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: hears a Job's result. */
package com.efs.sdk.base.core.util.task;

public interface TaskListener<T> {
    void onComplete(AbsRequest<T> request, T result);

    void result(T result);
}
