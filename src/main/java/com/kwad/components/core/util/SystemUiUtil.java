/*
 * Toggles a system UI state on an Activity through reflection, using whichever path is available.
 * A static block looks up two Activity methods by decoded name, a LayoutParams field and a View
 * flag constant. applySystemUiState calls the boolean-taking Activity method when it was found,
 * and otherwise falls back to setWindowFlag. Before M, setWindowFlag sets a named LayoutParams
 * flag bit; from M on, it sets the View flag on the decor view and resets the reflected field. A
 * failed lookup leaves its member null or 0.
 */
package com.kwad.components.core.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kwad.sdk.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SystemUiUtil {

  public static Method activityIntMethod;
  public static Method activityBooleanMethod;

  public static Field layoutFlagsField;
  public static int systemUiFlag;

  static {
    try {
      Class<?> activityClass = Activity.class;
      // Each lookup has its own try, so one failure does not stop the others.
      activityIntMethod = activityClass.getMethod(app.text.StringDecoder.decode(""), int.class);
    } catch (NoSuchMethodException e) {
        e.printStackTrace();
    }
    try {
      Class<?> activityClass = Activity.class;
      activityBooleanMethod = activityClass.getMethod(app.text.StringDecoder.decode(""), boolean.class);
    } catch (NoSuchMethodException e) {
        e.printStackTrace();
    }
    try {
        layoutFlagsField = WindowManager.LayoutParams.class.getField(app.text.StringDecoder.decode(""));
    } catch (NoSuchFieldException e) {
        e.printStackTrace();
    }
      try {
          // Any failure here, including a null value met while unboxing, is caught and leaves
          // systemUiFlag at 0. setSystemUiFlag then changes nothing.
          systemUiFlag = (Integer) ReflectUtils
                  .getField(View.class, app.text.StringDecoder.decode(""));
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  public static void enableSystemUiFlag(final Activity activity, boolean useExtra) {
    // Always passes true for enabled, whatever the caller gives.
    applySystemUiState(activity, true, true);
  }

  public static void applySystemUiState(Activity act, boolean enabled, boolean useExtra) {
    // The fallback runs only when the boolean method was not found. An exception thrown by the
    // invoked method is printed and is not followed by the fallback.
    if (activityBooleanMethod != null) {
      try {
          activityBooleanMethod.invoke(act, enabled);
      } catch (IllegalAccessException e) {
          e.printStackTrace();
      } catch (InvocationTargetException e) {
          e.printStackTrace();
      }
    } else {
      setWindowFlag(act.getWindow(), enabled);
    }
  }

  public static void setSystemUiFlag(View view, boolean enabled) {
    // Writes only when the bits change. If the flag is already set and enabled is true, flag
    // equals visibility and setSystemUiVisibility is skipped.
    int visibility = view.getSystemUiVisibility();
    int flag;
    if (enabled) {
      flag = (visibility | systemUiFlag);
    } else {
      flag = (visibility & ~systemUiFlag);
    }
    if (flag != visibility) {
      view.setSystemUiVisibility(flag);
    }
  }


  public static void clearWindowFlag(Window window, int flags) {
    WindowManager.LayoutParams attributes = window.getAttributes();
    // The field is reset to 0 whenever it is non-zero, and setAttributes is called only then, so
    // an unchanged window is not updated.
    if (layoutFlagsField != null) {
        try {
            if (layoutFlagsField.getInt(attributes) != 0) {
                layoutFlagsField.set(attributes, 0);
                window.setAttributes(attributes);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
  }

  public static void setWindowFlag(Window window, boolean enabled) {
    // M is API level 23. The decor view path below applies from M onward.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      setFlagByName(window.getAttributes(), app.text.StringDecoder.decode(""), enabled);
    } else {
      View view = window.getDecorView();
      if (view != null) {
        setSystemUiFlag(view, enabled);
        clearWindowFlag(window, 0);
      }
    }
  }

  public static boolean setFlagByName(WindowManager.LayoutParams attributes, String name,
                                       boolean on) {
    try {
      // Reads the bit named by name and the current flags, then ORs or clears the bit. With
      // orgFlag 0b0101 and curFlag 0b0010, on gives 0b0111, which is written and returns true. Off
      // leaves 0b0101, so it returns false.
      int curFlag = (int) ReflectUtils.getField(attributes, name);
      int orgFlag = (int) ReflectUtils.getField(attributes, app.text.StringDecoder.decode(""));
      int newFlag = on ? (orgFlag | curFlag) : (orgFlag & ~curFlag);
      if (orgFlag != newFlag) {
        ReflectUtils.setField(attributes, app.text.StringDecoder.decode(""), newFlag);
        return true;
      }
    } catch (Throwable t) {
        t.printStackTrace();
    }
    return false;
  }

}
