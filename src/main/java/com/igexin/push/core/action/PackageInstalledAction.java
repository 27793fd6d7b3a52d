/*
 * Checks whether a named package is installed on the device and forwards one of two follow-up
 * action ids to the shared action handler based on the answer. The package name sits in a nested
 * JSON object, while the two ids are top-level keys. At least one of those ids must be present for
 * parsing to succeed.
 */
package com.igexin.push.core.action;

import app.text.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.PackageInstalledBean;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class PackageInstalledAction implements PushMessageInterface {
    /**
     * Asks the package manager for the package with flags 0. Any exception, including the
     * package-not-found case, makes the result false.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            if (PushConfig.appContext.getPackageManager()
                    .getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        PackageInstalledBean bean = (PackageInstalledBean) baseActionBean;
        String taskId = pushTaskBean.getTaskId();
        String messageId = pushTaskBean.getMessageId();

        // Either id may be null when its key was absent, so each branch checks for null and empty.
        // If the chosen id is missing, nothing is forwarded.
        if (isPackageInstalled(bean.packageName)) {
            if (bean.installedActionId != null && !bean.installedActionId.equals("")) {
                PushActionHandler.getInstance().verify(taskId, messageId, bean.installedActionId);
            }
        } else {
            if (bean.notInstalledActionId != null && !bean.notInstalledActionId.equals("")) {
                PushActionHandler.getInstance().verify(taskId, messageId, bean.notInstalledActionId);
            }
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject bean) {
        try {
            if (bean.has(StringDecoder.decodeString("")) && bean.has(StringDecoder.decodeString(""))) {
                PackageInstalledBean actionBean = new PackageInstalledBean();
                // The type is a fixed decoded constant, not read from the JSON.
                actionBean.setType(StringDecoder.decodeString(""));
                actionBean.setActionId(bean.getString(StringDecoder.decodeString("")));
                if (bean.has(StringDecoder.decodeString(""))) {
                    JSONObject jsonObject = bean.getJSONObject(StringDecoder.decodeString(""));
                    if (jsonObject.has(StringDecoder.decodeString(""))) {
                        actionBean.packageName = jsonObject.getString(StringDecoder.decodeString(""));
                        // A bean is returned only when the nested object holds the package-name
                        // key and at least one of the two id keys exists. Every other shape falls
                        // through to null.
                        if (bean.has(StringDecoder.decodeString("")) || bean.has(StringDecoder.decodeString(""))) {
                            if (bean.has(StringDecoder.decodeString(""))) {
                                actionBean.installedActionId = bean.getString(StringDecoder.decodeString(""));
                            }
                            if (bean.has(StringDecoder.decodeString(""))) {
                                actionBean.notInstalledActionId = bean.getString(StringDecoder.decodeString(""));
                            }
                            return actionBean;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // The broad catch also covers getJSONObject failing when the nested value is not a JSON
        // object, which likewise ends in null.
        return null;
    }

    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
