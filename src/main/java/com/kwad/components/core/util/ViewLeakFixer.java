/*
 * Releases references that can keep a finished screen in memory. It destroys every WebView in a
 * view tree and, before Android Q, clears InputMethodManager fields that still point at a view
 * from the given context. The two public entry points differ only in the root they start from: a
 * content view or a window's decor view.
 */
package com.kwad.components.core.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import java.lang.reflect.Field;

/**
 * 移除View、Window引用，避免错误引用导致内存泄露
 */
public final class ViewLeakFixer {

  /**
   * 清空ContentView所持有的View引用，以及inputmethodManager内存泄露
   */
  public static void clearViewReferences(Context context, View contentView) {
    destroyViews(contentView);
    fixInputMethodLeak(context, contentView);
  }

  /**
   * clear reference of rootView and context's InputMethodManager's field
   */
  public static void clearWindowReferences(Context context, Window window) {
    if (window == null) {
      return;
    }
    View decorView = window.getDecorView();
    destroyViews(decorView);
    fixInputMethodLeak(context, decorView);
  }

  /**
   * destroy every WebView in the view tree
   */
  public static synchronized void destroyViews(View view) {
    if (view == null) {
      return;
    }
    // Walks depth-first. A WebView is destroyed and its children are not visited, because the
    // method returns right after. Errors thrown by destroy are ignored.
    if (view instanceof WebView) {
      try {
        ((WebView) view).destroy();
      } catch (Throwable throwable) {
      }
      return;
    }
    if (!(view instanceof ViewGroup)) {
      return;
    }

    ViewGroup group = (ViewGroup) view;
    int childCount = group.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View childView = group.getChildAt(i);
      destroyViews(childView);
    }
  }

  public static void fixInputMethodLeak(Context context, View rootView) {
    if (context == null || rootView == null) {
      return;
    }
    // Q is API level 29; from there on this method does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) context.getSystemService(app.text.StringDecoder.decode(""));
    if (imm == null) {
      return;
    }
    // Three decoded field names are tried in order, and an exception on one is printed while the
    // loop goes on to the next.
    String[] fieldNames = { app.text.StringDecoder.decode(""), app.text.StringDecoder.decode(""), app.text.StringDecoder.decode("") };
    for (String fieldName : fieldNames) {
      try {
        Field declaredField = imm.getClass().getDeclaredField(fieldName);
        if (!declaredField.isAccessible()) {
          declaredField.setAccessible(true);
        }
        Object obj = declaredField.get(imm);
        if (obj instanceof View) {
          View view = (View) obj;
          // A field is cleared only when its view belongs to this same context. The first view
          // from another context ends the loop and leaves the remaining fields alone. A null or
          // non-View value is skipped.
          if (context.equals(view.getContext())) {
            declaredField.set(imm, null); // 置空，破坏掉path to gc节点
          } else {
            break;
          }

        }
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }
}
