/*
 * Persisted queue of pending push actions, replayed in bulk when an expiry time stored in seconds
 * is reached. refreshExpireTime loads that expiry from the database; isDue compares it with the
 * current epoch second. trigger submits a job that loads the matching rows into a PriorityQueue,
 * ordered by PendingMessage. The job polls each message, turns it into JSON and resolves its rule
 * in PushConfig.rules, building the rule through ComponentController when it is missing. If the
 * rule is ready and its conditions pass, the job executes its action of the selected type. A
 * failure in one message is logged and the loop moves on to the next.
 */
package com.igexin.push.scheduler;

import android.database.Cursor;

import com.igexin.common.util.PreferenceUtils;
import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.push.core.ComponentController;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.PendingMessage;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.scheduler.task.TimedTask;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.PriorityQueue;

import org.json.JSONObject;

/**
 * 定时器任务: 队列
 */
public class PendingActionQueue implements TimedTask {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile PendingActionQueue instance;
    // 标识
    public String tag;
    // 过期绝对时间数 单位:秒
    public volatile long expireTimeSec;

    public PendingActionQueue() {
        this.tag = StringDecoder.decodeString("");
        this.expireTimeSec = 0L;
    }

    public static PendingActionQueue getInstance() {
        if (instance == null) {
            synchronized (PendingActionQueue.class) {
                if (instance == null) {
                    instance = new PendingActionQueue();
                }
            }
        }
        return instance;
    }

    @Override
    public final boolean isDue() {
        // Compared in whole seconds: with an expiry of 1000, a clock of 1,000,999 ms becomes 1000,
        // so the queue counts as due.
        boolean isExpired = (System.currentTimeMillis() / 1000) >= expireTimeSec;
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(LogMessages.builder(LogTags.TAG).append(tag).append(StringDecoder.decodeString("")).append(isExpired).append(StringDecoder.decodeString("")).append(expireTimeSec).toString(), new Object[0]);
        return isExpired;
    }

    @Override
    public final void setLastTime(long time) {
    }

    /**
     * 从数据库里读队列数据
     */
    private PriorityQueue<PendingMessage> loadQueue() {
        PriorityQueue<PendingMessage> pendingQueue = new PriorityQueue<>();
        Cursor cursor = null;
        try {
            // The selection is built from a fixed prefix followed by the current epoch second.
            cursor = PushClientState.ClientStateHelper.getInstance().database.queryRows(StringDecoder.decodeString(""), new String[0], StringDecoder.decodeString("") + (System.currentTimeMillis() / 1000));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    byte[] data = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    long expireTimeSec = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    // The tag blob is decrypted by PreferenceUtils and turned into a String using
                    // the default charset.
                    String sourceTag = new String(PreferenceUtils.decrypt(cursor.getBlob(cursor.getColumnIndex(StringDecoder.decodeString("")))));
                    pendingQueue.offer(new PendingMessage(data, sourceTag, expireTimeSec));
                }
            }
        } catch (Throwable e) {
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(tag + StringDecoder.decodeString("") + e.toString(), new Object[0]);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pendingQueue;
    }

    /**
     * 重新计算过期的绝对时间数
     */
    public final void refreshExpireTime() {
        Cursor cursor = null;
        try {
            cursor = PushClientState.ClientStateHelper.getInstance().database.queryRows(StringDecoder.decodeString(""), new String[0], StringDecoder.decodeString(""));
            // Exactly one row must match. Zero rows or several rows fall through to the sentinel
            // below.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                expireTimeSec = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString("")));
            } else {
                // Long.MAX_VALUE keeps isDue false until a later refresh finds an expiry.
                expireTimeSec = Long.MAX_VALUE;
            }
            LogFacade.debug(LogTags.TAG);
            System.currentTimeMillis();
        } catch (Throwable e) {
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(tag + StringDecoder.decodeString("") + e.toString(), new Object[0]);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void trigger() {
        RequestManager2.cancelWakeupAlarm().submitTask(new ScheduledJob() {
            @Override
            public final void execute() {
                PriorityQueue<PendingMessage> queue = loadQueue();
                LogFacade.debug(LogTags.TAG);
                queue.size();
                LogFacade.writeFile(LogMessages.builder(LogTags.TAG).append(tag).append(StringDecoder.decodeString("")).append(queue.size()).toString(), new Object[0]);
                // Messages are handled in the queue's priority order, and each poll removes the
                // message.
                while (queue.size() > 0) {
                    PendingMessage message = queue.poll();
                    if (message != null) {
                        try {
                            JSONObject json = message.toJson();
                            String todo = json.getString(StringDecoder.decodeString(""));
                            String messageKey = json.getString(StringDecoder.decodeString(""));
                            PushActionHandler.getInstance();
                            String taskKey = PushActionHandler.joinKey(todo, messageKey);
                            PushTaskBean taskBean = PushConfig.rules.get(taskKey);
                            boolean notReady = false;
                            // 未加载的任务先解析入库, 再确认其准备状态
                            if (taskBean == null) {
                                // Registers the rule from this message's JSON, then looks it up
                                // again under the same key.
                                ComponentController.getInstance().handleTask(json, message.source, false);
                                taskBean = PushConfig.rules.get(taskKey);
                                // A rule built just now must also report a successful prepare
                                // state. A rule that was already loaded skips this check.
                                notReady = taskBean == null || ComponentController.getInstance().checkPrepareState(todo, messageKey) != PushMessageInterface.ActionPrepareState.success;
                            }
                            if (!notReady) {
                                if (ComponentController.getInstance().checkConditions(taskBean.getConditionMap(), todo, taskBean)) {
                                    String actionIdByType = taskBean.getActionIdByType(StringDecoder.decodeString(""));
                                    if (actionIdByType != null) {
                                        ComponentController.getInstance().executeAction(todo, messageKey, actionIdByType);
                                        // After a successful execution, continue skips the log
                                        // call that records the unhandled case.
                                        continue;
                                    }
                                }
                            }
                            // Reached when the rule is not ready, its conditions fail or it has no
                            // action id of that type.
                            LogFacade.debug(LogTags.TAG);
                        } catch (Throwable th) {
                            LogFacade.debug(LogTags.TAG);
                        }
                    }
                }
            }
        }, true, true);
    }
}
