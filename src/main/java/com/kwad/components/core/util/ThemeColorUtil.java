/*
 * Applies a provider's theme color to drawables and, recursively, to the views in a tree.
 * applyColor sets the color on three drawable kinds and leaves any other kind unchanged.
 * applyColorToChildren lets each ThemeColorView child color itself and descends into every other
 * ViewGroup.
 */
package com.kwad.components.core.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.components.core.widget.ThemeColorProvider;
import com.kwad.components.core.widget.ThemeColorView;

public final class ThemeColorUtil {

  /**
   * 设置背景的主题色
   */
  public static void applyColor(ThemeColorProvider colorProvider, Drawable drawable) {
    // Other drawable types, and null, fall through unchanged. colorProvider is read only when a
    // branch matches.
    if (drawable instanceof ShapeDrawable) {
      ((ShapeDrawable) drawable).getPaint().setColor(colorProvider.getColor());
    } else if (drawable instanceof ColorDrawable) {
      ((ColorDrawable) drawable).setColor(colorProvider.getColor());
    } else if (drawable instanceof GradientDrawable) {
      ((GradientDrawable) drawable).setColor(colorProvider.getColor());
    }
  }

  /**
   * 设置ViewGroup所有子view的主题色（根据是否实现ThemeColorView）
   */
  public static void applyColorToChildren(ThemeColorProvider colorProvider, ViewGroup group) {
    if (colorProvider == null || group == null) {
      return;
    }
    int childCount = group.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View view = group.getChildAt(i);
      // A ThemeColorView that is also a ViewGroup is not descended into; its own applyThemeColor
      // decides what happens to its children.
      if (view instanceof ThemeColorView) {
        ((ThemeColorView) view).applyThemeColor(colorProvider);
      } else if (view instanceof ViewGroup) {
        applyColorToChildren(colorProvider, (ViewGroup) view);
      }
    }
  }
}
