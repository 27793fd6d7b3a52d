/* Stand-in for the plugin framework's reflection helper (com.bytedance.pangle, not served): calls a static method. */
package com.bytedance.pangle.util;

import java.lang.reflect.Method;

public final class MethodUtils {
    public static Object invokeStaticMethod(Class<?> type, String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] == null ? Object.class : args[i].getClass();
        }
        Method method = type.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }
}
