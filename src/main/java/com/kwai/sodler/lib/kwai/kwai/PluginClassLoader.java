/*
 * Loads classes and native libraries for a plugin from its own dex and library paths, and sends
 * only selected names to the host loader. Two lists pick those names: exact class names, and
 * package prefixes that go through the standard parent-first lookup of super.loadClass. Every
 * other class is looked up child-first: an already loaded class, then the plugin's own dex, then
 * the parent. findLibrary likewise searches the plugin's library path first and falls back to the
 * parent.
 */
package com.kwai.sodler.lib.kwai.kwai;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.text.StringDecoder;
import app.util.LogMessages;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.util.List;

public final class PluginClassLoader extends BaseDexClassLoader {
    public final ClassLoader parentLoader;
    public final List<String> parentFirstNames;
    public final List<String> parentFirstPackages;
    public ClassLoader classLoader;

    /**
     * The parent must not be null, because the walk to the root calls getParent on it. Either list
     * may be null, which turns off that parent-first rule.
     */
    public PluginClassLoader(ClassLoader classLoader, String optDexPath, @Nullable File name, String libraryPath, List<String> list, List<String> classLoaderName) {
        super(optDexPath, name, libraryPath, classLoader);
        this.parentLoader = classLoader;
        this.parentFirstNames = list;
        this.parentFirstPackages = classLoaderName;
        // walk up to the root of the parent chain
        ClassLoader classLoader2 = classLoader;
        while (classLoader2.getParent() != null) {
            classLoader2 = classLoader2.getParent();
        }
        // Holds the topmost loader of the chain; if the parent has no parent of its own, this is
        // the parent itself.
        this.classLoader = classLoader2;
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        this.classLoader.getClass().getName();
    }

    @Override
    public final String findLibrary(String name) {
        String libName = super.findLibrary(name);
        // TextUtils.isEmpty treats both null and an empty path as not found, and only then is the
        // parent's own native search tried.
        if (TextUtils.isEmpty(libName) && (this.parentLoader instanceof BaseDexClassLoader)) {
            LogMessages.logAppend(new StringBuilder(StringDecoder.decodeString("")), name, "");
            return ((BaseDexClassLoader) this.parentLoader).findLibrary(name);
        }
        return libName;
    }

    @Override
    public final Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        boolean matchesPrefix = false;
        if (this.parentFirstNames != null && this.parentFirstNames.contains(name)) {
            LogMessages.logMessage("", "", "");
            return super.loadClass(name, resolve);
        }
        if (this.parentFirstPackages != null) {
            for (String classLoaderName : this.parentFirstPackages) {
                // Each entry is joined with a decoded suffix before matching, so a name goes
                // parent-first only if it starts with that combined string.
                if (name.startsWith(LogMessages.prefixBuilder(classLoaderName).append(StringDecoder.decodeString("")).toString())) {
                    matchesPrefix = true;
                    break;
                }
            }
            if (matchesPrefix) {
                return super.loadClass(name, resolve);
            }
        }
        Class cls = findLoadedClass(name);
        if (cls != null) {
            return cls;
        }
        // child first: own dex before the parent
        try {
            Class ownClass = findClass(name);
            return ownClass;
        } catch (ClassNotFoundException e) {
            try {
                Class parentClass = getParent().loadClass(name);
                return parentClass;
            } catch (ClassNotFoundException parentError) {
                // The parent's failure is rethrown with the plugin lookup error attached as
                // suppressed, so both causes show in the trace.
                parentError.addSuppressed(e);
                throw parentError;
            }
        }
    }
}
