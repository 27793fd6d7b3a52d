/* Stand-in for the Getui push SDK's internal class (com.igexin.push.extension.mod.PushTaskBean), which no registry serves. */
package com.igexin.push.extension.mod;

/**
 * Every setter here ignores its argument and every getter returns null, so no state is kept.
 */
public class PushTaskBean {

    public void setTaskId(String p0) {
    }

    public void setMessageId(String p0) {
    }

    public Object getConditionMap() {
        return null;
    }

    public String getActionIdByType(String p0) {
        return null;
    }

    public void setStop(boolean p0) {
    }

    public String getPerActionid() {
        return null;
    }

    public com.igexin.push.extension.mod.BaseActionBean getBaseAction(String p0) {
        return null;
    }

    public BaseActionBean getActionByType(String p0) {
        return null;
    }

    public String getTaskId() {
        return null;
    }

    public String getMessageId() {
        return null;
    }

    public void setAppid(String p0) {
    }

    public void setId(String p0) {
    }

    public void setCurrentActionid(int p0) {
    }
}
