/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.NotificationActionBean), which no registry serves. */
package com.igexin.push.core.bean;

public class NotificationActionBean extends com.igexin.push.extension.mod.BaseActionBean {

    public String extraData;
}
