/*
 * Removes one entry from the shared pending-message collection and writes the key to the log file
 * first. The key is the task id and message id joined by the action handler. Parsing reads only an
 * action id and sets a fixed type, so no follow-up id is forwarded.
 */
package com.igexin.push.core.action;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveCacheAction implements PushMessageInterface {

    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        // The joined key has to match the form under which entries were put into
        // pendingMessageIds, or the removal finds nothing.
        String taskid = PushActionHandler.getInstance().joinKey(taskBean.getTaskId(), taskBean.getMessageId());

        LogFacade.debug(LogTags.TAG);

        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(StringDecoder.decodeString("") + taskid, new Object[0]);

        // A failure during removal is logged with its formatted exception and swallowed, so the
        // method still returns true.
        try {
            PushConfig.pendingMessageIds.remove(taskid);
        } catch (Exception e) {
            LogFacade.debug(LogTags.TAG);
            String err = LogMessages.formatException(e, new StringBuilder(StringDecoder.decodeString("")));
            LogFacade.writeFile(err, new Object[0]);
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject bean) {
        try {
            BaseActionBean actionBean = new BaseActionBean();
            actionBean.setType(StringDecoder.decodeString(""));
            // This is the only key read, and a missing one makes getString throw, so parsing
            // returns null.
            actionBean.setActionId(bean.getString(StringDecoder.decodeString("")));
            return actionBean;
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        return ActionPrepareState.success;
    }
}
