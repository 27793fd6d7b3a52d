/* Stand-in for the Getui push SDK's action bean (com.igexin.push.extension.mod.BaseActionBean), which no registry serves: an action's type, id and the id of the action it leads to. */
package com.igexin.push.extension.mod;

public class BaseActionBean {
    private String type;
    private String actionId;
    private String doActionId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getDoActionId() {
        return doActionId;
    }

    public void setDoActionId(String doActionId) {
        this.doActionId = doActionId;
    }
}
