/*
 * Supplies dispatch tasks to a task scheduler and classifies requests by their URI. createTask
 * turns a URI and a ChainNode into a DispatchTask only when the URI has the expected prefix and
 * the shared network flag is set; otherwise it returns null. isSupported accepts requests whose
 * URI starts with either of two prefixes. getTaskType maps the first component returned by
 * ByteUtils.parseUrl to TYPE_THREE, TYPE_TWO or 0. The static methods apply the same checks
 * directly to a Request2, outside the TaskProvider interface.
 */
package com.igexin.push.connect;

import android.content.Context;

import app.text.StringDecoder;
import com.igexin.net.ByteUtils;
import com.igexin.net.ChainNode;
import com.igexin.net.Request2;
import com.igexin.c.a.b.a.socket.DispatchTask;
import com.igexin.task.scheduler.Task;
import com.igexin.base.kit.task.scheduler.TaskProvider;
import com.igexin.push.core.PushConfig;

public final class DispatchHandler implements TaskProvider {
    public static final byte TYPE_ONE = 1;
    public static final byte TYPE_THREE = 3;
    public static final byte TYPE_TWO = 2;
    public Context context;

    public DispatchHandler(Context context) {
        this.context = context;
    }

    public static Request2 createDispatchTask(String uri, ChainNode chainNode) {
        // A false network flag, as written by BackoffCalculator.nextDelay, blocks task creation
        // even for a matching URI.
        if (!uri.startsWith(StringDecoder.decodeString("")) || !PushConfig.networkAvailable) {
            return null;
        }

        return new DispatchTask(uri, chainNode);
    }

    public static boolean isDispatchable(Request2 request2) {
        return request2.uri.startsWith(StringDecoder.decodeString("")) || request2.uri.startsWith(StringDecoder.decodeString(""));
    }

    public static byte resolveType(Request2 request2) {
        String[] parseUrl = ByteUtils.parseUrl(request2.uri);
        if (parseUrl[0].equals(StringDecoder.decodeString(""))) {
            return TYPE_THREE;
        }

        // A first component that matches neither value yields 0; TYPE_ONE is never returned by
        // this mapping.
        return parseUrl[0].equals(StringDecoder.decodeString("")) ? TYPE_TWO : (byte) 0;
    }

    @Override
    public final byte getTaskType(Task task) {
        String[] parseUrl = ByteUtils.parseUrl(((Request2) task).uri);
        if (parseUrl[0].equals(StringDecoder.decodeString(""))) {
            return TYPE_THREE;
        }

        return parseUrl[0].equals(StringDecoder.decodeString("")) ? TYPE_TWO : (byte) 0;
    }

    @Override
    public final Task createTask(Object obj, Object obj2) {
        // Both arguments are cast without checks, so a caller passing other types gets a
        // ClassCastException.
        String uri = (String) obj;
        ChainNode chainNode = (ChainNode) obj2;
        // A null result tells the scheduler that no task was made for this URI.
        if (!uri.startsWith(StringDecoder.decodeString("")) || !PushConfig.networkAvailable) {
            return null;
        }

        return new DispatchTask(uri, chainNode);
    }

    @Override
    public final boolean isSupported(Task task) {
        Request2 request2 = (Request2) task;
        return request2.uri.startsWith(StringDecoder.decodeString("")) || request2.uri.startsWith(StringDecoder.decodeString(""));
    }
}
