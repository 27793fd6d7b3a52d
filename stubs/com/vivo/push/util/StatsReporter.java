/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.StatsReporter), which no registry serves. */
package com.vivo.push.util;

public class StatsReporter {

    public static void report(android.content.Context context, long messageId, long code) {
    }


    public static void report(long p0, java.util.HashMap<java.lang.String,java.lang.String> p1) {
    }

    public static void report(int p0, java.util.HashMap<java.lang.String,java.lang.String> p1) {
    }
}
