/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.PackageInstalledBean), which no registry serves. */
package com.igexin.push.core.bean;

public class PackageInstalledBean {

    public Object packageName;

    public String installedActionId;

    public String notInstalledActionId;

    public void setType(String p0) {
    }

    public void setActionId(String p0) {
    }
}
