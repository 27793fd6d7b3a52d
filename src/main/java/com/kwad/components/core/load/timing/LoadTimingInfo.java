/*
 * Holds one page-load measurement in milliseconds. PageLoadTimer.report fills it,
 * AdReporter.reportLoadTiming copies its fields into an event, and toString supplies the log text.
 */
package com.kwad.components.core.load.timing;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class LoadTimingInfo {
	public String pageName;
	public long startDelay;
    public long renderDuration;
    public long totalDuration; // 整个加载耗时
    
    @NonNull
    @Override
    public final String toString() {
        // Appends the page name, then the total, then the start delay, and closes with the render
        // duration and a brace, so the text order differs from the field order.
        StringBuilder builder = new StringBuilder(StringDecoder.decodeString(""));
        LogMessages.appendTextCharDecoded(builder, this.pageName, '\'', "");
        LogMessages.appendLongPlain(builder, this.totalDuration, "");
        LogMessages.appendLongPlain(builder, this.startDelay, "");
        return builder.append(this.renderDuration).append('}').toString();
    }
}
