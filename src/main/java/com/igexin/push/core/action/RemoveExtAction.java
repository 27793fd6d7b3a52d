/*
 * Parses a JSON-encoded list of integer ids and, when run, asks GtcManager to remove those
 * extensions. It then forwards the follow-up action id if it is non-empty. Parsing rejects an
 * empty list, so a returned bean always carries at least one id.
 */
package com.igexin.push.core.action;

import app.text.StringDecoder;

import com.getui.gtc.api.GtcManager;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.bean.RemoveExtBean;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoveExtAction implements PushMessageInterface {
    public static final String ACTION_TYPE = StringDecoder.decodeString("");

    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        if (taskBean != null && actionBean != null) {
            RemoveExtBean removeExtBean = (RemoveExtBean) actionBean;
            int[] extids = removeExtBean.extIds;
            // Removal is skipped for a null or empty id array, but the follow-up forwarding below
            // still runs.
            if (extids != null && extids.length > 0) {
                LogFacade.debug(LogTags.TAG);
                Arrays.toString(removeExtBean.extIds);
                GtcManager.getInstance().removeExt(StringDecoder.decodeString(""), removeExtBean.extIds);
            }
        }

        // Comparing with the literal first means a null follow-up id counts as non-empty instead
        // of throwing here.
        if (!"".equals(actionBean.getDoActionId())) {
            PushActionHandler.getInstance().verify(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject bean) {
        if (bean.has(StringDecoder.decodeString(""))) {
            try {
                // The ids arrive as a string holding a JSON array, so "[3,7]" becomes int[]{3, 7}.
                // org.json's getInt also accepts numeric strings such as "5".
                String extIds = bean.getString(StringDecoder.decodeString(""));
                JSONArray jsonArray = new JSONArray(extIds);
                // An empty array such as "[]" gives null rather than a bean with no ids.
                if (jsonArray.length() > 0) {
                    int[] exts = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        exts[i] = jsonArray.getInt(i);
                    }
                    RemoveExtBean removeExtBean = new RemoveExtBean();
                    removeExtBean.setType(StringDecoder.decodeString(""));
                    removeExtBean.extIds = exts;
                    removeExtBean.setActionId(bean.getString(StringDecoder.decodeString("")));
                    removeExtBean.setDoActionId(bean.getString(StringDecoder.decodeString("")));
                    return removeExtBean;
                }
            } catch (Exception e) {

            }
        }
        // A missing key, a malformed array, or a non-numeric element all end here with null.
        return null;
    }

    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        return ActionPrepareState.success;
    }
}
