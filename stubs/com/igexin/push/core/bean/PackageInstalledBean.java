/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.PackageInstalledBean), which no registry serves. */
package com.igexin.push.core.bean;

public class PackageInstalledBean extends com.igexin.push.extension.mod.BaseActionBean {

    public String packageName;

    public String installedActionId;

    public String notInstalledActionId;

}
