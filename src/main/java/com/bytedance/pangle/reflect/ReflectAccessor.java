/*
 * Looks up fields, methods and constructors by invoking methods of Class on the target class, and
 * falls back to ReflectFallback when that path is unavailable, throws or finds nothing. The Method
 * handles are fetched once, by decoded name, in the static initializer. Fields and methods found
 * on the first path are made accessible before being returned.
 */
package com.bytedance.pangle.reflect;

import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.reflect.fallback.ReflectFallback;

import app.text.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectAccessor {

    public static Method getDeclaredFieldMethod;
    public static Method getDeclaredMethodMethod;
    public static Method getDeclaredConstructorMethod;

    // Class's own lookup methods, fetched reflectively and later invoked on the target class
    static {
        // One try covers all four lookups, so a failure leaves that handle and every later one
        // null, and the matching find methods then go straight to the fallback.
        try {
            getDeclaredFieldMethod = Class.class.getDeclaredMethod(StringDecoder.decodeString(""), String.class);
            getDeclaredMethodMethod = Class.class.getDeclaredMethod(StringDecoder.decodeString(""), String.class, Class[].class);
            getDeclaredConstructorMethod = Class.class.getDeclaredMethod(StringDecoder.decodeString(""), Class[].class);
            getDeclaredFieldByNameMethod = Class.class.getDeclaredMethod(StringDecoder.decodeString(""), String.class);
        } catch (Throwable e) {
            ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
    }

    /**
     * Declared after the static block with no initializer, so the value assigned there is kept;
     * adding an initializer here would overwrite it.
     */
    public static Method getDeclaredFieldByNameMethod;

    public static Field findField(Class<?> clazz, String fieldName) {
        Field field = null;
        if (getDeclaredFieldMethod != null) {
            try {
                field = (Field) getDeclaredFieldMethod.invoke(clazz, fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Throwable e) {
                ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + String.format(StringDecoder.decodeString(""), clazz.getName(), fieldName), e);
            }
        }
        if (field == null) {
            // Also reached when the handle is missing or the lookup threw, since field stays null
            // in both cases.
            field = ReflectFallback.findField(clazz, fieldName);
        }
        return field;
    }

    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        if (getDeclaredMethodMethod != null) {
            try {
                // The varargs invoke receives the name and the parameter type array as two
                // arguments, matching the (String, Class[]) signature looked up above.
                method = (Method) getDeclaredMethodMethod.invoke(clazz, methodName, parameterTypes);
                if (method != null) {
                    method.setAccessible(true);
                }
            } catch (Throwable e) {
                ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + String.format(StringDecoder.decodeString(""), clazz.getName(), methodName), e);
            }
        }
        if (method == null) {
            method = ReflectFallback.findMethod(clazz, methodName, parameterTypes);
        }
        return method;
    }

    public static Constructor findConstructor(Class<?> clazz, Class<?>... parameterTypes) {
        Constructor constructor = null;
        if (getDeclaredConstructorMethod != null) {
            try {
                // Casting to Object passes the array as the single argument instead of spreading
                // it as invoke's varargs; the result is not made accessible on this path.
                constructor = (Constructor) getDeclaredConstructorMethod.invoke(clazz, (Object) parameterTypes);
            } catch (Throwable e) {
                ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + String.format(StringDecoder.decodeString(""), new Object[]{clazz.getName(), Integer.valueOf(1)}), e);
            }
        }
        if (constructor == null) {
            constructor = ReflectFallback.findConstructor(clazz, parameterTypes);
        }
        return constructor;
    }
}
