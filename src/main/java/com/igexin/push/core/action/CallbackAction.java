/*
 * Turns a JSON action into a callback bean and, when run, passes its follow-up action id to the
 * shared action handler together with the task and message ids. Preparation always reports
 * success.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import app.text.StringDecoder;

import com.igexin.push.core.bean.CallbackBean;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackAction implements PushMessageInterface {
    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        // Both beans must be non-null and the follow-up id non-empty for anything to be forwarded,
        // but the method returns true either way.
        if (taskBean != null && actionBean != null) {
            if (!TextUtils.isEmpty(actionBean.getDoActionId())) {
                PushActionHandler.getInstance().verify(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
            }
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject bean) {
        try {
            CallbackBean callbackBean = new CallbackBean();
            // The type is a fixed decoded constant rather than a value read from the JSON.
            callbackBean.setType(StringDecoder.decodeString(""));
            callbackBean.setActionId(bean.getString(StringDecoder.decodeString("")));
            callbackBean.setDoActionId(bean.getString(StringDecoder.decodeString("")));
            return callbackBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        return ActionPrepareState.success;
    }
}
