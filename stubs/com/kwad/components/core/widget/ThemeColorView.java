package com.kwad.components.core.widget;

/** Stand-in for the KS ad SDK's themed-view contract (not in the tree, not served): a view that takes the theme colour. */
public interface ThemeColorView {
  void applyThemeColor(ThemeColorProvider provider);
}
