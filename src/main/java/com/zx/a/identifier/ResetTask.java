package com.zx.a.identifier;

import app.text.StringDecoder;

public class ResetTask implements Runnable {
    @Override
    public void run() {
        try {
            SdkState.pushMode = 0;
            Engine.Holder.INSTANCE.controller.setMode(0);
        } catch (Exception e) {
            DebugLog.logDebug(UriBuilderHelper.buildPrefix(StringDecoder.decodeString("")).append(e.getMessage()).toString());
        }
    }

    public ResetTask(Sdk sdk) {}
}
