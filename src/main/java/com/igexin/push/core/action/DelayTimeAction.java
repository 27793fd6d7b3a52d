/*
 * Parses an action that carries a delay in seconds. When run, it stores a flag and a future time
 * derived from that delay through the shared database helper. Parsing requires three keys, and the
 * delay key is optional. Unlike the sibling actions, it forwards no follow-up action id.
 */
package com.igexin.push.core.action;

import app.text.StringDecoder;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.bean.DelayTimeBean;
import com.igexin.push.core.cache.PushDbHelper;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayTimeAction implements PushMessageInterface {
    public static final String ACTION_TYPE = StringDecoder.decodeString("");

    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        // The cast assumes the bean came from this class's parseAction, and any other bean type
        // throws ClassCastException.
        DelayTimeBean delayTimeBean = (DelayTimeBean) actionBean;

        long delayValue = delayTimeBean.delaySeconds;
        long now = System.currentTimeMillis();
        // Seconds are turned into milliseconds and added to now, so a delay of 60 at now =
        // 1,000,000 ms gives 1,060,000.
        long nextTime = delayValue * 1000L + now;
        PushDbHelper.getInstance().setFlagAndSave(true);
        PushDbHelper.getInstance().saveNextTime(nextTime);

        LogFacade.debug(LogTags.TAG);
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject bean) {
        try {
            if (bean.has(StringDecoder.decodeString("")) &&
                    bean.has(StringDecoder.decodeString("")) &&
                    bean.has(StringDecoder.decodeString(""))) {
                DelayTimeBean actionBean = new DelayTimeBean();
                actionBean.setType(bean.getString(StringDecoder.decodeString("")));
                actionBean.setActionId(bean.getString(StringDecoder.decodeString("")));
                actionBean.setDoActionId(bean.getString(StringDecoder.decodeString("")));
                // Without the delay key, delaySeconds keeps the value the bean was built with.
                // Long.valueOf throws NumberFormatException on non-numeric text, which this catch
                // block does not handle.
                if (bean.has(StringDecoder.decodeString(""))) {
                    String delay = bean.getString(StringDecoder.decodeString(""));
                    actionBean.delaySeconds = Long.valueOf(delay);
                }
                return actionBean;
            }
        } catch (JSONException e) {

        }
        // A JSON error or any of the three required keys missing both end here with null.
        return null;
    }

    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        return ActionPrepareState.success;
    }
}
