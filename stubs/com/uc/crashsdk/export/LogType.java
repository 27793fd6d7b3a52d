/* Stand-in for an internal of the UC crash SDK (com.uc.crashsdk), which no registry serves: the kinds of crash log as bits of one int. */
package com.uc.crashsdk.export;

public final class LogType {
    private static final int NATIVE = 1;
    private static final int JAVA = 16;
    private static final int UNEXP = 256;
    private static final int ANR = 1048576;

    private LogType() {
    }

    public static int addType(int types, int type) {
        return types | type;
    }

    public static int removeType(int types, int type) {
        return types & ~type;
    }

    public static boolean isForNative(int types) {
        return (types & NATIVE) != 0;
    }

    public static boolean isForJava(int types) {
        return (types & JAVA) != 0;
    }

    public static boolean isForUnexp(int types) {
        return (types & UNEXP) != 0;
    }

    public static boolean isForANR(int types) {
        return (types & ANR) != 0;
    }
}
