/*
 * Stores the two levels carried by a ThresholdCommand in SharedPrefsUtil under two separate keys.
 * The values are written as received: there is no range check and no check that the minimum does
 * not exceed the maximum. A message of any other type fails the cast.
 */
package com.vivo.push.command;

import com.vivo.push.PushCommand;
import com.vivo.push.message.ThresholdCommand;
import com.vivo.push.util.SharedPrefsUtil;
import app.text.StringDecoder;

public final class ReportCountCommand extends SignedPushCommand {

    public ReportCountCommand(PushCommand message) {
        super(message);
    }

    @Override
    public final void handle(PushCommand message) {
        ThresholdCommand thresholdCommand = (ThresholdCommand) message;
        int minHour = thresholdCommand.getMinLevel();
        int maxHour = thresholdCommand.getMaxLevel();
        SharedPrefsUtil.getInstance().putInt(StringDecoder.decodeString(""), minHour);
        SharedPrefsUtil.getInstance().putInt(StringDecoder.decodeString(""), maxHour);
    }
}
