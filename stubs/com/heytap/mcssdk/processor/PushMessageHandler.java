/* Stand-in for a vendor push SDK's internal class (com.heytap.mcssdk.processor.PushMessageHandler: the OPPO push SDK's message processor), which no registry serves. */
package com.heytap.mcssdk.processor;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public interface PushMessageHandler {
    void handleMessage(Context context, BaseMode message, IDataMessageCallBackService callBackService);
}
