/* Stand-in for the Getui push SDK's internal class (com.igexin.common.base.task.BaseTask), which no registry serves. */
package com.igexin.common.base.task;

public class BaseTask {

    public int getType() {
        return 0;
    }

    public void clear() {
    }

    public Object ToStringHelper;

    public Object info;
}
