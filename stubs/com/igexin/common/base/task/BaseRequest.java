/* Stand-in for the Getui push SDK's internal class (com.igexin.common.base.task.BaseRequest), which no registry serves. */
package com.igexin.common.base.task;

public class BaseRequest {

    public void dispose() {
    }


    public int getTaskType() {
        return 0;
    }

    public boolean success;
}
