/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.CallbackBean), which no registry serves. */
package com.igexin.push.core.bean;

public class CallbackBean {

    public void setType(String p0) {
    }

    public void setActionId(String p0) {
    }

    public void setDoActionId(String p0) {
    }
}
