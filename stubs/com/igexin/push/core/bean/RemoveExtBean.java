/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.RemoveExtBean), which no registry serves. */
package com.igexin.push.core.bean;

public class RemoveExtBean extends com.igexin.push.extension.mod.BaseActionBean {

    public int[] extIds;

}
