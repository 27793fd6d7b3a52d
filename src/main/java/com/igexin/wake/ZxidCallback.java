package com.igexin.wake;

import android.content.Context;

import com.igexin.logging.LogFacade;
import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDListener;

import app.text.StringDecoder;

/**
 * Listener given to the SDK's getZXID. A failure is logged with its code and message. A success is
 * logged and its value is passed to startPushService, which starts the service asynchronously.
 */
public final class ZxidCallback implements ZXIDListener {

    private final PushWakeManager manager;
    private final Context context;

    public ZxidCallback(PushWakeManager manager, Context ct) {
        this.manager = manager;
        this.context = ct;
    }

    @Override
    public final void onFailed(int code, String msg) {
        LogFacade.getInstance(context);
                LogFacade.getInstance(context);
        LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString(""))
                .append(code).append(StringDecoder.decodeString("")).append(msg).toString(), new Object[0]);
    }

    @Override
    public final void onSuccess(ZXID info) {
        LogFacade.getInstance(context);
                LogFacade.getInstance(context);
        LogFacade.writeFile(StringDecoder.decodeString("").concat(String.valueOf(info)), new Object[0]);
        // The raw value becomes the identifier extra in the ServiceStarter intent.
        PushWakeManager.startPushService(manager, info.getValue(), context);
    }
}
