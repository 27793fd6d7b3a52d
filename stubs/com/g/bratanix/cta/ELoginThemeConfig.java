/*
 * Wraps a Builder whose getters each return a fixed constant, so every page built from this theme
 * gets the same look. No value set by a caller is stored anywhere in the class.
 */
package com.g.bratanix.cta;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Stand-in for the one-click login aggregator SDK's page theme (the SDK is not served): the look of its carrier-terms
 * page, with plain defaults (a white bar, no dialog window, no images or video) that no one changes here.
 */
public class ELoginThemeConfig {
    private final Builder builder;

    public ELoginThemeConfig(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        public boolean isNavTextNormal() { return false; }
        public String getNavWebViewText() { return ""; }
        public int getNavWebViewTextColor() { return Color.BLACK; }
        public int getNavWebViewTextSize() { return 17; }
        public Typeface getNavWebViewTextTypeface() { return Typeface.DEFAULT; }
        public String getAuthBGImgPath() { return ""; }
        public String getAuthGifBGUriPath() { return ""; }
        public String getAuthVideoBGPath() { return ""; }
        public boolean isPrivacyNavGone() { return false; }
        public int getPrivacyNavColor() { return Color.WHITE; }
        public boolean isPrivacyNavTransparent() { return false; }
        public int getPrivacyNavHeight() { return 49; }
        public int getPrivacyNavReturnWidth() { return 24; }
        public int getPrivacyNavReturnHeight() { return 24; }
        public int getPrivacyNavReturnImgOffsetX() { return 12; }
        public int getPrivacyNavReturnImgOffsetY() { return 0; }
        public boolean isPrivacyReturnImgCenterInVertical() { return true; }
        public String getPrivacyNavReturnImgPath() { return ""; }
        public boolean isDialogTheme() { return false; }
        public boolean isWebViewDialogTheme() { return false; }
        public int getDialogWidth() { return 0; }
        public int getDialogHeight() { return 0; }
        public int getDialogX() { return 0; }
        public int getDialogY() { return 0; }
        public boolean isDialogBottom() { return false; }
        public int getPrivacyStatusBarColor() { return Color.WHITE; }
        public int getPrivacyNavigationBarColor() { return Color.WHITE; }
        public boolean isPrivacyisLightColor() { return true; }
    }
}
