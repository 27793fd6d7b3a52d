/*
 * Holds the settings of one push action as public fields with defaults: strings for content,
 * title, payload, routing and keys, plus counters and flags. The key prefix and suffix start from
 * decoded strings. enabled, visible, autoClose, repeatable and needWakeup start true, level starts
 * at 3 and mode at 1. Every accessor is private except setLevel, which is public and is also the
 * only setter that checks its input.
 */
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

import app.text.StringDecoder;

public final class PushActionBean extends BaseActionBean {
    /**
     * callbackUrl, channelName, host, packageName, signature, subTag and tag start null, while
     * ipAddress starts as an empty string.
     */
    public String callbackUrl = null;
    public String channelName = null;
    public String content;
    public int count = 0;
    public boolean cacheable = false;
    public boolean enabled = true;
    public String extraData;
    public int flags = 0;
    public String host = null;
    public int interval = 0;
    public String ipAddress = "";
    public String keyPrefix = StringDecoder.decodeString("");
    public String keySuffix = StringDecoder.decodeString("");
    /**
     * The default of 3 matches the value setLevel stores for out-of-range input.
     */
    public int level = 3;
    public String packageName = null;
    public String payload;
    public int actionCount = 0;
    /**
     * priority, retryCount and startTime have no initializer, so Java starts them at 0. content,
     * payload, pushTitle and extraData start null.
     */
    public int priority;
    public String pushTitle;
    public int retryCount;
    public String signature = null;
    /**
     * silent starts false, and setSilent can only turn it on.
     */
    public boolean silent;
    public long startTime;
    public String subTag = null;
    public String tag = null;
    public boolean visible = true;
    /**
     * mode starts at 1 rather than Java's default of 0.
     */
    public int mode = 1;
    public boolean autoClose = true;
    public int status = 0;
    public boolean repeatable = true;
    public boolean needWakeup = true;

    private String getContent() {
        return this.content;
    }

    private String getKeySuffix() {
        return this.keySuffix;
    }

    private String getPushTitle() {
        return this.pushTitle;
    }

    private String getKeyPrefix() {
        return this.keyPrefix;
    }

    private String getCallbackUrl() {
        return this.callbackUrl;
    }

    private String getPayload() {
        return this.payload;
    }

    private int getLevel() {
        return this.level;
    }

    private int getInterval() {
        return this.interval;
    }

    private String getExtraData() {
        return this.extraData;
    }

    private String getIpAddress() {
        return this.ipAddress;
    }

    private int getPriority() {
        return this.priority;
    }

    private boolean getCacheable() {
        return this.cacheable;
    }

    private boolean getSilent() {
        return this.silent;
    }

    private String getHost() {
        return this.host;
    }

    private int getFlags() {
        return this.flags;
    }

    private String getTag() {
        return this.tag;
    }

    private String getSubTag() {
        return this.subTag;
    }

    private boolean getAutoClose() {
        return this.autoClose;
    }

    private int getCount() {
        return this.count;
    }

    private String getSignature() {
        return this.signature;
    }

    private boolean getEnabled() {
        return this.enabled;
    }

    private boolean getVisible() {
        return this.visible;
    }

    private String getPackageName() {
        return this.packageName;
    }

    private long getStartTime() {
        return this.startTime;
    }

    private int getStatus() {
        return this.status;
    }

    private boolean getNeedWakeup() {
        return this.needWakeup;
    }

    private int getMode() {
        return this.mode;
    }

    private int getRetryCount() {
        return this.retryCount;
    }

    private String getChannelName() {
        return this.channelName;
    }

    private boolean getRepeatable() {
        return this.repeatable;
    }

    private int getActionCount() {
        return this.actionCount;
    }

    private void setKeySuffix(String keySuffix) {
        this.keySuffix = keySuffix;
    }

    private void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    private void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    private void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private void setPayload(String payload) {
        this.payload = payload;
    }

    // Levels outside 0..4 fall back to 3.
    public final void setLevel(int level) {
        // For example, setLevel(5) and setLevel(-1) both store 3, while setLevel(0) and
        // setLevel(4) store the value as given.
        if (level > 4 || level < 0) {
            this.level = 3;
        } else {
            this.level = level;
        }
    }

    private void setInterval(int interval) {
        this.interval = interval;
    }

    private void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    private void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    /**
     * This setter takes no argument, so it cannot clear the flag; clearing it needs a direct write
     * to the public field.
     */
    private void setSilent() {
        this.silent = true;
    }

    private void setHost(String host) {
        this.host = host;
    }

    private void setFlags(int flags) {
        this.flags = flags;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private void setSubTag(String subTag) {
        this.subTag = subTag;
    }

    private void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private void setSignature(String signature) {
        this.signature = signature;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
    }

    private void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private void setStartTime(long startTime) {
        // The value is stored as given, with no check that it is positive or in the past.
        this.startTime = startTime;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    private void setNeedWakeup(boolean needWakeup) {
        this.needWakeup = needWakeup;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    private void setRetryCount(int retryCount) {
        // Any int is accepted here, including negative values, with no range check like the one in
        // setLevel.
        this.retryCount = retryCount;
    }

    private void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    private void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    private void setActionCount(int actionCount) {
        // actionCount is a separate field from count. Both start at 0, and their setters store any
        // int.
        this.actionCount = actionCount;
    }
}
