package com.g.bratanix.cta;

import android.app.Activity;

/**
 * Stand-in for the one-click login aggregator SDK's page manager (the SDK is not served): no theme is set, and an
 * opened carrier-terms page needs nothing more.
 */
public class CtaManager {
    private static final CtaManager INSTANCE = new CtaManager();

    public static CtaManager getInstance() {
        return INSTANCE;
    }

    public ELoginThemeConfig getThemeConfig() {
        return null;
    }

    public void onAuthWebActivityCreate(Activity activity) {
    }
}
