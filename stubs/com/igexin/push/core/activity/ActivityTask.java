/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.activity.ActivityTask), which no registry serves. */
package com.igexin.push.core.activity;

public class ActivityTask {

    public boolean getTaskId() {
        return false;
    }
}
