/* Stand-in for the plugin framework's reflection helper (com.bytedance.pangle, not served): reads a field. */
package com.bytedance.pangle.util;

import com.bytedance.pangle.reflect.fallback.ReflectFallback;

import java.lang.reflect.Field;

public final class FieldUtils {
    public static Object readField(Object target, String name) throws IllegalAccessException {
        Field field = ReflectFallback.findField(target.getClass(), name);
        if (field == null) {
            throw new IllegalArgumentException("no field " + name + " in " + target.getClass());
        }
        return field.get(target);
    }
}
