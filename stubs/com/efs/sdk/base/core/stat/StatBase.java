/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: a counter that reports itself through the reporter's core. */
package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;

public abstract class StatBase {
    public ControllerCenter controller;

    public abstract void report();
}
