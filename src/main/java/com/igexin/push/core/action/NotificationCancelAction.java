/*
 * Handles a push action that cancels notifications: parseAction builds a NotificationCancelBean
 * from JSON, and executeAction uses it to stop one task, delete its stored row and cancel its
 * notification, or else to cancel every notification. State is shared through static maps on
 * PushConfig: taskBeans holds running tasks, taskNotificationIds maps task ids to posted
 * notification ids, and notificationGroups with notificationIds map a group key to its member task
 * ids and to the group's notification id. cancelNotification keeps the group maps in step as
 * members leave. prepareExecuteAction always reports success, so no preparation runs before
 * executeAction.
 */
package com.igexin.push.core.action;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.igexin.assist.sdk.AssistPushChecker;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.activity.PushTask;
import com.igexin.push.core.activity.PushActivityLauncher;
import com.igexin.push.core.bean.NotificationActionBean;
import com.igexin.push.core.bean.NotificationCancelBean;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.HashSet;

import org.json.JSONObject;

public class NotificationCancelAction implements PushMessageInterface {

    /**
     * Log prefix made of a decoded string followed by the fully qualified class name.
     */
    public static final String TAG = new StringBuilder(StringDecoder.decodeString("")).append(NotificationCancelAction.class.getName()).toString();

