/*
 * Parses an action that, when run, sets the stored flag to false through the database helper and
 * then forwards the follow-up action id, if non-empty, to the shared action handler. Parsing
 * checks for two keys before reading three, so a missing third key throws inside the try and also
 * yields null.
 */
package com.igexin.push.core.action;

import app.text.StringDecoder;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.cache.PushDbHelper;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DisableServiceAction implements PushMessageInterface {
    public static final String ACTION_TYPE = StringDecoder.decodeString("");

    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        // Passing false here is the opposite of DelayTimeAction, which passes true to the same
        // helper method.
        PushDbHelper.getInstance().setFlagAndSave(false);
        LogFacade.debug(LogTags.TAG);

        // parseAction fills this id with getString, which does not return null. An empty id means
        // there is no follow-up.
        if (!actionBean.getDoActionId().equals("")) {
            PushActionHandler.getInstance().verify(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject bean) {
        try {
            if (bean.has(StringDecoder.decodeString("")) && bean.has(StringDecoder.decodeString(""))) {
                BaseActionBean actionBean = new BaseActionBean();
                actionBean.setType(bean.getString(StringDecoder.decodeString("")));
                actionBean.setActionId(bean.getString(StringDecoder.decodeString("")));
                actionBean.setDoActionId(bean.getString(StringDecoder.decodeString("")));
                return actionBean;
            }
        } catch (JSONException e) {

        }
        return null;
    }

    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        return ActionPrepareState.success;
    }
}
