package com.getui.gtc.task;

import android.text.TextUtils;

import com.getui.gtc.base.util.ScheduleQueue;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskScheduler {

    public static List<Task> tasks = new ArrayList<>();

    static {
        tasks.add(new LogWriteTask());
        tasks.add(new DeviceInfoTask());
    }

    public static String sanitize(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else if (str.contains(StringDecoder.decodeString(""))) {
            return str.replace(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } else {
            return str;
        }
    }


    public static AtomicBoolean started = new AtomicBoolean(false);

    public static void start() {
        if (started.getAndSet(true)) {
            return;
        }
        for (Task task : tasks) {
            ScheduleQueue.getInstance().addSchedule(task, 10_000L);
        }
    }

}
