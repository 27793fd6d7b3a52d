/*
 * Handles data messages of type 4103 on TaskExecutor. A message whose command equals
 * MSG_COMMAND_PROCESS (1) has its notification cancelled and a statistics event reported, and any
 * other message is passed to the caller's callback service. Nothing is scheduled when the callback
 * service is null, so even the cancel path needs a callback.
 */
package com.heytap.mcssdk.processor;

import android.app.NotificationManager;
import android.content.Context;

import com.heytap.mcssdk.utils.Logger2;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class DataMessageHandler implements PushMessageHandler
{
    public static final int MSG_COMMAND_PROCESS = 1;
    
    /**
     * Without a context it only logs and returns, so neither the cancel nor the statistics report
     * happens.
     */
    private void handleDataMessage(final Context context, final DataMessage dataMessage) {
        if (context == null) {
            Logger2.debug(StringDecoder.decodeString(""));
            return;
        }
        Logger2.debug(StringDecoder.decodeString("") + dataMessage.getStatisticsExtra() + StringDecoder.decodeString("") + dataMessage.getNotifyID() + StringDecoder.decodeString("") + dataMessage.getTaskID());
        ((NotificationManager)context.getSystemService(StringDecoder.decodeString(""))).cancel(dataMessage.getNotifyID());
        this.reportStatistics(context, dataMessage);
    }
    
    private void reportStatistics(final Context context, final DataMessage dataMessage) {
        // Builds a map from the message's event ID to a one-element list holding the message,
        // which is the form passed to StatisticUtils.statisticEvent.
        final HashMap hashMap = new HashMap();
        final ArrayList<DataMessage> list = new ArrayList<DataMessage>();
        list.add(dataMessage);
        hashMap.put(dataMessage.getEventId(), list);
        StatisticUtils.statisticEvent(context, hashMap);
    }
    
    @Override
    public void handleMessage(final Context context, final BaseMode baseMode, final IDataMessageCallBackService dataMessageCallBackService) {
        if (baseMode == null) {
            return;
        }
        if (baseMode.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage)baseMode;
            if (dataMessageCallBackService != null) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (dataMessage.getMsgCommand() == 1) {
                            DataMessageHandler.this.handleDataMessage(context, dataMessage);
                            return;
                        }
                        dataMessageCallBackService.processMessage(context, dataMessage);
                    }
                });
            }
        }
    }
}
