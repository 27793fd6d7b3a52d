/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.activity.PushTask), which no registry serves. */
package com.igexin.push.core.activity;

public class PushTask {

    public Object getId() {
        return null;
    }
}
