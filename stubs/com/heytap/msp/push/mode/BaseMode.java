/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.msp.push.mode.BaseMode), which no registry serves. */
package com.heytap.msp.push.mode;

public class BaseMode {

    public int getType() {
        return 0;
    }
}
