/*
 * Stand-in for the download library's AdRecordManager (not served): queues records and, once started, opens each
 * record's address and marks it done (status 1) or failed (status -1).
 */
package com.ss.android.downloadlib.assist.record;

import android.content.Context;

import com.ss.android.downloadlib.launch.IntentLauncher;

import java.util.ArrayList;
import java.util.List;

public class AdRecordManager {
    private static final AdRecordManager INSTANCE = new AdRecordManager();
    private final List<AdRecordModel> queue = new ArrayList<>();
    private Context context;

    public static AdRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void prepare(Context context, boolean clear) {
        this.context = context;
        if (clear) {
            queue.clear();
        }
    }

    public synchronized void submit(AdRecordModel record, Object tag) {
        queue.add(record);
    }

    public synchronized void start() {
        for (AdRecordModel record : queue) {
            if (record.status == 0) {
                record.status = IntentLauncher.startViewUri(context, record.content) ? 1 : -1;
            }
        }
        queue.clear();
    }
}
