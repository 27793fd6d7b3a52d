/*
 * Handles a feedback intent in two stages. First it removes the task id from the per-key set of
 * pending notification tasks, and cancels the shared notification once that set is empty. Then,
 * only if the intent's package name and app id match this app, it forwards the intent, records an
 * attempt in PushMessageCache and reports the action through FeedbackImpl. The notification
 * cleanup relies on PushConfig's two maps sharing the same key.
 */
package com.igexin.push.core.feedback;

import android.app.NotificationManager;
import android.content.Intent;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.ComponentController;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.cache.PushMessageCache;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

import java.util.HashSet;

public class FeedbackReceiver {
    public static final String TAG = StringDecoder.decodeString("");

    public static FeedbackReceiver instance;

    public static FeedbackReceiver getInstance() {
        if (instance == null) {
            synchronized (FeedbackReceiver.class) {
                if (instance == null) {
                    instance = new FeedbackReceiver();
                }
            }
        }
        return instance;
    }

    public static void handleFeedback(final Intent intent) {
        // 反馈任务ID
        String taskId = intent.getStringExtra(StringDecoder.decodeString(""));

        String n = intent.getStringExtra(StringDecoder.decodeString(""));
        HashSet<String> nlist = PushConfig.notificationTaskIds.get(n);

        Integer id = PushConfig.notificationIds.get(n);

        // The notification is cancelled only when the key is non-empty, an id is recorded and the
        // set is now empty. Both map entries are then cleared, so the same key is not processed
        // again.
        if (nlist != null && !nlist.isEmpty()) {
            nlist.remove(taskId);
        }

        if (!TextUtils.isEmpty(n) && id != null && nlist != null && nlist.isEmpty()) {
            NotificationManager nm = (NotificationManager) PushConfig.context.getSystemService(StringDecoder.decodeString(""));
            nm.cancel(id);
            PushConfig.notificationTaskIds.remove(n);
            PushConfig.notificationIds.remove(n);
            LogFacade.debug(LogTags.DEBUG);
        }

        // 应用包名
        String pkgName = intent.getStringExtra(StringDecoder.decodeString(""));
        // 应用ID
        String appid = intent.getStringExtra(StringDecoder.decodeString(""));
        LogFacade.debug(LogTags.DEBUG);

        // 验证包名和应用ID
        if (pkgName == null || appid == null
                || !pkgName.equals(PushConfig.context.getPackageName())
                || !appid.equals(PushConfig.appId)) {
            // A missing or mismatched package name or app id ends processing after the
            // notification cleanup, with no forwarding or report.
            return;
        }

        // Set before forwarding, so the handler receives PushConfig.extraValue.
        intent.putExtra(StringDecoder.decodeString(""), PushConfig.extraValue);
        ComponentController.getInstance().handleIntent(intent);
        PushMessageCache.getInstance().recordAttempt(taskId, PushConstants.ACTION_FEEDBACK, intent.getIntExtra(StringDecoder.decodeString(""), 0));

        PushTaskBean pushTaskBean = new PushTaskBean();
        pushTaskBean.setAppid(intent.getStringExtra(StringDecoder.decodeString("")));
        pushTaskBean.setMessageId(intent.getStringExtra(StringDecoder.decodeString("")));
        pushTaskBean.setTaskId(taskId);
        pushTaskBean.setId(intent.getStringExtra(StringDecoder.decodeString("")));

        LogFacade.debug(LogTags.DEBUG);
        intent.getStringExtra(StringDecoder.decodeString(""));
        LogFacade.debug(LogTags.DEBUG);
        intent.getStringExtra(StringDecoder.decodeString(""));
        try {
            // The action id extra is parsed and offset by 30010, so "5" gives 30015. A missing or
            // non-numeric value throws and is caught below, which skips only the FeedbackImpl
            // report.
            int feedbackactionid = Integer.parseInt(intent.getStringExtra(StringDecoder.decodeString("")));
            pushTaskBean.setCurrentActionid(30010 + feedbackactionid);
            // The boolean extra chooses which of two string extras is appended to the prefix.
            String extra = intent.getBooleanExtra(StringDecoder.decodeString(""), false) ?
                    StringDecoder.decodeString("") + intent.getStringExtra(StringDecoder.decodeString("")) :
                    StringDecoder.decodeString("") + intent.getStringExtra(StringDecoder.decodeString(""));
            LogFacade.debug(LogTags.DEBUG);
            LogFacade.debug(LogTags.DEBUG);
            FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, String.valueOf(30010 + feedbackactionid), extra);
        } catch (Exception e) {
            LogFacade.debug(LogTags.DEBUG);
        }
    }

}
