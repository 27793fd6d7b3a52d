/*
 * Reads a value from a class named at runtime. Each method loads the class and makes all its
 * declared constructors accessible. It then builds an instance with the first constructor and
 * calls a decoded no-argument declared method on that instance. The first constructor is invoked
 * with no arguments, so it has to take none. Any Throwable is logged to file with its description
 * and turns into null or 0. Callers therefore cannot tell a missing class from a real null or zero
 * result.
 */
package com.getui.gtc.storage;

import app.text.StringDecoder;

import com.getui.gtc.log.AppLog;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 反射工具
 *
 */
public final class ReflectiveLoader {
    /**
     * 反射调用目标类的无参方法，获得字符串
     * @param path 目标类路径
     */
    public static String loadStringFromClass(String path) {
        String r = null;
        try {
            Class<?> classLoader = Class.forName(path);
            Constructor<?>[] constructors = classLoader.getDeclaredConstructors();
            AccessibleObject.setAccessible(constructors, true);
            // getDeclaredConstructors returns constructors in no particular order, so with several
            // constructors the one chosen may vary.
            Constructor<?> localConstructor = constructors[0];
            // getDeclaredMethod only finds methods declared in this class itself, not inherited
            // ones.
            Method method = classLoader.getDeclaredMethod(StringDecoder.decode(""));
            method.setAccessible(true);
            // A result that is not a String throws ClassCastException, which is caught, leaving
            // null.
            r = (String)method.invoke(localConstructor.newInstance());
        } catch (Throwable e) {
            AppLog.fileLog(StringDecoder.decode("") + e.toString());
        }
        return r;
    }

    /**
     * 反射调用目标类的无参方法，获得整数
     * @param path 目标类路径
     */
    public static int loadIntFromClass(String path) {
        int r = 0;
        try {
            Class<?> classLoader = Class.forName(path);
            Constructor<?>[] constructors = classLoader.getDeclaredConstructors();
            AccessibleObject.setAccessible(constructors, true);
            Constructor<?> localConstructor = constructors[0];
            Method method = classLoader.getDeclaredMethod(StringDecoder.decode(""));
            method.setAccessible(true);
            // Unboxing cast: a null or non-Integer result throws, is caught, and 0 is returned.
            r = (int)method.invoke(localConstructor.newInstance());
        } catch (Throwable e) {
            AppLog.fileLog(StringDecoder.decode("") + e.toString());
        }
        return r;
    }

    /**
     * Same steps as loadStringFromClass, with its own decoded method name and log prefix.
     */
    public static String loadStringViaReflection(String clsName) {
    	String v = null;
        try {
            Class<?> vcls = Class.forName(clsName);
            Constructor[] vcts = vcls.getDeclaredConstructors();
            AccessibleObject.setAccessible(vcts, true);
            Constructor vct = vcts[0];
            Method vm = vcls.getDeclaredMethod(StringDecoder.decode(""));
            vm.setAccessible(true);
            v = (String) vm.invoke(vct.newInstance());
        } catch (Throwable e) {
            AppLog.fileLog(StringDecoder.decode("") + e.toString());
        }

        return v;
    }
}
