/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.msp.push.mode.DataMessage), which no registry serves. */
package com.heytap.msp.push.mode;

public class DataMessage extends BaseMode {

    public Object getStatisticsExtra() {
        return null;
    }

    public int getNotifyID() {
        return 0;
    }

    public Object getTaskID() {
        return null;
    }

    public Object getEventId() {
        return null;
    }

    public int getMsgCommand() {
        return 0;
    }
}
