/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.NotificationCancelBean), which no registry serves. */
package com.igexin.push.core.bean;

public class NotificationCancelBean {

    public String taskId;

    public boolean cancelAll;

    public void setType(String p0) {
    }

    public void setActionId(String p0) {
    }

    public void setDoActionId(String p0) {
    }
}
