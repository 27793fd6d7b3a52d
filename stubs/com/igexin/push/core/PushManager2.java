/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.PushManager2), which no registry serves. */
package com.igexin.push.core;

import com.igexin.push.protocol.BatchPacket;

public class PushManager2 {

    public static void prepare() {
    }

    public static BatchPacket createBatchPacket() {
        return null;
    }
}