    /**
     * Deletes the database rows whose decoded key column equals str; any Throwable is logged and
     * swallowed, so callers never see a failure.
     */
    public static void removeMessage(String str) {
        try {
            LogFacade.debug(LogTags.logTag);
            LogFacade.writeFile(TAG + StringDecoder.decodeString("") + str, new Object[0]);
            PushClientState.ClientStateHelper.getInstance().database.deleteWhere(StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString("")}, new String[]{str});
        } catch (Throwable th) {
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.tagOf(LogTags.logTag), TAG, "", th), new Object[0]);
        }
    }

    /**
     * Removes taskId from the group named by the bean's extraData and cancels the group
     * notification only when the group's set ends up empty. For example, with group "g" holding
     * {t1, t2}, cancelling t1 leaves {t2} and the notification stays, while cancelling t2 empties
     * the set, cancels the id and drops both map entries. A null bean does nothing, and the bean
     * must be a NotificationActionBean for the cast to succeed.
     */
    public static void cancelNotification(String taskId, BaseActionBean baseActionBean) {
        if (baseActionBean != null) {
            NotificationActionBean notificationActionBean = (NotificationActionBean) baseActionBean;
            String group = notificationActionBean.extraData;
            HashSet<String> hashSet = PushConfig.notificationGroups.get(group);
            Integer notificationId = PushConfig.notificationIds.get(notificationActionBean.extraData);
            if (!(hashSet == null || hashSet.isEmpty())) {
                hashSet.remove(taskId);
            }
            // Also true for a group whose set was already empty before this call; a group with no
            // stored id is never cancelled here.
            if (!TextUtils.isEmpty(group) && notificationId != null && hashSet != null && hashSet.isEmpty()) {
                ((NotificationManager) PushConfig.context.getSystemService(StringDecoder.decodeString(""))).cancel(notificationId.intValue());
                PushConfig.notificationGroups.remove(group);
                PushConfig.notificationIds.remove(group);
                LogFacade.debug(LogTags.logTag);
            }
        }
    }

    @Override
    public boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The cast relies on the bean coming from parseAction below.
        NotificationCancelBean notificationCancelBean = (NotificationCancelBean) baseActionBean;
        String taskId = notificationCancelBean.taskId;
        boolean cancelled = false;
        NotificationManager notificationManager = (NotificationManager) PushConfig.context.getSystemService(StringDecoder.decodeString(""));
        if (!TextUtils.isEmpty(taskId)) {
            Cursor cursor = null;
            try {
                // Looks up the stored rows for this task; the first row's column value is joined
                // with taskId to form the key into PushConfig.taskBeans.
                cursor = PushClientState.ClientStateHelper.getInstance().database.queryRowsWhere(StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString("")}, new String[]{taskId}, null, StringDecoder.decodeString(""));
                if (cursor != null) {
                    PushTaskBean pushTaskBean2 = null;
                    // With no matching row the key stays empty, so no task is looked up and
                    // nothing below runs for this task.
                    String string = cursor.moveToFirst() ? PushActionHandler.getInstance().joinKey(taskId, cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")))) : "";
                    if (!string.equals("")) {
                        pushTaskBean2 = PushConfig.taskBeans.get(string);
                    }
                    if (pushTaskBean2 != null) {
                        // The task is marked stopped before its row is deleted; a failed delete is
                        // only logged and does not prevent the notification from being cancelled.
                        pushTaskBean2.setStop(true);
                        try {
                            LogFacade.debug(LogTags.logTag);
                            LogFacade.writeFile(TAG + StringDecoder.decodeString("") + taskId, new Object[0]);
                            PushClientState.ClientStateHelper.getInstance().database.deleteWhere(StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString("")}, new String[]{taskId});
                        } catch (Throwable th) {
                            LogFacade.debug(LogTags.logTag);
                            LogFacade.writeFile(TAG + StringDecoder.decodeString("") + th.toString(), new Object[0]);
                        }
                        String valueOf = String.valueOf(pushTaskBean2.getPerActionid());
                        // Cancels the task's own notification only when its per-action id differs
                        // from the decoded value, that action has the decoded type, and a
                        // notification id is recorded for the task. Setting cancelled stops the
                        // cancel-all branch further down from running.
                        if (!valueOf.equals(StringDecoder.decodeString("")) && pushTaskBean2.getBaseAction(valueOf).getType().equals(StringDecoder.decodeString(""))
                                && PushConfig.taskNotificationIds.containsKey(taskId)) {
                            notificationManager.cancel(PushConfig.taskNotificationIds.get(taskId).intValue());
                            PushConfig.taskNotificationIds.remove(taskId);
                            cancelled = true;
                            LogFacade.debug(LogTags.logTag);
                            // The task's action of the decoded type, when present, carries the
                            // group key, so the group bookkeeping is updated as well.
                            BaseActionBean actionByType = pushTaskBean2.getActionByType(StringDecoder.decodeString(""));
                            if (actionByType != null) {
                                cancelNotification(taskId, actionByType);
                            }
                        }
                        // The launcher keeps one task under the fixed key 11111111L; it is removed
                        // only when it belongs to the task being cancelled.
                        PushTask taskById = PushActivityLauncher.getInstance().getTask(11111111L);
                        if (taskById != null && taskById.getTaskId().equals(taskId)) {
                            PushActivityLauncher.getInstance().removeTask(taskById);
                        }
                    }
                }
                // Closes the cursor on the normal path; the catch below closes it on any failure
                // and swallows the error, so execution still reaches the cancel-all step.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th3) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        try {
            // Cancel-all runs only when it was requested and no single notification was cancelled
            // above, for example when taskId is empty or has no stored row.
            if (!cancelled && notificationCancelBean.cancelAll) {
                LogFacade.debug(LogTags.logTag);
                LogFacade.debug(LogTags.logTag);
                LogFacade.writeFile(TAG + StringDecoder.decodeString(""), new Object[0]);
                notificationManager.cancelAll();
                AssistPushChecker assistPushChecker = AssistPushChecker.getInstance();
                Context context = PushConfig.context;
                // Vendor push SDKs keep their own notifications; clear them through reflection
                if (assistPushChecker.brandManager != null && assistPushChecker.brandManager.isSupport()) {
                    // Two brand codes each get a static method taking a Context, called through
                    // reflection; a failure there is logged and does not affect the rest of the
                    // cancel-all step.
                    if (assistPushChecker.brandManager.getBrandCode().equals(StringDecoder.decodeString(""))) {
                        try {
                            Class.forName(StringDecoder.decodeString(""))
                                    .getDeclaredMethod(StringDecoder.decodeString(""), Context.class)
                                    .invoke(null, context);
                        } catch (Throwable th) {
                            LogFacade.debug(LogTags.logTag);
                            LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(th.toString()).toString(), new Object[0]);
                        }
                        LogFacade.debug(LogTags.logTag);
                        LogFacade.debug(LogTags.logTag);
                        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                    } else if (assistPushChecker.brandManager.getBrandCode().equals(StringDecoder.decodeString(""))) {
                        try {
                            Class.forName(StringDecoder.decodeString(""))
                                    .getDeclaredMethod(StringDecoder.decodeString(""), Context.class)
                                    .invoke(null, context);
                        } catch (Throwable th) {
                            LogFacade.debug(LogTags.logTag);
                            LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(th.toString()).toString(), new Object[0]);
                        }
                        LogFacade.debug(LogTags.logTag);
                        LogFacade.debug(LogTags.logTag);
                        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                    }
                }
                // Once every notification is gone, the group maps are emptied so later group
                // cancels find no stale ids.
                PushConfig.notificationIds.clear();
                PushConfig.notificationGroups.clear();
            }
        } catch (Throwable th4) {
        }
        // An empty doActionId skips the verify call; executeAction reports success in every case.
        if (!baseActionBean.getDoActionId().equals("")) {
            PushActionHandler.getInstance().verify(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject jSONObject) {
        try {
            // All three keys are required and a missing one yields null; any JSON error is also
            // caught and turned into null.
            if (!jSONObject.has(StringDecoder.decodeString("")) || !jSONObject.has(StringDecoder.decodeString("")) || !jSONObject.has(StringDecoder.decodeString(""))) {
                return null;
            }
            NotificationCancelBean notificationCancelBean = new NotificationCancelBean();
            notificationCancelBean.setType(StringDecoder.decodeString(""));
            notificationCancelBean.setActionId(jSONObject.getString(StringDecoder.decodeString("")));
            notificationCancelBean.setDoActionId(jSONObject.getString(StringDecoder.decodeString("")));
            notificationCancelBean.taskId = jSONObject.getString(StringDecoder.decodeString(""));
            // optBoolean returns false when the key is absent, so cancel-all is off unless the
            // payload turns it on.
            notificationCancelBean.cancelAll = jSONObject.optBoolean(StringDecoder.decodeString(""));
            return notificationCancelBean;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // Nothing needs to be prepared, so the action is always ready to run.
        return ActionPrepareState.success;
    }
}
