/*
 * At class load, this loads a class by reflection, creates an instance with its no-argument
 * constructor and looks up four methods that take a Context. Only the class, the instance and the
 * second method are kept in static fields. Any exception is swallowed, and fields not yet assigned
 * stay null.
 */
package app.identifier.reflect;

import android.content.Context;

import app.text.StringDecoder;

import java.lang.reflect.Method;

public class ReflectionHelper {

    public static final String CLASS_NAME = StringDecoder.decodeString("");

    public static Class<?> implClass;
    public static Object implInstance;
    public static Method contextMethod = null;

    static {
        try {
            implClass = Class.forName(StringDecoder.decodeString(""));
            implInstance = implClass.newInstance();
            implClass.getMethod(StringDecoder.decodeString(""), Context.class);
            contextMethod = implClass.getMethod(StringDecoder.decodeString(""), Context.class);
            implClass.getMethod(StringDecoder.decodeString(""), Context.class);
            implClass.getMethod(StringDecoder.decodeString(""), Context.class);
        } catch (Exception e) {
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
        }
    }
}
