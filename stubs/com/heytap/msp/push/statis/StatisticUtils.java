/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.msp.push.statis.StatisticUtils), which no registry serves. */
package com.heytap.msp.push.statis;

public class StatisticUtils {

    public static void statisticEvent(android.content.Context p0, java.util.HashMap p1) {
    }
}
