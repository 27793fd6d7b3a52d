/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: fetches the remote config; empty when it can't. */
package com.efs.sdk.base;

public interface IConfigRefreshAction {
    String refresh();
}
