/*
 * Loads plugin classes by name through reflection and reports whether a plugin is ready or was
 * activated. Any missing class, constructor, method or field, or any failed call, gives false
 * instead of an exception. checkPluginReady first tries a static method on the class named by
 * PLUGIN_CLASS_NAME, passing it the Context. If that fails, it builds an instance and calls a
 * no-argument method on it. activatePlugin builds a class name around the caller's suffix, creates
 * an instance, writes the Context into one of its declared fields and calls a no-argument method.
 */
package com.igexin.push.util;

import android.content.Context;

import app.text.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PluginActivator {
    /**
     * Decoded once when the class loads and used by both paths of checkPluginReady.
     */
    public static final String PLUGIN_CLASS_NAME = StringDecoder.decodeString("");

    public static boolean checkPluginReady(Context context) {
        boolean flag;
        StringDecoder.decodeString("");
        // The labeled block lets a failed static call break out to the instance-based fallback
        // below, while a successful call returns from inside the block.
        staticCall:
        {
            try {
                Class pluginClazz = Class.forName(PLUGIN_CLASS_NAME);
                Method staticMethod = pluginClazz.getDeclaredMethod(StringDecoder.decodeString(""), Context.class);
                staticMethod.setAccessible(true);
                // Invoking with a null receiver works only for a static method; a null result
                // fails on unboxing and also falls through to the fallback.
                flag = (Boolean) staticMethod.invoke(null, context);
                StringDecoder.decodeString("").concat(String.valueOf(flag));
            } catch (Exception e) {
                break staticCall;
            }

            return flag;
        }

        // Fallback through an instance
        try {
            Class pluginClazzNotStatic = Class.forName(PLUGIN_CLASS_NAME);
            // getConstructor finds only a public constructor that takes a Context.
            Object pluginInstance = pluginClazzNotStatic.getConstructor(Context.class).newInstance(context);
            Method instanceMethod = pluginClazzNotStatic.getDeclaredMethod(StringDecoder.decodeString(""));
            instanceMethod.setAccessible(true);
            flag = (Boolean) instanceMethod.invoke(pluginInstance);
            StringDecoder.decodeString("").concat(String.valueOf(flag));
            return flag;
        } catch (Exception e) {
        }

        // Reached only when both the static path and the instance path threw.
        return false;
    }

    public static boolean activatePlugin(Context context, String pluginSuffix) {
        StringDecoder.decodeString("").concat(String.valueOf(pluginSuffix));
        boolean result = false;
        try {
            // The class name is a decoded prefix, then the suffix, then a decoded ending; a null
            // suffix is appended as the text "null".
            Class pluginClass = Class.forName(new StringBuilder(StringDecoder.decodeString("")).append(pluginSuffix).append(StringDecoder.decodeString("")).toString());
            Object pluginInstance = pluginClass.getConstructor(Context.class).newInstance(context);
            Field contextField = pluginClass.getDeclaredField(StringDecoder.decodeString(""));
            // The earlier accessibility flag is saved here and restored after the write, so the
            // field object is left as it was found.
            boolean contextFieldAccessible = contextField.isAccessible();

            contextField.setAccessible(true);
            contextField.set(pluginInstance, context);

            contextField.setAccessible(contextFieldAccessible);

            // Because the catch takes Throwable, even errors such as a failed class initialization
            // give false instead of propagating.
            result = (Boolean) pluginClass.getDeclaredMethod(StringDecoder.decodeString("")).invoke(pluginInstance);
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
        } catch (Throwable e) {
        }

        return result;
    }
}
