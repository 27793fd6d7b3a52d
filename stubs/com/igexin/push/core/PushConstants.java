/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.PushConstants), which no registry serves. */
package com.igexin.push.core;

public class PushConstants {

    public static String NO_VALUE;

    public static String LOG_DIR;

    public static Object PENDING_DIR;

    public static String UNKNOWN;

    public static String CLEAR_VALUE;

    public static int ACTION_FEEDBACK;

    public static int STATUS_RETRY;

    public static int MSG_HEARTBEAT;

    public static String PUSH_SERVICE_CLASS;
}
