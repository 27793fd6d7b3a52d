/* Stand-in for the Getui push SDK's action extension (com.igexin.push.extension.mod.PushMessageInterface), which no registry serves. */
package com.igexin.push.extension.mod;

public interface PushMessageInterface {
    boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean);

    BaseActionBean parseAction(org.json.JSONObject bean);

    ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean);

    enum ActionPrepareState {
        success
    }
}
