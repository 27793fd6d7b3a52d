/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: hears that the remote config changed. */
package com.efs.sdk.base.observer;

public interface IEfsReporterObserver {
    void onConfigChange();
}
