/*
 * Overrides the lookup of resources, assets and the class loader; each one falls back to the
 * wrapped context when the SDK's value is null.
 */
package app.map.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

/**
 * A context with a theme that inflates the SDK's own layouts: it hands out the SDK's resources
 * ({@link AssetLoader#getResources()}) and class loader.
 */
public final class ThemedContext extends ContextThemeWrapper {
    public final ClassLoader classLoader;

    public ThemedContext(Context base, int themeId, ClassLoader classLoader) {
        super(base, themeId);
        this.classLoader = classLoader;
    }

    @Override
    public Resources getResources() {
        Resources resources = AssetLoader.getResources();
        // A null from AssetLoader falls back to the base context's resources.
        return resources != null ? resources : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        // Assets come from whichever Resources getResources chose, so assets and resources always
        // match.
        return getResources().getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader != null ? classLoader : super.getClassLoader();
    }
}
