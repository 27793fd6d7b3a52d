/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.msp.push.callback.IDataMessageCallBackService), which no registry serves. */
package com.heytap.msp.push.callback;

/**
 * A class here; the HeyTap SDK has an interface.
 */
public class IDataMessageCallBackService {

    public void processMessage(android.content.Context p0, com.heytap.msp.push.mode.DataMessage p1) {
    }
}
