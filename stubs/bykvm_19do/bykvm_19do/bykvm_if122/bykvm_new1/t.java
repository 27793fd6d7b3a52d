/*
 * Stand-in for a mediation ad SDK internal (bykvm_19do...t; not served) that formats stack traces for its log:
 * a() gives the first frame outside java.lang.Thread, b() every frame, one a line.
 */
package bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1;

public final class t {
    public static String a(StackTraceElement[] trace) {
        for (StackTraceElement element : trace) {
            if (!element.getClassName().equals(Thread.class.getName())) {
                return element.toString();
            }
        }
        return "";
    }

    public static String b(StackTraceElement[] trace) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : trace) {
            builder.append(element).append('\n');
        }
        return builder.toString();
    }
}
