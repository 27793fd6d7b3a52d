package com.kwad.sdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Stand-in for the KS ad SDK's reflection helper (not in the tree, not served): calls, builds and reads by name; a failure gives null. */
public final class ReflectUtils {
  private ReflectUtils() {
  }

  private static boolean fits(Class<?>[] params, Object[] args) {
    if (params.length != args.length) {
      return false;
    }
    for (int i = 0; i < params.length; i++) {
      if (args[i] != null && !wrap(params[i]).isInstance(args[i])) {
        return false;
      }
    }
    return true;
  }

  private static Class<?> wrap(Class<?> type) {
    if (!type.isPrimitive()) {
      return type;
    }
    return type == int.class ? Integer.class : type == long.class ? Long.class : type == boolean.class ? Boolean.class
        : type == float.class ? Float.class : type == double.class ? Double.class : type == short.class ? Short.class
        : type == byte.class ? Byte.class : Character.class;
  }

  private static Method findMethod(Class<?> type, String name, Object[] args) {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      for (Method method : c.getDeclaredMethods()) {
        if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
          method.setAccessible(true);
          return method;
        }
      }
    }
    return null;
  }

  private static Field findField(Class<?> type, String name) {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    return null;
  }

  public static Object callMethod(Object target, String name, Object[] args) {
    try {
      Method method = target == null ? null : findMethod(target.getClass(), name, args);
      return method == null ? null : method.invoke(target, args);
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }

  public static Object callStaticMethod(String className, String name, Object[] args) {
    try {
      Method method = findMethod(Class.forName(className), name, args);
      return method == null ? null : method.invoke(null, args);
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }

  public static Object newInstanceWithArgs(Class<?> type, Object[] args) {
    try {
      for (Constructor<?> constructor : type.getDeclaredConstructors()) {
        if (fits(constructor.getParameterTypes(), args)) {
          constructor.setAccessible(true);
          return constructor.newInstance(args);
        }
      }
    } catch (ReflectiveOperationException | RuntimeException e) {
      // no such constructor
    }
    return null;
  }

  public static Object newInstance(Class<?> type) {
    return newInstanceWithArgs(type, new Object[0]);
  }

  public static Object newInstance(String className, Object[] args) {
    return newInstanceByName(className, args);
  }

  public static Object newInstanceByName(String className, Object[] args) {
    try {
      return newInstanceWithArgs(Class.forName(className), args);
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  public static Object getField(Object target, String name) {
    return readField(target, name);
  }

  public static Object getFieldValue(Object target, String name) {
    return readField(target, name);
  }

  /** Reads a field of an object, or a static field when the target is a class. */
  public static Object readField(Object target, String name) {
    try {
      boolean isStatic = target instanceof Class;
      Field field = findField(isStatic ? (Class<?>) target : target.getClass(), name);
      return field == null ? null : field.get(isStatic ? null : target);
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }

  public static void setField(Object target, String name, Object value) {
    writeField(target, name, value);
  }

  public static void writeField(Object target, String name, Object value) {
    try {
      Field field = findField(target.getClass(), name);
      if (field != null) {
        field.set(target, value);
      }
    } catch (ReflectiveOperationException | RuntimeException e) {
      // field not writable
    }
  }
}
