/*
 * Routes command results of type 4105 to the push callbacks held by the PushService singleton.
 * handleMessage filters by type, casts, logs and hands the work to TaskExecutor, so handleCommand
 * runs off the caller's thread and reads PushService.getInstance() only when the task runs.
 * handleCommand switches on the command code and passes the response code, and the content string
 * where it is used, to the matching callback method; unknown codes are ignored.
 */
package com.heytap.mcssdk.processor;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.model.CommandResult;
import com.heytap.mcssdk.utils.Logger2;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

import app.text.StringDecoder;

public class CommandResultHandler implements PushMessageHandler
{
    /**
     * Needs the result, the service and its main push callback to be present; otherwise it logs an
     * error and returns without notifying any callback.
     */
    private void handleCommand(final CommandResult commandResult, final PushService pushService) {
        if (commandResult == null) {
            Logger2.e(StringDecoder.decodeString(""));
            return;
        }
        if (pushService == null) {
            Logger2.e(StringDecoder.decodeString(""));
            return;
        }
        // This check also guards the set and get app-notification cases, so their callbacks are
        // never reached while the main push callback is missing, even though those cases do not
        // use it.
        if (pushService.getPushCallback() == null) {
            Logger2.e(StringDecoder.decodeString(""));
            return;
        }
        switch (commandResult.getCommand()) {
            case 12289: {
                // Only a zero response code stores the content as the register ID, but onRegister
                // fires for every code, so a failed registration still reports its code and
                // content.
                if (commandResult.getResponseCode() == 0) {
                    pushService.setRegisterID(commandResult.getContent());
                }
                pushService.getPushCallback().onRegister(commandResult.getResponseCode(), commandResult.getContent());
                break;
            }
            case 12290: {
                pushService.getPushCallback().onUnRegister(commandResult.getResponseCode());
                break;
            }
            case 12309: {
                pushService.getPushCallback().onGetNotificationStatus(commandResult.getResponseCode(), Utils.parseInt(commandResult.getContent()));
                break;
            }
            case 12287: {
                final ICallBackResultService pushCallback = pushService.getPushCallback();
                if (pushCallback != null) {
                    pushCallback.onError(commandResult.getResponseCode(), commandResult.getContent());
                }
                break;
            }
            // Both codes report through the same set-switch callback, which receives only the
            // response code; a missing callback is skipped silently.
            case 12316:
            case 12317: {
                final ISetAppNotificationCallBackService pushSetAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
                if (pushSetAppNotificationCallBack != null) {
                    pushSetAppNotificationCallBack.onSetAppNotificationSwitch(commandResult.getResponseCode());
                }
                break;
            }
            case 12298: {
                pushService.getPushCallback().onSetPushTime(commandResult.getResponseCode(), commandResult.getContent());
                break;
            }
            case 12306: {
                pushService.getPushCallback().onGetPushStatus(commandResult.getResponseCode(), Utils.parseInt(commandResult.getContent()));
                break;
            }
            case 12318: {
                // Defaults to 0 so content that is null or not a number, such as "on", reaches the
                // callback as 0 instead of throwing.
                int notificationSwitch = 0;
                try {
                    notificationSwitch = Integer.parseInt(commandResult.getContent());
                }
                catch (Exception ex) {}
                final IGetAppNotificationCallBackService pushGetAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
                if (pushGetAppNotificationCallBack != null) {
                    pushGetAppNotificationCallBack.onGetAppNotificationSwitch(commandResult.getResponseCode(), notificationSwitch);
                }
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void handleMessage(final Context context, final BaseMode baseMode, final IDataMessageCallBackService service) {
        if (baseMode == null) {
            return;
        }
        if (baseMode.getType() == 4105) {
            // The cast relies on every message of type 4105 being a CommandResult; messages of
            // other types are ignored.
            final CommandResult commandResult = (CommandResult)baseMode;
            Logger2.debug(StringDecoder.decodeString("") + commandResult.toString());
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    CommandResultHandler.this.handleCommand(commandResult, PushService.getInstance());
                }
            });
        }
    }
}
