/* Stand-in for the Getui push SDK's internal class (com.igexin.push.extension.mod.BaseActionBean), which no registry serves. */
package com.igexin.push.extension.mod;

public class BaseActionBean {

    public boolean getDoActionId() {
        return false;
    }

    public void setType(String p0) {
    }

    public void setActionId(String p0) {
    }

    public void setDoActionId(String p0) {
    }

}
