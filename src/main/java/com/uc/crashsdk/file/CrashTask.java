/*
 * Wraps an integer task type and optional arguments as a Runnable and routes each type to the
 * component that handles it. `run` is the path taken by posted work: `TaskScheduler` wraps every
 * posted Runnable in a type-10 task, and type 500 reaches `handleTimeout` in this package. Other
 * type ranges go to the `com.uc.crashsdk` `CrashStateManager`, `CrashInfoRegistry`,
 * `CrashStatsManager`, `CrashStatStore`, `FileUtil2` or `CrashInfo`. `executeTask` is a separate
 * entry for types whose handler returns a boolean. Unknown types are logged with `toString` and
 * trip an assertion.
 */
package com.uc.crashsdk.file;

import app.text.StringDecoder;
import app.util.LogMessages;

public class CrashTask implements Runnable {
    /**
     * Null when the task is built with the single-argument constructor; handlers receive it as it
     * is.
     */
    public final Object[] args;
    public final int type;

    /**
     * Types 351-354 go to `CrashStatsManager`, 451-452 to `CrashInfo` and 751-756 to
     * `CrashStatStore`, and each returns its handler's result. Any other type is logged and
     * returns false when assertions are off.
     */
    public final boolean executeTask() {
        switch (type) {
            case 351:
            case 352:
            case 353:
            case 354:
                return CrashStatsManager.handleTask(type, args);
            case 451:
            case 452:
                return com.uc.crashsdk.CrashInfo.handleTask(type, args);
            case 751:
            case 752:
            case 753:
            case 754:
            case 755:
            case 756:
                return com.uc.crashsdk.CrashStatStore.dispatch(type, args);
            default:
                CrashLog.logError(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(toString()).toString());
                assert false;
                return false;
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        // The nested switches send types 401-403 and 405-416 out by `break` to the final
        // `CrashInfo.runTask` call, while every other matched type returns early. Type 404 is in
        // neither list, so it falls through to the error log.
        int i = type;
        switch (i) {
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
                com.uc.crashsdk.CrashStateManager.handleTask(i);
                return;
            case 201:
            case 202:
                com.uc.crashsdk.CrashInfoRegistry.runTask(i);
                return;
            case 301:
            case 302:
            case 303:
                CrashStatsManager.dispatchTask(i, args);
                return;
            default:
                switch (i) {
                    case 401:
                    case 402:
                    case 403:
                        break;
                    default:
                        switch (i) {
                            case 405:
                            case 406:
                            case 407:
                            case 408:
                            case 409:
                            case 410:
                            case 411:
                            case 412:
                            case 413:
                            case 414:
                            case 415:
                            case 416:
                                break;
                            default:
                                switch (i) {
                                    case 700:
                                        com.uc.crashsdk.CrashStatStore.runTask(i);
                                        return;
                                    case 800:
                                        FileUtil2.onMessage(i);
                                        return;
                                    default:
                                        switch (i) {
                                            case 10:
                                                TaskScheduler.runPendingTask(i, args);
                                                return;
                                            case 500:
                                                CrashStateManager.handleTimeout(i);
                                                return;
                                            default:
                                                CrashLog.logError(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(toString()).toString());
                                                assert false;
                                                return;
                                        }
                                }
                        }
                }
        }
        // Reached only by types 401-403 and 405-416.
        com.uc.crashsdk.CrashInfo.runTask(i, args);
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        LogMessages.appendTwoPlain(sb, super.toString(), "");
        sb.append(type);
        return sb.toString();
    }

    public CrashTask(int messageId, Object[] parameters) {
        type = messageId;
        args = parameters;
    }

    /**
     * Leaves `args` null, so this form suits only types whose handler ignores arguments, such as
     * 500.
     */
    public CrashTask(int messageId) {
        type = messageId;
        args = null;
    }
}
