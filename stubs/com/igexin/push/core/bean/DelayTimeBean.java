/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.DelayTimeBean), which no registry serves. */
package com.igexin.push.core.bean;

public class DelayTimeBean extends com.igexin.push.extension.mod.BaseActionBean {

    public long delaySeconds;

}
