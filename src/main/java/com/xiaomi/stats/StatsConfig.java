/*
 * Settings for statistics collection: an on/off switch, a process name, a maximum file size, flags
 * for crash and performance stats, and two intervals. The Builder marks unset values with -1 or
 * null. The two-argument constructor turns each unset value into its default, so the Builder must
 * be built with a Context for the process-name fallback. The no-argument constructor keeps the
 * field defaults and leaves processName null.
 */
package com.xiaomi.stats;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.push.ProcessUtils;

import app.text.StringDecoder;

import app.util.LogMessages;

public final class StatsConfig {

    public boolean enabled = true;
    public String processName;
    /**
     * The default size is 1048576, which is 1024 × 1024. Both intervals default to 86400.
     */
    public long maxFileSize = 1048576L;
    public boolean crashEnabled = false;
    public boolean perfEnabled = false;
    public long uploadInterval = 86400L;
    public long expireInterval = 86400L;

    public StatsConfig() {
    }

    public StatsConfig(Context context, Builder builder) {
        // Only an explicit 0 turns stats off. Unset (-1) and 1 both give true, so a builder that
        // never calls setEnabled produces an enabled config.
        this.enabled = builder.enabled != 0;
        // A null or empty name falls back to the current process name looked up through
        // ProcessUtils.
        this.processName = !TextUtils.isEmpty(builder.processName) ? builder.processName : ProcessUtils.getProcessName(context);
        // Any negative value falls back to the default, while 0 is kept as given. For example, -1
        // gives 1048576 and 0 stays 0. The two intervals below follow the same rule.
        this.maxFileSize = builder.maxFileSize > -1L ? builder.maxFileSize : 1048576L;
        this.uploadInterval = builder.uploadInterval > -1L ? builder.uploadInterval : 86400L;
        this.expireInterval = builder.expireInterval > -1L ? builder.expireInterval : 86400L;

        // Only the value 1 turns crash stats on. Unset (-1) gives false, which is the reverse of
        // the enabled flag. The perf flag below works the same way.
        if (builder.crashEnabled != 0 && builder.crashEnabled == 1) {
            this.crashEnabled = true;
        } else {
            this.crashEnabled = false;
        }
        if (builder.perfEnabled != 0 && builder.perfEnabled == 1) {
            this.perfEnabled = true;
        } else {
            this.perfEnabled = false;
        }
    }

    @Override
    public final String toString() {
        // The text is built field by field through the LogMessages helpers. The last field,
        // expireInterval, is appended directly, followed by the closing brace.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        LogMessages.appendField(builder, this.enabled, "");
        LogMessages.appendQuoted(builder, this.processName, '\'', "");
        LogMessages.appendNumber(builder, this.maxFileSize, "");
        LogMessages.appendField(builder, this.crashEnabled, "");
        LogMessages.appendField(builder, this.perfEnabled, "");
        LogMessages.appendNumber(builder, this.uploadInterval, "");
        builder.append(this.expireInterval);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Accumulates optional settings for StatsConfig. The boolean settings have chaining setters
     * that store 1 or 0. The name, size and interval fields have no setters and are assigned
     * directly, with -1 or null meaning "use the default".
     */
    public static final class Builder {

        public int enabled = -1;
        public String processName = null;
        public long maxFileSize = -1L;
        public int crashEnabled = -1;
        public int perfEnabled = -1;
        public long uploadInterval = -1L;
        public long expireInterval = -1L;

        public Builder() {
        }

        /**
         * set whether stats should be enabled.
         *
         * @param enabled default to true
         */
        public final Builder setEnabled(boolean enabled) {
            this.enabled = enabled ? 1 : 0;
            return this;
        }

        /**
         * set whether crash statistics should be enabled.
         */
        public final Builder setCrashEnabled(boolean crashEnabled) {
            this.crashEnabled = crashEnabled ? 1 : 0;
            return this;
        }

        /**
         * set whether performance statistics should be enabled.
         */
        public final Builder setPerfEnabled(boolean perfEnabled) {
            this.perfEnabled = perfEnabled ? 1 : 0;
            return this;
        }

        /**
         * create a {@link StatsConfig} instance with the builder.
         */
        public final StatsConfig build(Context context) {
            // The context is used only when no process name was set, to look up the current
            // process name.
            return new StatsConfig(context, this);
        }
    }

}
