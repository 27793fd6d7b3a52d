/*
 * Holds the metadata of one plugin package (name, version, checksum, size, file path, flags,
 * dependency and extra file lists, free-form properties and its ClassLoader) as public mutable
 * fields. Instances order by version through compareTo, and toString joins the fields into one log
 * string through LogMessages helpers.
 */
package com.kwai.sodler.lib.info;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import app.util.LogMessages;
import app.util2.AppUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Comparable is used raw, so compareTo accepts any Object and casts it; passing anything but a
 * PluginInfo throws ClassCastException.
 */
public final class PluginInfo implements Comparable {

    public String name;
    public String version;
    public String checksum;
    public long size;
    public String filePath;
    public boolean enabled;
    public boolean hidden = false;
    public boolean visible = true;

    public List<String> dependencies;
    public List<String> extraFiles;
    public HashMap<String, String> properties = new HashMap<>(10);

    public ClassLoader classLoader;

    public PluginInfo() {
    }

    /**
     * Negates AppUtils.compareVersions, so sorting a collection of these reverses that helper's
     * version order.
     */
    private int compareVersion(@NonNull PluginInfo other) {
        return -AppUtils.compareVersions(version, other.version);
    }

    @Override
    public final int compareTo(@NonNull Object other) {
        return compareVersion((PluginInfo) other);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(""));
        LogMessages.appendQuoted(sb, name, '\'', "");
        LogMessages.appendQuoted(sb, version, '\'', "");
        LogMessages.appendQuoted(sb, checksum, '\'', "");
        LogMessages.appendLong(sb, size, "");
        LogMessages.appendBoolean(sb, enabled, "");
        LogMessages.appendQuoted(sb, filePath, '\'', "");
        LogMessages.appendBoolean(sb, hidden, "");
        LogMessages.appendBoolean(sb, visible, "");
        sb.append(properties);
        sb.append(StringDecoder.decodeString(""));
        LogMessages.appendList(sb, dependencies, "");
        return sb.append(extraFiles).append('}').toString();
    }
}
