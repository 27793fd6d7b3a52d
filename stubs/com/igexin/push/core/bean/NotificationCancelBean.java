/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.NotificationCancelBean), which no registry serves. */
package com.igexin.push.core.bean;

public class NotificationCancelBean extends com.igexin.push.extension.mod.BaseActionBean {

    public String taskId;

    public boolean cancelAll;

}
