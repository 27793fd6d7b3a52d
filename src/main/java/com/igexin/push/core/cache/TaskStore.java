/*
 * Keeps an in-memory list of push messages mirrored in a SQLite table, and writes each insert,
 * removal or retry bump through a task submitted to RequestManager2. onLoad fills the list from
 * the table and deletes rows that are too old or have reached the retry limit. insertTask applies
 * a total cap and per-type caps before adding a message. removeTask and updateTaskTime change the
 * list first and queue the table write afterwards. The list is a CopyOnWriteArrayList, so findTask
 * and the counters iterate over a snapshot and tolerate concurrent adds and removes.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.text.StringDecoder;
import com.igexin.common.util.PreferenceUtils;
import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.bean.PushMessage;
import com.igexin.push.db.BaseDbTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskStore implements DatabaseHook {
    public static final String TABLE_NAME = StringDecoder.decodeString("");
    /**
     * Total list size at which insertTask rejects new messages, except types 2 and 7, which skip
     * this check.
     */
    public static final int MAX_CACHE_SIZE = 318;
    public static final int MAX_TYPE3_SIZE = 300;
    public static volatile TaskStore instance;
    /**
     * Shared source for lookups and counts. Its order is insertion order, which removeFirstOfType
     * relies on to pick the earliest message of a type.
     */
    public final List<PushMessage> tasks = new CopyOnWriteArrayList<>();

    /**
     * Linear scan used by insertTask's per-type caps; returns 0 on an empty list.
     */
    private int countTasksByType(final byte targetType) {
        int count = 0;
        for (final PushMessage message : tasks) {
            if (message.type == targetType) {
                count++;
            }
        }
        return count;
    }

    // ContentValues 转换
    public static ContentValues toContentValues(final PushMessage message) {
        // A null message yields null values, which removeTask can pass on when the id is not
        // cached.
        if (message == null) {
            return null;
        }
        // Column order matches the indices onLoad reads: 0 id, 1 content bytes encoded by
        // PreferenceUtils and decoded back in onLoad, 2 type, 3 timestamp, 4 retry count.
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decodeString(""), message.id);
        cv.put(StringDecoder.decodeString(""), PreferenceUtils.encode(message.content.getBytes()));
        cv.put(StringDecoder.decodeString(""), message.type);
        cv.put(StringDecoder.decodeString(""), message.timestamp);
        cv.put(StringDecoder.decodeString(""), message.retryCount);

        return cv;
    }

    // 单例获取
    public static TaskStore getInstance() {
        // Double-checked locking; instance is volatile, so other threads see a fully built object.
        if (instance == null) {
            synchronized (TaskStore.class) {
                if (instance == null) {
                    instance = new TaskStore();
                }
            }
        }
        return instance;
    }

    // 数据库操作
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    /**
     * Any exception stops loading at that row and is swallowed, leaving only the messages added so
     * far; the finally block closes the cursor.
     */
    @Override
    public void onLoad(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.query(
                    TABLE_NAME,
                    new String[]{
                            StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                    },
                    null, null, null, null, null
            );

            // Taken once, so every row is judged against the same instant.
            long currentTime = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(0);
                    final byte type = (byte) cursor.getInt(2);
                    final long timestamp = cursor.getLong(3);
                    final int e = cursor.getInt(4);

                    // 过期或重试次数超限则删除
                    boolean expired = currentTime - timestamp > 259200000 && timestamp != 0;
                    // A row expires when more than 259200000 ms (72 hours) have passed since its
                    // timestamp, and a timestamp of 0 never expires. With maxRetryCount 3, a row
                    // with retry count 2 is dropped. Dropped rows are deleted through removeTask
                    // with sync true and are not added to the list.
                    if (expired || e >= PushConfig2.maxRetryCount - 1) {
                        removeTask(id, true);
                        continue;
                    }

                    PushMessage msg = new PushMessage(
                            id,
                            new String(PreferenceUtils.decode(cursor.getBlob(1))),
                            type,
                            timestamp
                    );
                    // The retry count is set separately because the constructor call above does
                    // not take it.
                    msg.retryCount = e;
                    tasks.add(msg);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database) {
    }

    // 插入任务
    public void insertTask(PushMessage message) {
        // 缓存容量限制
        if (tasks.size() >= MAX_CACHE_SIZE
                && message.type != 2
                && message.type != 7) {
            // A full cache drops the message silently. Types 2 and 7 pass this check and instead
            // evict the earliest message of their own type, if there is one.
            return;
        }

        // 分类型限制
        switch (message.type) {
            // Each insert of type 2 or 7 removes the earliest listed message of that type from the
            // list and the table. With one already present, the list keeps a single entry of that
            // type.
            case 2:
            case 7:
                removeFirstOfType(message.type);
                break;
            // A message whose type is at its limit (type 3 at 300, 6 at 10, 5 and 8 at 3) is
            // dropped without replacing anything. Other types are bounded only by MAX_CACHE_SIZE.
            case 3:
                if (countTasksByType((byte) 3) >= MAX_TYPE3_SIZE) {
                    return;
                }
                break;
            case 6:
                if (countTasksByType((byte) 6) >= 10) {
                    return;
                }
                break;
            case 5:
                if (countTasksByType((byte) 5) >= 3) {
                    return;
                }
                break;
            case 8:
                if (countTasksByType((byte) 8) >= 3) {
                    return;
                }
                break;
        }

        // Added in memory before the write is queued, so findTask sees it immediately.
        tasks.add(message);

        RequestManager2.cancelWakeupAlarm().submitTask(
                new BaseDbTask(toContentValues(message)) {
                    @Override
                    public void executeTask() throws Exception {
                        // replace inserts the row or, on a conflicting key, overwrites the
                        // existing one.
                        database.replace(TABLE_NAME, null, values);
                        LogFacade.debug(LogTags.DEBUG);
                    }
                },
                false,
                true
        );
    }

    // 删除任务
    public void removeTask(final long id, boolean sync) {
        // The table delete is queued even when the id is not in the list, so a row seen only by
        // onLoad is still removed. sync is passed as the first submit flag and its negation as the
        // second.
        final PushMessage msg = findTask(id);
        if (msg != null) {
            tasks.remove(msg);
        }
        final long taskId = id;

        RequestManager2.cancelWakeupAlarm().submitTask(
                new BaseDbTask(toContentValues(msg)) {
                    @Override
                    public void executeTask() throws Exception {
                        database.delete(
                                TABLE_NAME,
                                StringDecoder.decodeString(""),
                                new String[]{String.valueOf(taskId)}
                        );
                        LogFacade.debug(LogTags.DEBUG);
                    }
                },
                sync,
                !sync
        );
    }

    /**
     * Returns the first message with a matching id, or null when none is cached.
     */
    public PushMessage findTask(final long id) {
        for (PushMessage msg : tasks) {
            if (msg.id == id) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Any throwable from the scan or the removal is swallowed.
     */
    private void removeFirstOfType(final byte type) {
        try {
            PushMessage first = null;
            for (PushMessage msg : tasks) {
                if (msg.type == type) {
                    first = msg;
                    break;
                }
            }
            if (first != null) {
                removeTask(first.id, true);
            }
        } catch (Throwable ignored) {
        }
    }

    // 任务更新
    private boolean updateTaskTime(final long id, final long newTime) {
        // Sets the new timestamp and increments retryCount in memory, then queues an UpdateTask
        // carrying the whole row. It returns false with no write when the id is not cached. Each
        // call moves the message one step closer to the retry cut-off applied in onLoad.
        PushMessage msg = findTask(id);
        if (msg != null) {
            msg.timestamp = newTime;
            msg.retryCount++;

            RequestManager2.cancelWakeupAlarm().submitTask(
                    new UpdateTask(this, toContentValues(msg), id),
                    true,
                    true
            );
            return true;
        }
        return false;
    }

    // 获取所有任务
    private List<PushMessage> getTasks() {
        // Returns the live list, not a copy.
        return tasks;
    }
}
